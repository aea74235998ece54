/*
 * Serves as a see-through pager page that, on appearing, asks one of two hosts to show content
 * behind it. One host shows a web view for url; the other shows an outside screen for flutterView
 * with the hub passed along. The web-view host wins when both are set, and only that path checks
 * the network, showing a RetryFragment when offline and retrying on click. For a page named
 * visitor_queue with a head-to-entrance model available, it instead adds a native
 * QueueManagementEntranceFragment into nativeUI and sends the outside screen hidden. On
 * disappearing, it hides whichever host is set.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.HeadToEntranceModel;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class TransparentFragment extends IntroFragment implements RetryFragment.RetryListener{

    /**
     * When non-null, this host takes precedence over flutterInterface in every callback.
     */
    public TransparentFragmentInterface webViewInterface;
    public TransparentFragmentFlutterInterface flutterInterface;
    public Hub hub;
    /**
     * pageView is the page name tested by shouldShowQueue; flutterView is the screen key sent to
     * flutterInterface.
     */
    public String pageView,flutterView;
    public String url;
    public Context context;
    public RetryFragment retryFragment;
    public View nativeView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transparent, container, false);

        initViews(view);


        return view;
    }

    public void setTransparentFragmentInterface(TransparentFragmentInterface webViewInterface){
        this.webViewInterface = webViewInterface;
    }

    /**
     * Also records pageName as pageView, so the queue check sees the name this host was registered
     * with.
     */
    public void setTransparentFragmentFlutterInterface(TransparentFragmentFlutterInterface flutterInterface, String pageName){
        this.flutterInterface = flutterInterface;

        setPageView(pageName);
    }

    public void setHub(Hub hub) {
        this.hub = hub;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPageView(String screenName) {
        this.pageView = screenName;
    }

    public void setFlutterView(String flutterView) {
        this.flutterView = flutterView;
    }

    public final void initViews(View view) {
        // Container for the native queue fragment; addQueueFragment uses its visibility to tell
        // whether it was already filled.
        nativeView = view.findViewById(R.id.nativeUI);

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches unconsumed, so they reach the content shown
                // behind this page.
                return false;
            }
        });
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();

        ToolsAndFunctions.showLogs("onFragmentAppearedInViewPager - Transparent");

        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // Nothing happens until the fragment is resumed, so an appearance reported before onResume
        // shows no host.
        if (isResumed()) {
            if (webViewInterface != null) {
                if (NetworkHelper.isOnline(context)) {
                    removeRetryFragment();

                    webViewInterface.showWebViewStatus(url, true);
                } else {
                    showRetryFragment();
                }
            }else if (flutterInterface != null) {

                // In the queue case the native fragment covers the page, and the outside screen is
                // sent hidden, still with the hub.
                if(shouldShowQueue()){
                    addQueueFragment();

                    flutterInterface.showFlutterScreen(flutterView,false,hub);
                }else {
                    flutterInterface.showFlutterScreen(flutterView,true,hub);
                }
            }
        }
    }

    @Override
    public void onFragmentDisappearedInViewPager() {
        super.onFragmentDisappearedInViewPager();

        // Uses the two-argument overload, so no hub goes with the hide request.
        if (webViewInterface != null)
            webViewInterface.showWebViewStatus(url, false);
        else if (flutterInterface != null)
            flutterInterface.showFlutterScreen(flutterView,false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void retryClicked() {
        if (webViewInterface != null) {
            if (NetworkHelper.isOnline(context)) {
                removeRetryFragment();

                webViewInterface.showWebViewStatus(url, true);
            }
        }
    }

    /**
     * Replaces the placeholder's content with a new RetryFragment that reports back to this
     * fragment. commitAllowingStateLoss lets this run after instance state has been saved.
     */
    public final void showRetryFragment() {
        if (getChildFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            retryFragment = new RetryFragment();
            retryFragment.setRetryMessage(getString(R.string.not_connected_to_internet));
            retryFragment.setRetryListener(this);

            if (retryFragment.isAdded()) {
                fragmentTransaction.show(retryFragment);
            } else {
                fragmentTransaction.replace(R.id.placeholder, retryFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public final void removeRetryFragment() {
        if (retryFragment != null && retryFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(retryFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public interface TransparentFragmentInterface {
        void showWebViewStatus(String targetURL, boolean shouldShow);
    }

    public interface TransparentFragmentFlutterInterface {
        void showFlutterScreen(String targetURL, boolean shouldShow, Object hub);

        void showFlutterScreen(String targetURL, boolean shouldShow);

        HeadToEntranceModel getHeadToEntranceModelIfAvailable();
    }

    public Hub getHub() {
        return hub;
    }

    public String getPageView() {
        return pageView;
    }

    public final boolean shouldShowQueue(){
        // True only when the page name equals visitor_queue ignoring case (for example
        // Visitor_Queue) and the host currently returns a head-to-entrance model.
        return pageView.equalsIgnoreCase("visitor_queue") && flutterInterface.getHeadToEntranceModelIfAvailable() != null;
    }

    public final void addQueueFragment() {
        // Adds only while the container is GONE and then makes it visible, so a later appearance
        // finds it VISIBLE and adds no second fragment.
        if (nativeView.getVisibility() == View.GONE) {
            nativeView.setVisibility(View.VISIBLE);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // Asks the host for the model again rather than reusing the one shouldShowQueue
            // checked.
            fragmentTransaction.add(R.id.nativeUI, QueueManagementEntranceFragment.newInstance(flutterInterface.getHeadToEntranceModelIfAvailable()));
            fragmentTransaction.commit();
        }
    }
}
