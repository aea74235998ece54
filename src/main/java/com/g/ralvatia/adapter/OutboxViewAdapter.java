/*
 * Shows queued outbox items in a RecyclerView, one row per OutboxItem, each telling what kind of
 * pending change it holds and whether it is uploading right now. getItemViewType maps the class of
 * each item's payload to a number from 1 to 17. onCreateViewHolder turns that number into the
 * matching holder class over one shared row layout, and onBindViewHolder sends the holder to the
 * bind method for that number. Every bind method that fills the row sets a label and then shows
 * either a progress bar or an alert icon, according to the item's uploading flag.
 * markItemAsUploading and markItemAsNotUploading change that flag and ask RecyclerView to rebind
 * the one row.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.outbox.CommunityJoinsOutboxModel;
import com.g.ralvatia.outbox.CommunityLeaveOutboxModel;
import com.g.ralvatia.outbox.CommunityUpdateOutboxModel;
import com.g.ralvatia.outbox.HubCommentOutboxModel;
import com.g.ralvatia.outbox.HubPostsOutboxModel;
import com.g.ralvatia.outbox.OutboxItem;
import com.g.ralvatia.outbox.PollOutboxModel;
import com.g.ralvatia.outbox.PrivateMessagesOutboxModel;
import com.g.ralvatia.outbox.ProfileContentOutboxModel;
import com.g.ralvatia.outbox.ProfileOrderOutboxModel;
import com.g.ralvatia.outbox.ReactionRepliesOutboxModel;
import com.g.ralvatia.outbox.SponsoredPostViewOutboxModel;
import com.g.ralvatia.outbox.UserBioContent;
import com.g.ralvatia.outbox.UserInterestsOutboxModel;
import com.g.ralvatia.outbox.UserMatchesOutboxModel;
import com.g.ralvatia.outbox.UserMatchingProfileContent;
import com.g.ralvatia.outbox.UserPostLikesOutboxModel;
import com.g.ralvatia.outbox.UserRenameContent;
import com.g.ralvatia.outbox.viewHolders.AdminCommentVH;
import com.g.ralvatia.outbox.viewHolders.BioVH;
import com.g.ralvatia.outbox.viewHolders.CommunityJoinVH;
import com.g.ralvatia.outbox.viewHolders.CommunityLeaveVH;
import com.g.ralvatia.outbox.viewHolders.CommunityUpdateVH;
import com.g.ralvatia.outbox.viewHolders.HubpostVH;
import com.g.ralvatia.outbox.viewHolders.LikesVH;
import com.g.ralvatia.outbox.viewHolders.MatchesVH;
import com.g.ralvatia.outbox.viewHolders.PollVH;
import com.g.ralvatia.outbox.viewHolders.PrivateMessagesVH;
import com.g.ralvatia.outbox.viewHolders.ProfileContentVH;
import com.g.ralvatia.outbox.viewHolders.ProfileOrderVH;
import com.g.ralvatia.outbox.viewHolders.ReactionReplyVH;
import com.g.ralvatia.outbox.viewHolders.RenameUserVH;
import com.g.ralvatia.outbox.viewHolders.SponsoredViewsVH;
import com.g.ralvatia.outbox.viewHolders.UserInterestsVH;
import com.g.ralvatia.outbox.viewHolders.UserMatchingVH;
import com.g.ralvatia.retrofit.model.hub.HubPerson;

import java.util.ArrayList;

/**
 * The adapter keeps the list it is given, not a copy. A caller that adds, removes or reorders
 * items in that list must call one of RecyclerView's notify methods so the rows follow the change.
 */
