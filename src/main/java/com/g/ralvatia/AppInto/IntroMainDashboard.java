package com.g.ralvatia.AppInto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.AppInto.fragments.FragmentAppIntro;
import com.g.ralvatia.R;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.activity.BrowserActivity;
import com.g.ralvatia.activity.HomeActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.flutter.utils.FlutterUtils;
import com.g.ralvatia.flutterm.FlutterDelegate;
import com.g.ralvatia.fragments.BrowserFragment;
import com.g.ralvatia.fragments.DashboardFragment;
import com.g.ralvatia.fragments.DirectoryFragment;
import com.g.ralvatia.fragments.DiscoverFragment;
import com.g.ralvatia.fragments.HubFragment;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.fragments.MailScanFragment;
import com.g.ralvatia.fragments.MenuViewHandler;
import com.g.ralvatia.fragments.MenuWithWelcomeFragment;
import com.g.ralvatia.fragments.MyProfileFragment;
import com.g.ralvatia.fragments.TransparentFlutterFragment;
import com.g.ralvatia.fragments.TransparentFragment;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.HeadToEntranceModel;
import com.g.ralvatia.utils.DashboardBottomTabsAdapter;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The home dashboard: one page per bottom tab, the tab bar, and behind the (transparent) pages the
 * main Flutter view and a web view that web and Flutter tabs show through. The first tab is the
 * menu page when the config enables it, followed by the first dashboard items up to
 * MAX_TAB_COUNT_IN_FIRST_ROW tabs; the menu page lists the rest. Items chosen elsewhere arrive as
 * "broadcast_menu_selected" and open their tab, or a page of their own.
 */
