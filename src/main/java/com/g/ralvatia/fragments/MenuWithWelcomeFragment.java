package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.BrowserActivity;
import com.g.ralvatia.adapter.FeaturedContentPagerAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.HomeScreen;
import com.g.ralvatia.chatkit.messages.MessagesList;
import com.g.ralvatia.chatkit.messages.MessagesListAdapter;
import com.g.ralvatia.controllers.LikePostController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.controllers.WelcomePostsController;
import com.g.ralvatia.model.FeaturedEventModel;
import com.g.ralvatia.retrofit.model.FeaturedContentModel;
import com.g.ralvatia.retrofit.model.WelcomePostsModel;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

/**
 * The home tab: the welcome message, the dashboard menu grid and the welcome feed (pinned posts
 * first) from landing_page_get. Long-pressing a post opens the message menu, whose actions come
 * back through the static helpers below.
 */
public class MenuWithWelcomeFragment extends IntroFragment {

    public static final String TAG = "MenuWithWelcomeFragment";

    public Context context;
    public MenuViewHandler menuViewHandler;
    public TextView welcomeMessageLabel, welcomePostsLabel;
    public MessagesList messagesList;
    public MessagesListAdapter<Message> adapter;
    public ArrayList<HubPerson> hubPersonList = new ArrayList<>();
    public MessagePopUpMenuFragment popUpMenu;
    public ViewPager featuredPager;
    public FrameLayout featuredEventsContainer;
    public FeaturedEventFragment featuredEventFragment;