public class OutboxViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used by the bind methods to load the string resources that make up each row's label.
     */
    public Context context;
    public ArrayList<OutboxItem> outboxItems;
    /**
     * Passed into each holder's constructor when that holder is created. Each holder receives
     * whatever value the field holds at that moment, so setListener is meant to be called before
     * the list creates its rows.
     */
    public OnOutboxItemClicked listener;

    /**
     * No listener is set here; the field stays null until setListener is called.
     */
    public OutboxViewAdapter(Context context, ArrayList<OutboxItem> outboxItems){
        super();
        this.context = context;
        this.outboxItems = outboxItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so a null list passed to the constructor throws
        // NullPointerException here.
        return outboxItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The tests run from top to bottom and the first match wins, which is why PollOutboxModel
        // is tested before HubPostsOutboxModel: a payload that passes both tests gets 17. For
        // example, a CommunityLeaveOutboxModel payload gets 9, which onCreateViewHolder turns into
        // a CommunityLeaveVH and onBindViewHolder routes to bindCommunityLeave. Payload classes
        // with no test here get -1.
        if (outboxItems.get(position).getObject() instanceof HubCommentOutboxModel)
            return 1;
        else if (outboxItems.get(position).getObject() instanceof ProfileContentOutboxModel)
            return 2;
        else if (outboxItems.get(position).getObject() instanceof ProfileOrderOutboxModel)
            return 3;
        else if (outboxItems.get(position).getObject() instanceof UserRenameContent)
            return 4;
        else if (outboxItems.get(position).getObject() instanceof UserBioContent)
            return 5;
        else if (outboxItems.get(position).getObject() instanceof UserMatchingProfileContent)
            return 6;
        else if (outboxItems.get(position).getObject() instanceof CommunityUpdateOutboxModel)
            return 7;
        else if (outboxItems.get(position).getObject() instanceof CommunityJoinsOutboxModel)
            return 8;
        else if (outboxItems.get(position).getObject() instanceof CommunityLeaveOutboxModel)
            return 9;
        else if (outboxItems.get(position).getObject() instanceof PollOutboxModel)
            return 17;
        else if (outboxItems.get(position).getObject() instanceof HubPostsOutboxModel)
            return 10;
        else if (outboxItems.get(position).getObject() instanceof UserPostLikesOutboxModel)
            return 11;
        else if (outboxItems.get(position).getObject() instanceof UserMatchesOutboxModel)
            return 12;
        else if (outboxItems.get(position).getObject() instanceof PrivateMessagesOutboxModel)
            return 13;
        else if (outboxItems.get(position).getObject() instanceof ReactionRepliesOutboxModel)
            return 14;
        else if (outboxItems.get(position).getObject() instanceof SponsoredPostViewOutboxModel)
            return 15;
        else if (outboxItems.get(position).getObject() instanceof UserInterestsOutboxModel)
            return 16;
        else
            return -1;
    }

    /**
     * Affects only holders created after this call, because the listener is handed over in
     * onCreateViewHolder.
     */
    public void setListener(OnOutboxItemClicked listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView records the type from getItemViewType when it creates the holder. The casts
        // below hold only while the numbers here, in getItemViewType and in onCreateViewHolder
        // stay paired one to one; a mismatch throws ClassCastException.
        switch (holder.getItemViewType()){
            case 1:
                bindAdminComment((AdminCommentVH) holder, position);
                break;
            case 2:
                bindProfileContent((ProfileContentVH) holder, position);
                break;
            case 3:
                bindProfileOrder((ProfileOrderVH) holder, position);
                break;
            case 4:
                bindRenameUser((RenameUserVH) holder, position);
                break;
            case 5:
                bindBio((BioVH) holder, position);
                break;
            case 6:
                bindUserMatching((UserMatchingVH) holder, position);
                break;
            case 7:
                bindCommunityUpdate((CommunityUpdateVH) holder, position);
                break;
            case 8:
                bindCommunityJoin((CommunityJoinVH) holder, position);
                break;
            case 9:
                bindCommunityLeave((CommunityLeaveVH) holder, position);
                break;
            case 10:
                bindHubPost((HubpostVH) holder, position);
                break;
            case 11:
                bindLikes((LikesVH) holder, position);
                break;
            case 12:
                bindMatches((MatchesVH) holder, position);
                break;
            case 13:
                bindPrivateMessages((PrivateMessagesVH) holder, position);
                break;
            case 14:
                bindReactionReply((ReactionReplyVH) holder, position);
                break;
            case 15:
                bindSponsoredViews((SponsoredViewsVH) holder, position);
                break;
            case 16:
                bindUserInterests((UserInterestsVH) holder, position);
                break;
            case 17:
                bindPoll((PollVH) holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating from the parent's context makes the row pick up the theme of the RecyclerView
        // it sits in.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View v1;
        // Every case inflates the same wrapped_unsenthub_item layout and only the holder class
        // differs. attachToRoot is false because RecyclerView attaches the row itself.
        switch (viewType){
            case 1:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new AdminCommentVH(v1, listener);
                break;
            case 2:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new ProfileContentVH(v1, listener);
                break;
            case 3:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new ProfileOrderVH(v1, listener);
                break;
            case 4:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new RenameUserVH(v1, listener);
                break;
            case 5:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new BioVH(v1, listener);
                break;
            case 6:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new UserMatchingVH(v1, listener);
                break;
            case 7:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new CommunityUpdateVH(v1, listener);
                break;
            case 8:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new CommunityJoinVH(v1, listener);
                break;
            case 9:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new CommunityLeaveVH(v1, listener);
                break;
            case 10:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new HubpostVH(v1, listener);
                break;
            case 11:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new LikesVH(v1, listener);
                break;
            case 12:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new MatchesVH(v1, listener);
                break;
            case 13:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new PrivateMessagesVH(v1, listener);
                break;
            case 14:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new ReactionReplyVH(v1, listener);
                break;
            case 15:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new SponsoredViewsVH(v1, listener);
                break;

            case 16:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new UserInterestsVH(v1, listener);
                break;
            case 17:
                v1 = inflater.inflate(R.layout.wrapped_unsenthub_item, parent, false);;
                viewHolder = new PollVH(v1, listener);
                break;
        }
        return viewHolder;
    }

    /**
     * Uses the comment body from the HubCommentOutboxModel payload as the label. When the body is
     * null, the text view keeps whatever text it was last given.
     */
    public final void bindAdminComment(AdminCommentVH vh, int position){
        HubCommentOutboxModel hubModel = (HubCommentOutboxModel) outboxItems.get(position).getObject();

        String hubPostContent = hubModel.getHubComment().getBody();
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        // Both views are set on every bind because holders are recycled between rows and would
        // otherwise keep the previous row's state. INVISIBLE rather than GONE keeps the row's size
        // the same in both states.
        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label is the fixed hub_post string, and the payload is not read.
     */
    public final void bindHubPost(HubpostVH vh, int position){

        String hubPostContent = context.getString(R.string.hub_post);
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the label from the new_username string, a space, and the username from the
     * UserRenameContent payload.
     */
    public final void bindRenameUser(RenameUserVH vh, int position){
        UserRenameContent renameUserModel = (UserRenameContent) outboxItems.get(position).getObject();

        String hubPostContent = context.getString(R.string.new_username) + " " + renameUserModel.getUsername();
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern as bindRenameUser: the new_bio string, a space, then the bio text from the
     * UserBioContent payload.
     */
    public final void bindBio(BioVH vh, int position){
        UserBioContent hubPostModel = (UserBioContent) outboxItems.get(position).getObject();

        String hubPostContent = context.getString(R.string.new_bio) + " " + hubPostModel.getBio();
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }

    }

    /**
     * The fixed user_matching_preferences string is the whole label, and the payload is not read.
     */
    public final void bindUserMatching(UserMatchingVH vh, int position){
        String hubPostContent = context.getString(R.string.user_matching_preferences);
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label is the fixed user_interests string, and the payload is not read.
     */
    public final void bindUserInterests(UserInterestsVH vh, int position){
        String hubPostContent = context.getString(R.string.user_interests);
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    public final void bindPoll(PollVH vh, int position){
        String hubPostContent = "Poll Item";
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label is the fixed community_update string, and the payload is not read.
     */
    public final void bindCommunityUpdate(CommunityUpdateVH vh, int position){
        String hubPostContent = context.getString(R.string.community_update);
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the label from the joined_community string, a space, and the chat name read through
     * the payload's chat object.
     */
    public final void bindCommunityJoin(CommunityJoinVH vh, int position){
        CommunityJoinsOutboxModel hubPostModel = (CommunityJoinsOutboxModel) outboxItems.get(position).getObject();

        String hubPostContent = context.getString(R.string.joined_community) + " " + hubPostModel.getChat().getChatName();
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built like bindCommunityJoin, but starts with the left_community string.
     */
    public final void bindCommunityLeave(CommunityLeaveVH vh, int position){
        CommunityLeaveOutboxModel hubPostModel = (CommunityLeaveOutboxModel) outboxItems.get(position).getObject();

        String hubPostContent = context.getString(R.string.left_community) + " " + hubPostModel.getChat().getChatName();
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the label from the swipe status on the payload's HubPerson. A status of exactly 2
     * gives the liked string. Every other value, for example 0 or 1, gives the rejected string.
     * Either label is followed by a space and the person's user name.
     */
    public final void bindMatches(MatchesVH vh, int position){
        UserMatchesOutboxModel hubPostModel = (UserMatchesOutboxModel) outboxItems.get(position).getObject();

        HubPerson match = hubPostModel.getHubMatch();
        // The empty start value is replaced on both branches below.
        String hubPostContent = "";
        if (match.getSwipeStatusMine() == 2) {
            hubPostContent = context.getString(R.string.liked) + " " + match.getUserName();
        }else{
            hubPostContent = context.getString(R.string.rejected) + " " + match.getUserName();
        }

        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    public final void bindLikes(LikesVH vh, int position){
    }

    public final void bindPrivateMessages(PrivateMessagesVH vh, int position){
    }

    public final void bindReactionReply(ReactionReplyVH vh, int position){
    }

    /**
     * The label is the fixed profile_story string, and the payload is not read.
     */
    public final void bindProfileContent(ProfileContentVH vh, int position){
        String hubPostContent = context.getString(R.string.profile_story);
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label is the fixed loading string, and the payload is not read.
     */
    public final void bindProfileOrder(ProfileOrderVH vh, int position){
        String hubPostContent = context.getString(R.string.loading);
        if (hubPostContent != null){
            vh.getTvName().setText(hubPostContent);
        }

        if (outboxItems.get(position).isUploading()) {
            vh.getPbUnsent().setVisibility(View.VISIBLE);
            vh.getImgAlert().setVisibility(View.INVISIBLE);
        }else{
            vh.getPbUnsent().setVisibility(View.INVISIBLE);
            vh.getImgAlert().setVisibility(View.VISIBLE);
        }
    }

    public final void bindSponsoredViews(SponsoredViewsVH vh, int position){
    }

    /**
     * Callback handed to each holder at creation time. It receives the view that was clicked and a
     * position.
     */
    public interface OnOutboxItemClicked{
        public void onItemClick(View v, int position);
    }

    // Used when the view has changed from uploading to not uploading
    public void markItemAsNotUploading(int position){
        // The flag is changed only when the list exists and the position is below its size, but
        // notifyItemChanged runs in either case. notifyItemChanged makes RecyclerView call
        // onBindViewHolder for that row again, and the bind method then swaps the progress bar and
        // alert icon to match the new flag.
        if (outboxItems != null && position < outboxItems.size()) {
            outboxItems.get(position).setUploading(false);
        }
        notifyItemChanged(position);
    }

    /**
     * Mirror of markItemAsNotUploading: it sets the flag to true, so the rebound row shows the
     * progress bar and hides the alert icon.
     */
    public void markItemAsUploading(int position){
        if (outboxItems != null && position < outboxItems.size()){
            outboxItems.get(position).setUploading(true);
        }
        notifyItemChanged(position);
    }
}
