/*
 * Shows a popup that describes one chat community and lets the user join it or close the screen.
 * newInstance copies the Chat's fields into the argument bundle, and it also keeps the Chat and
 * the new fragment in fields. onCreateView inflates the layout, styles it from AppConfigController
 * and wires the buttons. onViewCreated then reads the bundle back and fills in the name,
 * thumbnail, member count, unread badge and joined mark. The proceed button only calls the
 * CommunityJoinInterface given to setCommunityJoinInterface, with no null check, so that listener
 * must be set before the user can tap it.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.JoinChat;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

public class ChatJoinPopupFragment extends IntroFragment {
    public ImageView ivBlackPlaceholder;
    public ActionImageView proceedButton;
    public ActionImageView closeButton;
    public RelativeLayout rlNewMessages;
    public TextView tvNewMessages;
    public TextView lblCommunity;
    public TextView lblCommunityCount;
    public ImageView imgCommunity;
    public ImageView imgJoined;
    /**
     * Filled from the "IsJoined" argument in onViewCreated; when true, imgJoined is made visible.
     */
    public boolean joined = false;
    public String communityName;
    public String thumbnailUrl;
    /**
     * Both counts stay at zero unless onViewCreated finds them in the arguments, and zero means
     * the label or badge is not filled.
     */
    public int joinedUserCount = 0;
    public int unreadMessageCount = 0;
    /**
     * newInstance overwrites this with each fragment it creates, so it refers to the most recently
     * created one.
     */
    public static ChatJoinPopupFragment instance;
    /**
     * Set in onAttach; every config lookup and resource read in onCreateView and onViewCreated
     * uses it, so those steps need the fragment to be attached first.
     */
    public Context attachedContext;
    public CommunityJoinInterface communityJoinInterface;
    public TextView tvJoin;
    public TextView tvEnglishOnlyChat;
    /**
     * Assigned directly by newInstance rather than read from the arguments, so a fragment the
     * framework recreates from its bundle has this field null.
     */
    public Chat chat;
    public RelativeLayout rlBackground;

    /**
     * The bundle keys written here must match the strings onViewCreated checks with containsKey; a
     * renamed key falls through to that method's default branch.
     */
    public static ChatJoinPopupFragment newInstance(Chat communityItemModel) {
        instance = new ChatJoinPopupFragment();
        Bundle b = new Bundle();
        b.putString("CommunityId", communityItemModel.getChatId());
        b.putString("CommunityName", communityItemModel.getChatName());
        b.putBoolean("IsJoined", communityItemModel.isIs_joined());
        b.putString("CommunityAdmin", communityItemModel.getChatAdmin());
        b.putBoolean("IsBroadcasting", communityItemModel.isBroadcasting());
        b.putString("CommunityThumbnail", communityItemModel.getThumbnail());
        b.putInt("JoinedUserCount", communityItemModel.getJoinedUserCount());
        b.putInt("UnreadMessageCount", communityItemModel.getUnreadMessageCount());
        instance.setArguments(b);
        instance.chat = communityItemModel;
        return instance;
    }

    /**
     * Needs rlBackground to be looked up and attachedContext to be set, which is why onCreateView
     * calls it right after finding rlBackground.
     */
    public final void applyBackground() {
        rlBackground.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getInstance(attachedContext).getCommunityJoinPopUpBackgroundColors()));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_community_join_pop_up, container, false);
        rlBackground = rootView.findViewById(R.id.rlBackground);
        applyBackground();
        closeButton = rootView.findViewById(R.id.imgClose);
        proceedButton = rootView.findViewById(R.id.btnProceed);
        imgCommunity = rootView.findViewById(R.id.imageView2);
        lblCommunity = rootView.findViewById(R.id.lblCommName);
        lblCommunityCount = rootView.findViewById(R.id.tv_text2);
        imgJoined = rootView.findViewById(R.id.is_joined_image);
        ivBlackPlaceholder = rootView.findViewById(R.id.iv_my_event_black_transparent);
        rlNewMessages = rootView.findViewById(R.id.rlNewMessages);
        tvNewMessages = rootView.findViewById(R.id.tv_new_messages);
        tvEnglishOnlyChat = rootView.findViewById(R.id.tvEnglishOnlyChat);
        tvJoin = rootView.findViewById(R.id.tvJoin);
        tvNewMessages.setTypeface(AppConfigController.getHeadingTextTypeface(attachedContext));
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed.
        tvNewMessages.setTextColor(Color.parseColor(AppConfigController.getHeadingText().getColour()));
        // Converts the dimension from pixels back to dp by dividing by the screen density, for
        // example 300 px at density 2.0 gives 150, and the cast truncates any fraction.
        int dp = (int) (attachedContext.getResources().getDimension(R.dimen.community_events_panel_height) / attachedContext.getResources().getDisplayMetrics().density);
        Utils.dpToPx(dp,attachedContext);
        // The English-only label is made visible only when the config enables it; otherwise it
        // keeps the visibility set in the layout.
        if (AppConfigController.getInstance(attachedContext).isEnglishOnlyChatsEnabled()) {
            tvEnglishOnlyChat.setVisibility(View.VISIBLE);
        }
        AppConfigController.getInstance(attachedContext).getCornerRadius();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining itself is left to the host through the interface; this fragment changes
                // no state on tap.
                communityJoinInterface.communityJoined();


            }
        });
        closeButton.setColorFilter(Color.parseColor(AppConfigController.getThemePrimaryTextColor()));
        proceedButton.setColorFilter(Color.parseColor(AppConfigController.getThemePrimaryTextColor()));

        // When the config has no join details, tvJoin and tvEnglishOnlyChat keep their layout
        // text.
        JoinChat joinChatDetails = AppConfigController.getInstance(attachedContext).getJoinChatDetails();
        if (joinChatDetails != null) {
            tvJoin.setText(ToolsAndFunctions.getTranslationForLanguage(attachedContext, joinChatDetails.getTitle()));
            tvEnglishOnlyChat.setText(ToolsAndFunctions.getTranslationForLanguage(attachedContext, joinChatDetails.getSubtitle()));
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int dp = (int) (attachedContext.getResources().getDimension(R.dimen.community_events_panel_height) / attachedContext.getResources().getDisplayMetrics().density);
        Utils.dpToPx(dp, attachedContext);

        // With no arguments, the fields keep their declared values: joined false, both counts
        // zero, and name and thumbnail null.
        Bundle b = getArguments();
        if (b != null) {

            if (b.containsKey("CommunityId")) {
                b.getString("CommunityId");
            }
            if (b.containsKey("CommunityName")) {
                communityName = b.getString("CommunityName");
            } else {
                communityName = "";
            }


            if (b.containsKey("CommunityAdmin")) {
                b.getString("CommunityAdmin");
            }
            // joined is true only when the key is present and holds true; a missing key counts as
            // not joined.
            if (b.containsKey("IsJoined") && b.getBoolean("IsJoined")) {
                joined = true;
            } else {
                joined = false;
            }


            if (b.containsKey("IsBroadcasting")) {
                b.getBoolean("IsBroadcasting");
            }

            if (b.containsKey("JoinedUserCount")) {
                joinedUserCount = b.getInt("JoinedUserCount");
            } else {
                joinedUserCount = 0;
            }

            if (b.containsKey("UnreadMessageCount")) {
                unreadMessageCount = b.getInt("UnreadMessageCount");
            } else {
                unreadMessageCount = 0;
            }


            if (b.containsKey("CommunityThumbnail")) {
                thumbnailUrl = b.getString("CommunityThumbnail");
            } else {
                thumbnailUrl = "";
            }


        }
        // A null or empty URL skips Picasso, so imgCommunity keeps whatever image the layout gives
        // it.
        if (thumbnailUrl != null && thumbnailUrl.length() > 0) {
            Picasso
                    .get()
                    .load(thumbnailUrl)
                    .into(imgCommunity);
        }

        if (joinedUserCount > 0) {
            lblCommunityCount.setTextColor(Color.WHITE);
            // For example, a count of 12 shows "12 " followed by the joined string resource.
            lblCommunityCount.setText(joinedUserCount + " " + getString(R.string.joined));
        }
        if (unreadMessageCount > 0) {
            rlNewMessages.setVisibility(View.VISIBLE);
            // Concatenating with "" passes text; setText with a bare int would instead look up a
            // string resource with that id.
            tvNewMessages.setText("" + unreadMessageCount);
        } else {
            rlNewMessages.setVisibility(View.GONE);
        }


        {
            // The name is set every time, so a missing "CommunityName" argument shows an empty
            // label.
            lblCommunity.setTextColor(Color.WHITE);
            lblCommunity.setText(communityName);
        }
        if (joined) {
            imgJoined.setVisibility(View.VISIBLE);
        }
    }

    public void setCommunityJoinInterface(CommunityJoinInterface communityJoinInterface) {
        this.communityJoinInterface = communityJoinInterface;
    }

    /**
     * Implemented by the host to react when the proceed button is tapped.
     */
    public interface CommunityJoinInterface {
        void communityJoined();
    }

}