    public static MenuWithWelcomeFragment newInstance() {
        return new MenuWithWelcomeFragment();
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Context getActivityContext(MenuWithWelcomeFragment fragment) {
        return fragment.getActivity() != null ? fragment.getActivity() : fragment.context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, ctx.getResources().getDisplayMetrics());
        int match = ViewGroup.LayoutParams.MATCH_PARENT, wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

        NestedScrollView root = new NestedScrollView(ctx);
        AppConfigController.getInstance(ctx);
        root.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getWelcomeBackgroundColors()));
        LinearLayout content = new LinearLayout(ctx);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        root.addView(content, new ViewGroup.LayoutParams(match, wrap));

        welcomeMessageLabel = newLabel(ctx, 20);
        content.addView(welcomeMessageLabel, new LinearLayout.LayoutParams(match, wrap));

        // The featured cards and the featured events carousel, shown once landing_page_get has stored them.
        featuredPager = new ViewPager(ctx);
        featuredPager.setVisibility(View.GONE);
        content.addView(featuredPager, new LinearLayout.LayoutParams(match, padding * 10));
        featuredEventsContainer = new FrameLayout(ctx);
        featuredEventsContainer.setId(R.id.placeholder);
        featuredEventsContainer.setVisibility(View.GONE);
        content.addView(featuredEventsContainer, new LinearLayout.LayoutParams(match, wrap));

        // MenuViewHandler finds menu_list and lblText inside this section and hides it when empty.
        LinearLayout menuSection = new LinearLayout(ctx);
        menuSection.setOrientation(LinearLayout.VERTICAL);
        TextView menuLabel = newLabel(ctx, 16);
        menuLabel.setId(R.id.lblText);
        menuSection.addView(menuLabel, new LinearLayout.LayoutParams(match, wrap));
        RecyclerView menuList = new RecyclerView(ctx);
        menuList.setId(R.id.menu_list);
        menuList.setNestedScrollingEnabled(false);
        menuSection.addView(menuList, new LinearLayout.LayoutParams(match, wrap));
        content.addView(menuSection, new LinearLayout.LayoutParams(match, wrap));

        welcomePostsLabel = newLabel(ctx, 18);
        welcomePostsLabel.setPadding(0, padding, 0, padding / 2);
        content.addView(welcomePostsLabel, new LinearLayout.LayoutParams(match, wrap));
        messagesList = new MessagesList(ctx);
        messagesList.setNestedScrollingEnabled(false);
        content.addView(messagesList, new LinearLayout.LayoutParams(match, wrap));

        menuViewHandler = MenuViewHandler.getInstance(ctx);
        menuViewHandler.handler = new Handler(Looper.getMainLooper());
        menuViewHandler.init(menuSection);
        return root;
    }

    public static TextView newLabel(Context context, int sizeSp) {
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        label.setTypeface(AppConfigController.getHeadingTextTypeface(context));
        return label;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HomeScreen homeScreen = AppConfigController.getHomeScreen();
        if (homeScreen != null && homeScreen.getWelcomePostsTitle() != null) {
            welcomePostsLabel.setText(ToolsAndFunctions.getTranslationForLanguage(context, homeScreen.getWelcomePostsTitle()));
        }
        welcomePostsLabel.setVisibility(View.GONE);

        adapter = new MessagesListAdapter<>(SettingsController.getUserID(context), (imageView, url) -> {
            if (!TextUtils.isEmpty(url)) Picasso.get().load(url).into(imageView);
        });
        adapter.setOnMessageLongClickListener(this::showMenu);
        messagesList.setAdapter(adapter, false);

        hubPersonList = SettingsController.getHubPersonsList(context);
        loadWelcomePosts();
    }

    @Override
    public void onResume() {
        super.onResume();
        menuViewHandler.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        menuViewHandler.onPause();
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        if (adapter != null) loadWelcomePosts();
    }

    /**
     * Fetches the welcome message and feed; pinned posts are listed first.
     */
    public final void loadWelcomePosts() {
        WelcomePostsController.getInstance().getLandingPagePosts(context, SettingsController.getUserID(context),
                SettingsController.getAuthKey(context), SettingsController.getNetworkId(context), "",
                new WelcomePostsController.LandingPostListener() {
                    @Override
                    public void onSuccess(ArrayList<WelcomePostsModel.Message> posts, ArrayList<WelcomePostsModel.Message> pinnedPosts,
                                          ArrayList<HubStory> appStories, String welcomeMessage) {
                        if (getView() == null) return;
                        welcomeMessageLabel.setText(welcomeMessage);
                        welcomeMessageLabel.setVisibility(TextUtils.isEmpty(welcomeMessage) ? View.GONE : View.VISIBLE);
                        ArrayList<Message> messages = new ArrayList<>();
                        if (pinnedPosts != null) {
                            for (WelcomePostsModel.Message post : pinnedPosts) {
                                if (post != null && !post.isDeleted()) messages.add(toMessage(post));
                            }
                        }
                        if (posts != null) {
                            for (WelcomePostsModel.Message post : posts) {
                                if (post != null && !post.isDeleted()) messages.add(toMessage(post));
                            }
                        }
                        showFeaturedContent();
                        adapter.clear();
                        adapter.addToEnd(messages, false);
                        welcomePostsLabel.setVisibility(messages.isEmpty() || TextUtils.isEmpty(welcomePostsLabel.getText()) ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * The featured cards (a card's URL opens in the browser, any other action goes to the menu
     * broadcast) and the featured events carousel.
     */
    public final void showFeaturedContent() {
        ArrayList<FeaturedContentModel> contents = SettingsController.getFeaturedContents(context);
        if (contents != null && !contents.isEmpty()) {
            featuredPager.setAdapter(new FeaturedContentPagerAdapter(context, contents, url -> {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("URL", url);
                startActivity(intent);
            }));
            featuredPager.setVisibility(View.VISIBLE);
        }
        ArrayList<FeaturedEventModel> events = SettingsController.getFeaturedEvents(context);
        if (events != null && !events.isEmpty()) {
            // The carousel restored with this page's state, or a new one.
            featuredEventFragment = (FeaturedEventFragment) getChildFragmentManager().findFragmentById(R.id.placeholder);
            if (featuredEventFragment == null) {
                featuredEventFragment = new FeaturedEventFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.placeholder, featuredEventFragment).commitNowAllowingStateLoss();
            }
            featuredEventsContainer.setVisibility(View.VISIBLE);
            featuredEventFragment.setFeaturedEvent(events, featuredEventsContainer);
        }
    }

    public static Message toMessage(WelcomePostsModel.Message post) {
        Date date;
        try {
            date = new Date(Long.parseLong(post.getDatetime()));
        } catch (Exception e) {
            date = new Date();
        }
        Message message = new Message(post.getUserpostId(), post.getBody(),
                new User(post.getUserId(), post.getUserName(), post.getProfilePicUrl(), false), date);
        message.setUserPostId(post.getUserpostId());
        message.setPinned(Boolean.TRUE.equals(post.getIsPinned()));
        if (!TextUtils.isEmpty(post.getPhotoUrl())) message.setImage(new Message.Image(post.getPhotoUrl()));
        if (post.getLikes() != null) message.setLikes(post.getLikes());
        if (post.getLiked() != null) message.setLiked(post.getLiked());
        if (post.getPosts() != null) message.setComments(post.getPosts());
        message.setReaction(post.getReaction());
        message.setCommunity(post.getCommunity());
        return message;
    }

    public final void showMenu(Message message) {
        if (message == null || !isAdded()) return;
        boolean pinned = Boolean.TRUE.equals(message.isPinned());
        boolean mine = message.getUser() != null && TextUtils.equals(message.getUser().getId(), SettingsController.getUserID(context));
        removeMenu(this);
        popUpMenu = MessagePopUpMenuFragment.newInstance();
        popUpMenu.setCanDeletePost(mine);
        popUpMenu.hideShowPin(true, pinned);
        popUpMenu.setAddReplyVisible(true);
        popUpMenu.setEmojiEnabled(true, message.getReaction());
        popUpMenu.setInterfaceMessagePopUpMenu(new MessageMenuHandler(this, message, adapter, message));
        popUpMenu.show(getChildFragmentManager(), MessagePopUpMenuFragment.class.getSimpleName());
    }

    public static void removeMenu(MenuWithWelcomeFragment fragment) {
        if (fragment.popUpMenu != null && fragment.popUpMenu.isAdded()) {
            fragment.popUpMenu.dismissAllowingStateLoss();
        }
        fragment.popUpMenu = null;
    }

    /**
     * Hides the post on this device only.
     */
    public static void hideMessage(MenuWithWelcomeFragment fragment, Message message, MessagesListAdapter adapter) {
        adapter.delete(message);
    }

    public static void reportMessage(MenuWithWelcomeFragment fragment, Message message) {
        final Context context = fragment.context;
        LikePostController.getInstance().reportPost(context, message.getUserPostId(), new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {
                ToolsAndFunctions.showToast(context, context.getString(R.string.post_reported));
            }

            @Override
            public void onError() {
                ToolsAndFunctions.showToast(context, context.getString(R.string.not_connected_to_internet));
            }
        });
    }

    /**
     * pin_unpin values for LikePostController.pinUnPinMessageHome: its pinState pins, any other
     * value unpins.
     */
    public static int getPinValue(MenuWithWelcomeFragment fragment) {
        return LikePostController.getInstance().pinState;
    }

    public static int getUnpinValue(MenuWithWelcomeFragment fragment) {
        return LikePostController.getInstance().pinState + 1;
    }

    /**
     * Pins or unpins the post on the server, then reloads the feed so pinned posts lead it.
     */
    public static void updatePinState(final MenuWithWelcomeFragment fragment, Message message, int pinUnpin) {
        final Context context = fragment.context;
        LikePostController.getInstance().pinUnPinMessageHome(context, message.getUserPostId(), pinUnpin, new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {
                if (fragment.getView() != null) fragment.loadWelcomePosts();
            }

            @Override
            public void onError() {
                ToolsAndFunctions.showToast(context, context.getString(R.string.not_connected_to_internet));
            }
        });
    }

    /**
     * Runs on a background thread: removes the post from the stored feed and deletes it on the
     * server. The row itself is removed by the caller.
     */
    public static void deletePost(final MenuWithWelcomeFragment fragment, String userPostId) {
        Context context = fragment.context;
        if (context == null || TextUtils.isEmpty(userPostId)) return;
        SettingsController.deleteWelcomePost(context, userPostId);
        WelcomePostsController.getInstance().deleteWelcomePost(SettingsController.getUserID(context), SettingsController.getAuthKey(context),
                SettingsController.getNetworkId(context), userPostId, new WelcomePostsController.WelcomePostsListener() {
                    @Override
                    public void onSuccess(ArrayList<WelcomePostsModel.Message> messages, String welcomeMessage) {
                    }

                    @Override
                    public void onError() {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            ToolsAndFunctions.showToast(context, context.getString(R.string.not_connected_to_internet));
                            if (fragment.getView() != null) fragment.loadWelcomePosts();
                        });
                    }

                    @Override
                    public void onDeleted() {
                    }
                });
    }
}