public class IntroMainDashboard extends FragmentAppIntro implements FragmentAppIntro.FragmentForParticularPositionListener,
        TransparentFragment.TransparentFragmentInterface, TransparentFragment.TransparentFragmentFlutterInterface,
        TransparentFlutterFragment.TransparentFlutterFragmentInterface {

    public static IntroMainDashboard instance;

    public Context context;
    public RelativeLayout flutterContainer;
    public FrameLayout webContainer;
    public WebView webView;
    public String webViewUrl;
    public View pagerView;
    public RelativeLayout bottomTabsContainer;
    public RecyclerView bottomTabsList;
    public GridLayoutManager bottomTabsLayoutManager;
    public DashboardBottomTabsAdapter bottomTabsAdapter;
    public ArrayList<Dashboard> tabItems = new ArrayList<>();
    public FlutterDelegate flutterDelegate;
    // True while a Flutter screen opened by NavigateToFlutterScreen covers the tabs' pages.
    public boolean flutterScreenPushed;
    public HeadToEntranceModel headToEntranceModel;

    public BroadcastReceiver menuSelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("DATA");
            if (!TextUtils.isEmpty(data)) {
                openDashboardItem(new Gson().fromJson(data, Dashboard.class));
            }
        }
    };

    public BroadcastReceiver dashboardChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadTabs();
        }
    };

    /**
     * The dashboard currently created, or null before the home screen has made one.
     */
    public static IntroMainDashboard getInstance() {
        return instance;
    }

    public static IntroMainDashboard newInstance() {
        return new IntroMainDashboard();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pagerView = super.onCreateView(inflater, container, savedInstanceState);
        Context ctx = inflater.getContext();
        int tabHeight = (int) ctx.getResources().getDimension(R.dimen.bottom_act_tab_height);
        int match = ViewGroup.LayoutParams.MATCH_PARENT;

        FrameLayout root = new FrameLayout(ctx);
        AppConfigController.getInstance(ctx);
        root.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getDashboardBackgroundColors()));

        // Bottom of the stack: the Flutter view, then the web view, then the pages.
        flutterContainer = new RelativeLayout(ctx);
        flutterContainer.setId(R.id.flutterContainer);
        flutterContainer.setVisibility(View.GONE);
        root.addView(flutterContainer, new FrameLayout.LayoutParams(match, match));

        webContainer = new FrameLayout(ctx);
        webContainer.setVisibility(View.GONE);
        webView = new WebView(ctx);
        webContainer.addView(webView, new FrameLayout.LayoutParams(match, match));
        ProgressBar webProgress = new ProgressBar(ctx);
        webContainer.addView(webProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        BrowserFragment.setupWebView(webView, webProgress);
        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(match, match);
        webParams.bottomMargin = tabHeight;
        root.addView(webContainer, webParams);

        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(match, match);
        pagerParams.bottomMargin = tabHeight;
        root.addView(pagerView, pagerParams);

        bottomTabsContainer = new RelativeLayout(ctx);
        bottomTabsContainer.setId(R.id.rlBottomTabsContainer);
        bottomTabsList = new RecyclerView(ctx);
        bottomTabsContainer.addView(bottomTabsList, new RelativeLayout.LayoutParams(match, match));
        root.addView(bottomTabsContainer, new FrameLayout.LayoutParams(match, tabHeight, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBottomTabs();
        initFlutter();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Pages change only through the tab bar, so touches can reach the views behind them.
        setSwipeLock(true);
        tabItems = buildTabItems();
        for (Dashboard item : tabItems) {
            IntroFragment fragment = fragmentForGivenDashboardItem(item);
            fragments.add(fragment);
            dashboards.add(item);
            baseColours.add(fragment.getBaseColour());
        }
    }

    /**
     * The menu tab (when enabled) and then the temporary and stored dashboard items, in the order
     * the menu page uses, up to MAX_TAB_COUNT_IN_FIRST_ROW tabs.
     */
    public final ArrayList<Dashboard> buildTabItems() {
        ArrayList<Dashboard> all = new ArrayList<>();
        ArrayList<Dashboard> temp = SettingsController.getTempDashboardItems(context);
        if (temp != null) all.addAll(temp);
        all.addAll(SettingsController.getDashboardItems(context));

        ArrayList<Dashboard> tabs = new ArrayList<>();
        if (AppConfigController.isDashboardMenuEnabled()) {
            tabs.add(new Dashboard(context.getString(R.string.home), "icon_home", "menu", "", true, false, null, 0));
        }
        for (int i = 0; i < all.size() && tabs.size() < MAX_TAB_COUNT_IN_FIRST_ROW; i++) {
            tabs.add(all.get(i));
        }
        return tabs;
    }

    /**
     * The page for a tab: the menu page, native pages for the dashboard, directory, hubs here, my
     * profile, discover and mail scan, a web page for an item with a URL, a Flutter page for an item with a
     * hub or the visitor queue, and otherwise the item's Flutter screen.
     */
    @Override
    public IntroFragment fragmentForGivenDashboardItem(Dashboard dashboard) {
        String view = dashboard.getView() == null ? "" : dashboard.getView();
        switch (view) {
            case "menu":
                return MenuWithWelcomeFragment.newInstance();
            case "dashboard":
                return DashboardFragment.newInstance();
            // New pages, not the fragments' shared instances: a shared one keeps the view state
            // it saved in an earlier home screen, which its pager can't restore in this one.
            case "directory":
                return new DirectoryFragment();
            case "here":
                return new HubFragment();
            case "user_profile":
                return new MyProfileFragment();
            case "discover":
                return new DiscoverFragment();
            case "mail_scan":
                return new MailScanFragment();
            default:
                if (TextUtils.isEmpty(dashboard.getUrl()) && dashboard.getHub() == null && !"visitor_queue".equalsIgnoreCase(view)) {
                    TransparentFlutterFragment flutterPage = new TransparentFlutterFragment();
                    flutterPage.setTransparentFlutterFragmentInterface(this);
                    flutterPage.setScreenName(FlutterUtils.getFlutterViewKeyForScreen(view));
                    return flutterPage;
                }
                TransparentFragment page = new TransparentFragment();
                if (!TextUtils.isEmpty(dashboard.getUrl())) {
                    page.setTransparentFragmentInterface(this);
                    page.setUrl(dashboard.getUrl());
                } else {
                    page.setTransparentFragmentFlutterInterface(this, view);
                    page.setFlutterView(FlutterUtils.getFlutterViewKeyForScreen(view));
                    page.setHub(dashboard.getHub());
                }
                return page;
        }
    }

    public final void setupBottomTabs() {
        bottomTabsLayoutManager = new GridLayoutManager(context, Math.max(1, tabItems.size()));
        bottomTabsList.setLayoutManager(bottomTabsLayoutManager);
        bottomTabsAdapter = new DashboardBottomTabsAdapter(context, tabItems);
        bottomTabsAdapter.setBottomTabsItemListener(new DashboardBottomTabsAdapter.BottomTabsItemListener() {
            @Override
            public void onItemClick(int position) {
                selectTab(position);
            }

            @Override
            public void onMoveDownBottomTabs() {
            }

            @Override
            public void onItemClick(Dashboard item) {
                openDashboardItem(item);
            }
        });
        bottomTabsList.setAdapter(bottomTabsAdapter);
        bottomTabsAdapter.updateList(tabItems, pager == null ? 0 : pager.getCurrentItem(), tabItems.size());
    }

    public final void initFlutter() {
        flutterDelegate = RalvatiaApplication.getInstance().getFlutterDelegate();
        if (flutterDelegate != null && getActivity() instanceof HomeActivity) {
            HomeActivity home = (HomeActivity) getActivity();
            flutterDelegate.initEngineAndMethodChannel(home.flutterScreenManager, FlutterUtils.getFlutterBridge());
            flutterDelegate.setFlutterView(flutterContainer);
            flutterDelegate.setFlutterToActivity(home, home.getLifecycle());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        MenuViewHandler.onStart(context, menuSelectedReceiver);
        IntentFilter filter = new IntentFilter("MENU_UPDATE");
        filter.addAction("addLinkedHubsToDashboard");
        filter.addAction("removeLinkedHubsFromDashboard");
        LocalBroadcastManager.getInstance(context).registerReceiver(dashboardChangedReceiver, filter);
        reloadTabs();
    }

    @Override
    public void onStop() {
        super.onStop();
        MenuViewHandler.onStop(context, menuSelectedReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(dashboardChangedReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
            webViewUrl = null;
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds the pages when the tab items changed; otherwise only the badges are refreshed.
     */
    public final void reloadTabs() {
        if (pager == null || pagerAdapter == null) return;
        ArrayList<Dashboard> newItems = buildTabItems();
        if (!newItems.equals(tabItems)) {
            closePushedFlutterScreen();
            tabItems = newItems;
            removeAllFragments();
            for (Dashboard item : tabItems) {
                IntroFragment fragment = fragmentForGivenDashboardItem(item);
                fragments.add(fragment);
                dashboards.add(item);
                baseColours.add(fragment.getBaseColour());
            }
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(0, false);
            bottomTabsLayoutManager.setSpanCount(Math.max(1, tabItems.size()));
            pager.post(new Runnable() {
                @Override
                public void run() {
                    if (pager != null && currentPosition == -1) onPageSelected(pager.getCurrentItem());
                }
            });
        } else {
            for (int i = 0; i < newItems.size(); i++) {
                tabItems.set(i, newItems.get(i));
                dashboards.set(i, newItems.get(i));
            }
        }
        bottomTabsAdapter.updateList(tabItems, pager.getCurrentItem(), tabItems.size());
    }

    public final void selectTab(int position) {
        if (pager == null || position < 0 || position >= fragments.size()) return;
        boolean wasPushed = flutterScreenPushed;
        closePushedFlutterScreen();
        if (pager.getCurrentItem() == position) {
            if (wasPushed && getCurrentSlide() != null) getCurrentSlide().onFragmentAppearedInViewPager();
        } else {
            pager.setCurrentItem(position, false);
        }
    }

    /**
     * Opens an item chosen from the menu, a card or Flutter: its tab when it has one, a community
     * in the hub screen, a URL in the browser, and anything else as a Flutter screen.
     */
    public final void openDashboardItem(Dashboard item) {
        if (item == null || TextUtils.isEmpty(item.getView()) && TextUtils.isEmpty(item.getUrl())) return;
        if (item.getData() == null) {
            for (int i = 0; i < tabItems.size(); i++) {
                Dashboard tab = tabItems.get(i);
                boolean sameView = item.getView() != null && item.getView().equalsIgnoreCase(tab.getView());
                boolean sameHub = item.getHub() == null || tab.getHub() != null && TextUtils.equals(item.getHub().getHubId(), tab.getHub().getHubId());
                if (sameView && sameHub && item.sameText(item.getUrl(), tab.getUrl())) {
                    selectTab(i);
                    return;
                }
            }
        }
        if ("community".equalsIgnoreCase(item.getView()) && item.getHub() != null) {
            Intent intent = new Intent(context, HubEventActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("hub", item.getHub());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(item.getUrl())) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("URL", item.getUrl());
            startActivity(intent);
        } else {
            Object data = item.getData() != null ? item.getData() : item.getHub();
            NavigateToFlutterScreen(FlutterUtils.getFlutterViewKeyForScreen(item.getView()), data, true);
        }
    }

    /**
     * Shows a Flutter screen over the tabs' pages. An empty name closes the pushed screen and
     * shows the current tab again.
     */
    public void NavigateToFlutterScreen(String screenName, Object data, boolean exclusiveScreen) {
        if (pagerView == null) return;
        if (TextUtils.isEmpty(screenName)) {
            if (!flutterScreenPushed) return;
            closePushedFlutterScreen();
            if (getCurrentSlide() != null) getCurrentSlide().onFragmentAppearedInViewPager();
            return;
        }
        flutterScreenPushed = true;
        pagerView.setVisibility(View.INVISIBLE);
        webContainer.setVisibility(View.GONE);
        flutterContainer.setVisibility(View.VISIBLE);
        if (flutterDelegate != null) {
            if (data == null) {
                flutterDelegate.startScreen(screenName);
            } else {
                flutterDelegate.startScreenWithData(screenName, data, exclusiveScreen);
            }
        }
    }

    public final void closePushedFlutterScreen() {
        if (!flutterScreenPushed) return;
        flutterScreenPushed = false;
        flutterContainer.setVisibility(View.GONE);
        pagerView.setVisibility(View.VISIBLE);
        setBottomTabsVisible(true);
    }

    public View getFlutterContainer() {
        return flutterContainer;
    }

    public final void setBottomTabsVisible(boolean visible) {
        if (bottomTabsContainer == null) return;
        bottomTabsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        int margin = visible ? bottomTabsContainer.getLayoutParams().height : 0;
        ((FrameLayout.LayoutParams) pagerView.getLayoutParams()).bottomMargin = margin;
        ((FrameLayout.LayoutParams) webContainer.getLayoutParams()).bottomMargin = margin;
        pagerView.requestLayout();
        webContainer.requestLayout();
    }

    public final void refreshBottomTabs() {
        if (bottomTabsAdapter != null) bottomTabsAdapter.notifyDataSetChanged();
    }

    /**
     * Back: Flutter handles it while a pushed screen shows, a web tab goes back in its history,
     * and other tabs return to the first one. Returns false when the home screen may close.
     */
    public boolean onBackPressed() {
        if (flutterScreenPushed) {
            if (flutterDelegate != null) flutterDelegate.onBackPressed();
            else NavigateToFlutterScreen("", null, false);
            return true;
        }
        if (webContainer != null && webContainer.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (pager != null && pager.getCurrentItem() > 0) {
            selectTab(0);
            return true;
        }
        return false;
    }

    /**
     * Results of activities started from the home screen go to every page.
     */
    public void onActivityResultFromHome(int requestCode, int resultCode, Intent data) {
        for (IntroFragment fragment : new ArrayList<>(fragments)) {
            if (fragment != null) fragment.onActivityResultFromHome(requestCode, resultCode, data);
        }
    }

    /**
     * Keeps the queue entrance sent by Flutter, and shows it if the queue tab is on screen.
     */
    public final void setHeadToEntranceModel(HeadToEntranceModel model) {
        headToEntranceModel = model;
        IntroFragment current = getCurrentSlide();
        if (current instanceof TransparentFragment && "visitor_queue".equalsIgnoreCase(((TransparentFragment) current).getPageView())) {
            current.onFragmentAppearedInViewPager();
        }
    }

    @Override
    public void showWebViewStatus(String targetURL, boolean shouldShow) {
        if (webContainer == null) return;
        if (shouldShow) {
            webContainer.setVisibility(View.VISIBLE);
            if (targetURL != null && !targetURL.equals(webViewUrl)) {
                webViewUrl = targetURL;
                webView.loadUrl(targetURL);
            }
        } else {
            webContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFlutterScreen(String targetURL, boolean shouldShow, Object hub) {
        if (flutterContainer == null) return;
        if (!shouldShow) {
            showFlutterScreen(targetURL, false);
            return;
        }
        flutterContainer.setVisibility(View.VISIBLE);
        if (flutterDelegate != null && !TextUtils.isEmpty(targetURL)) {
            if (hub != null) {
                flutterDelegate.startScreenWithData(targetURL, hub, false);
            } else {
                flutterDelegate.startScreen(targetURL);
            }
        }
    }

    @Override
    public void showFlutterScreen(String targetURL, boolean shouldShow) {
        if (flutterContainer == null) return;
        if (shouldShow) {
            showFlutterScreen(targetURL, true, null);
        } else if (!flutterScreenPushed) {
            flutterContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFlutterView(String screenName, boolean isShow) {
        showFlutterScreen(screenName, isShow);
    }

    @Override
    public HeadToEntranceModel getHeadToEntranceModelIfAvailable() {
        return headToEntranceModel;
    }

    @Override
    public void onSlideChanged(int position) {
        if (bottomTabsAdapter != null) bottomTabsAdapter.updateList(tabItems, position, tabItems.size());
    }

    @Override
    public void addLinkedHubToDashboard(int newHubId) {
        reloadTabs();
    }

    @Override
    public void removeLinkedHubsFromDashboard() {
        reloadTabs();
    }

    @Override
    public void onDonePressed() {
    }

    @Override
    public void onNextPressed(boolean noMorePages) {
    }

    @Override
    public void hideProgressBar() {
    }
}
