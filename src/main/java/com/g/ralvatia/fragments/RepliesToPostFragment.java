/*
 * Shows the replies to one post in an expanded bottom sheet with a message input, loads them
 * through RepliesController, and posts new ones either as top-level replies to the post or as
 * sub-replies to a chosen reply. The caller sets the post id with setOriginalMessage or
 * setUserPostId before the view is created. onCreateView binds the views, and onViewCreated sizes
 * the sheet, builds the adapter and requests page 0. Loaded posts come back through
 * RepliesLoadCallback, pass through a background executor and return to the UI thread, where
 * displayPosts turns them into Message items in the shared replies list. A submitted reply is
 * added to the local list at once and then sent, and the static isSubReply flag decides which list
 * and which target id are used.
 */
package com.g.ralvatia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ViewStoryActivity;
import com.g.ralvatia.adapter.PopMainReplyAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.commons.ImageLoader;
import com.g.ralvatia.chatkit.messages.MessageInput;
import com.g.ralvatia.chatkit.messages.MessagesList;
import com.g.ralvatia.controllers.RepliesController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;
import com.g.ralvatia.retrofit.model.community.post.Response;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.PopOverReplyInterface;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class RepliesToPostFragment extends BottomSheetDialogFragment implements MessageInput.InputListener,
        MessageInput.BottomSheetDraggableListener, PopOverReplyInterface {
    /**
     * Null until the dialog's show listener runs, so isDraggable and bindViews check for null
     * before using it.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Static, so the sub-reply mode is shared by every instance. It is set by
     * popReplyButtonClicked and cleared after a successful sub-reply post or by setIsSubReply.
     */
    public static boolean isSubReply = false;
    public MessagesList messagesList;
    /**
     * The reply picked in popReplyButtonClicked; its comment count is raised locally when a
     * sub-reply to it is submitted.
     */
    public Message replyTarget;
    public MessageInput messageInput;
    public LinearLayout mainLayout;
    public RecyclerView replyRecycler;
    public PopMainReplyAdapter replyAdapter;
    public LinearLayoutManager layoutManager;
    public CircularProgressBar progressBar;
    public TextView repliesCountView;
    public ImageView closeButton;
    public ImageLoader imageLoader;
    /**
     * When the name is non-empty, bindViews pre-fills the input with a tag for this user and locks
     * dragging.
     */
    public String originalUserName, originalUserId;
    public Context context;
    public String userPostId;
    public User currentUser;
    public ViewStoryActivity.ReplyListener replyListener;
    public int repliesCount=0;
    /**
     * Id of the reply being answered; a sub-reply is posted to this id instead of userPostId.
     */
    public String parentMessageId;
    /**
     * Id given to the header-only placeholder message that is added when the first page fails to
     * load.
     */
    public String placeholderId = "1324";

    /**
     * Backing list of the adapter. It can hold a single placeholder item with header text, which
     * removeHeaderPlaceholder clears before real replies are added.
     */
    public ArrayList<Message> replies = new ArrayList<>();
    /**
     * List supplied by the adapter for the reply being answered; a new sub-reply is appended here
     * so it shows at once.
     */
    public ArrayList<Message> subReplies;
    /**
     * Page index passed to getReplies. Page 0 also controls the scroll to the top and the
     * placeholder on a failed load.
     */
    public int page;
    public ArrayList<HubPerson> hubPersons = new ArrayList<>();

    public static RepliesToPostFragment newInstance(){
        return new RepliesToPostFragment();
    }

    /**
     * Only clears the shared sub-reply flag, so the next submit is posted as a top-level reply.
     */
    public static void setIsSubReply(){
        isSubReply=false;
    }

    /**
     * Called by MessageInput to lock or unlock dragging of the sheet; the call is ignored until
     * the behavior is known.
     */
    @Override
    public void isDraggable(boolean draggable) {
        if(bottomSheetBehavior!=null){
            bottomSheetBehavior.setDraggable(draggable);
        }
    }

    /**
     * Sends one reply under the given key to the given target id, with the current epoch
     * milliseconds as its timestamp. onSubmit has already updated the list, so success only
     * refreshes the current sub-reply view and reports the adapter's item count to replyListener.
     * Failure shows a toast and leaves the local item in place.
     */
    public final void postReply(final String commentText, String commentKey, final String userPostId){

        long tsLong = System.currentTimeMillis();
        // Captured now because isSubReply is static and can change before the asynchronous
        // callback arrives; the callback acts on the mode this reply was posted in.
        final boolean postedAsSubReply = isSubReply;

        RepliesController.getInstance()
                .createReply(context,userPostId, commentKey, commentText, String.valueOf(tsLong), new RepliesController.CreateReplyListener() {
                    @Override
                    public void onError() {
                        Toast.makeText(getFragmentContext(RepliesToPostFragment.this),"msg error",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Response responseData) {
                        if(postedAsSubReply){
                            replyAdapter.notifyCurrentReplyAdapter();
                        }
                        // This local shadows the field, so the value reported is the adapter's
                        // item count and not the repliesCount field.
                        int repliesCount=replyAdapter.getItemCount();

                        if(postedAsSubReply){
                            isSubReply=false;
                        }
                        // A zero count is not reported, so the listener only receives positive
                        // totals.
                        if(replyListener !=null && repliesCount >0)
                        {
                            replyListener.countUpdated(repliesCount);
                        }
                    }
                });
    }

    /**
     * Requests the current page of replies for userPostId; the result arrives in
     * RepliesLoadCallback.
     */
    public final void loadReplies() {
        RepliesController.getInstance()
                .getReplies(context, userPostId, page, new RepliesLoadCallback(this));
    }

    /**
     * Must run before loadReplies and onSubmit because both use replyAdapter. The adapter shares
     * the replies list, so later changes to that list appear after a notify call.
     */
    public final void setupRecyclerView(){
        layoutManager = new LinearLayoutManager(context);
        replyRecycler.setLayoutManager(layoutManager);
        replyRecycler.smoothScrollToPosition(0);
        replyRecycler.setNestedScrollingEnabled(true);
        replyRecycler.setHasFixedSize(true);
        replyAdapter = new PopMainReplyAdapter(hubPersons,this.replies,this);
        replyRecycler.setAdapter(replyAdapter);
    }

    /**
     * Finds the views and sets up the input, the themed background, tagging and the image loader.
     * It reads the context field, so it must run after onAttach.
     */
    public final void bindViews(View view) {
        messagesList = view.findViewById(R.id.messagesList);
        repliesCountView = view.findViewById(R.id.postsCount);
        closeButton = view.findViewById(R.id.ivClose);
        mainLayout=view.findViewById(R.id.mainPopReplyLayout);
        replyRecycler=view.findViewById(R.id.replyRecyclerView);
        progressBar =  view.findViewById(R.id.pbBar);
        messageInput = view.findViewById(R.id.input);
        messageInput.setInputListener(this);
        messageInput.setBottomSheetDraggabe(this);
        messageInput.shouldDisplayAttachmentButton(false);
        messageInput.setCustomHint(getContext().getResources().getString(R.string.add_comment));
        AppConfigController.getInstance(view.getContext());
        int menuCardBackgroundColor = AppConfigController.getMenuCardBackgroundColor();
        Drawable mDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.background_replies_dialog);
        mDrawable.setColorFilter(menuCardBackgroundColor, PorterDuff.Mode.SRC_ATOP);
        mainLayout.setBackground(mDrawable);
        // The dimension is read in pixels and divided by density to get dp, then truncated (96px
        // at density 2.0 gives 48). Utils.dpToPx then converts it, and the result becomes the
        // avatar size passed to loadImage.
        int profilePicDensity = (int) (context.getResources().getDimension(R.dimen.hub_people_width_height)/context.getResources().getDisplayMetrics().density);
        int profPicSizeForServer= Utils.dpToPx(profilePicDensity,context);
        applyHeadingColor();
        // Every image the messages list asks for goes through loadImage with the avatar size
        // computed above.
        this.imageLoader = (imageView, url) -> loadImage(profPicSizeForServer,imageView,url);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Hub persons passed in through setHubPersonList are used first; otherwise the list stored
        // in settings is loaded, and tagging stays off if both are empty.
        if (hubPersons != null && hubPersons.size() > 0) {
            messageInput.eanbleUserTaging(hubPersons);
        } else {
            hubPersons = SettingsController.getHubPersonsList(getContext());
            if (hubPersons != null && hubPersons.size() > 0) {
                messageInput.eanbleUserTaging(hubPersons);
            }
        }

        // When replying to a named user, dragging is locked (if the behavior already exists) and
        // the input starts with a tag for that user.
        if((originalUserName!=null)
                &&(!originalUserName.equals(""))){
            if(bottomSheetBehavior!=null){
                bottomSheetBehavior.setDraggable(false);
            }
            messageInput.appendUserNameWithTag(originalUserName,originalUserId);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored in a field because bindViews, onViewCreated, the callbacks and the static
        // accessors read context directly.
        this.context=context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom dialog style; setStyle takes effect only when it is called before the
        // dialog is created.
        setStyle(STYLE_NORMAL,R.style.RepliesDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_replies_to_post, container, false);

        bindViews(view);

        // The bottom sheet container only exists once the dialog is shown, so the sheet is
        // expanded and its behavior captured in the show listener.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                BottomSheetBehavior <FrameLayout> behavior = BottomSheetBehavior.from(d.findViewById(R.id.design_bottom_sheet));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                bottomSheetBehavior = d.getBehavior();

                // Dragging starts off; MessageInput turns it back on through isDraggable.
                bottomSheetBehavior.setDraggable(false);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built from stored settings. It is the author of locally added replies and of the
        // placeholder message.
        currentUser = new User(SettingsController.getUserID(context), SettingsController.getUserName(context),
                SettingsController.getProfilePicURL(context), false, SettingsController.getCompany(context));

        RelativeLayout layout = view.findViewById(R.id.root);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Change the height of the Dialog to 80% of the screen height
        int screenHeight = ToolsAndFunctions.getScreenHeight(getActivity());
        // Integer arithmetic: a 2400px screen gives 80*2400/100 = 1920px. Multiplying before
        // dividing keeps the truncation to one step.
        params.height= 80*screenHeight/100;
        layout.setLayoutParams(params);
        setupRecyclerView();
        // The adapter has to exist before loading. The progress bar stays visible until either
        // load callback hides it.
        page=0;
        loadReplies();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDismiss(@NonNull @NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sends a local broadcast with this action after the sheet closes, for any registered
        // receiver to refresh.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_current_screen"));
    }

    @Override
    public boolean onSubmit(CharSequence input) {
        String commentText = input.toString().trim();
        if (TextUtils.isEmpty(commentText)) {
            return false;
        }

        // The same key identifies the local Message and the server request.
        String commentKey = UUID.randomUUID().toString();
        Message comment = new Message(commentKey, currentUser, commentText);
        // directly update list
        if (!isSubReply) {
            // The placeholder is dropped first so the new reply does not sit beside the
            // header-only item.
            removeHeaderPlaceholder();
            replies.add(comment);
            replyAdapter.notifyDataSetChanged();

            // The shown count rises before the server confirms, for example from 3 replies to 4
            // replies.
            repliesCount++;
            updateRepliesCount(repliesCount);

            // post the comment
            postReply(commentText, commentKey, this.userPostId);
        } else {
            // Sub-reply mode depends on popReplyButtonClicked having set subReplies, replyTarget
            // and parentMessageId.
            subReplies.add(comment);
            // The replied-to reply counts one more reply.
            replyTarget.setComments(replyTarget.getCommentCount() + 1);
            replyAdapter.notifyDataSetChanged();

            // post the comment
            postReply(commentText, commentKey, this.parentMessageId);
        }

        // hide keyboard
        ToolsAndFunctions.hideSoftKeyboard(context, messageInput);
        return true;
    }

    /**
     * Turns server posts into Message items, appends them to replies, then refreshes the adapter
     * and the count label. It runs on the UI thread through UiUpdateTask.
     */
    public final void displayPosts(List<Post> postList) {
        ArrayList<Message> messageList=new ArrayList<>();
        for(Post post:postList) {
            Date msgDateTime;
            // A missing or empty datetime becomes the current time; any other value is read by
            // Long.parseLong as epoch milliseconds.
            if (post.getDatetime() != null) {
                if (post.getDatetime().equalsIgnoreCase(""))
                    msgDateTime = new Date();
                else
                    msgDateTime = new Date(Long.parseLong(post.getDatetime()));
            } else {
                msgDateTime = new Date();
            }
            Message message = new Message(post.getUserpostId(), post.getBody(), new User(post.getUserId(), post.getUserName(), post.getProfilePicUrl(), false,null), msgDateTime);
            // A photo takes priority over a video. Either way the URL points to the full media and
            // the thumbnail is used as the displayed image.
            if (post.getPhotoUrl() != null && post.getPhotoUrl().length() > 0) {
                    message.setUrl(post.getPhotoUrl());
                    message.setStoryImage(true);
                    message.setImage(new Message.Image(post.getThumbnailURL()));
            } else {
                if (post.getVideoUrl() != null && post.getVideoUrl().length() > 0) {
                    message.setUrl(post.getVideoUrl());
                    message.setStoryVideo(true);
                    message.setImage(new Message.Image(post.getThumbnailURL()));
                }
            }
            // A file attachment is independent of the photo or video choice and reuses the post
            // body as its text.
            if (post.getFileUrl() != null && post.getFileUrl().length() > 0) {
                message.setFile(new Message.File(post.getFileUrl(), post.getBody(), post.getFileName()));
            }
            if (post.getLiked() != null) {
                message.setLiked(post.getLiked());
            }
            message.setLikes(post.getLikes());
            // The comment count is taken from the post's posts value.
            message.setComments(post.getPosts());
            messageList.add(message);
        }
        // Page 0 scrolls messagesList back to the top.
        if (page == 0) {
            messagesList.scrollToPosition(0);
        }
        // Only a non-empty page replaces the placeholder; an empty page leaves any placeholder in
        // place.
        if(messageList.size()>0){
            removeHeaderPlaceholder();
            replies.addAll(messageList);
        }

        replyAdapter.notifyDataSetChanged();

        // When the page is empty the count is the list size minus two (5 items show 3); otherwise
        // it is the list size.
        if(postList.size()==0){
            repliesCount = replies.size() - 2;
        }
        else {
            repliesCount = replies.size();
        }
        updateRepliesCount(repliesCount);
    }

    @Override
    public void popReplyButtonClicked(Message message, ArrayList<User> commented, ArrayList<Message> subReplies) {
        String msg_id=message.getId();
        String userName=message.getUser().getName();
        String userId=message.getUser().getId();
        replyTarget = message;
        messageInput.setInputMessageForPopOverReply(userName,userId,context,commented);
        isSubReply=true;
        parentMessageId=msg_id;
        this.subReplies = subReplies;
    }

    /**
     * Clears the list only when it holds exactly one item whose header text is non-empty, which is
     * the shape of the placeholder added after a failed first load.
     */
    public final void removeHeaderPlaceholder() {
        if(this.replies!=null && this.replies.size()==1 && !TextUtils.isEmpty(this.replies.get(0).getHeaderText()))
        {
            this.replies.clear();
        }
    }

    /**
     * Receives the getReplies result for this fragment; on success the UI work is passed on to
     * RepliesDisplayTask.
     */
    class RepliesLoadCallback implements RepliesController.GetRepliesListener {
        private final RepliesToPostFragment fragment;

        RepliesLoadCallback(RepliesToPostFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onError() {
            // The progress bar is hidden on failure as well as on success.
            if (getProgressBar(RepliesToPostFragment.this) != null) {
                getProgressBar(RepliesToPostFragment.this).setVisibility(View.GONE);
            }

            // The "be first to reply" placeholder is added only for a failed first page while the
            // fragment is still added. getString needs an attached fragment.
            if(getPage(RepliesToPostFragment.this) == 0 && getFragmentContext(RepliesToPostFragment.this) != null && RepliesToPostFragment.this.isAdded()){
                Message message= new Message(getPlaceholderId(RepliesToPostFragment.this), "", getCurrentUser(RepliesToPostFragment.this), null);
                message.setHeaderText(RepliesToPostFragment.this.getString(R.string.be_first_to_reply));

                getReplies(RepliesToPostFragment.this).add(message);
                replyAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSuccess(List<Post> postList) {
            // Hands the posts to the background executor, which only posts them back to the UI
            // thread.
            DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new RepliesDisplayTask(this, postList));
        }
    }

    /**
     * Runs on the background executor and posts UiUpdateTask to the activity's UI thread. If the
     * fragment has no activity by then, the result is dropped.
     */
    class RepliesDisplayTask implements Runnable {
        private final RepliesLoadCallback loadCallback;
        private final List posts;

        RepliesDisplayTask(RepliesLoadCallback loadCallback, List posts) {
            this.loadCallback = loadCallback;
            this.posts = posts;
        }

        @Override
        public void run() {
            if(loadCallback.fragment.getActivity() != null) {
                loadCallback.fragment.getActivity().runOnUiThread(new UiUpdateTask(this));
            }
        }
    }

    /**
     * UI-thread step: hides the progress bar and appends the posts through displayPosts.
     */
    class UiUpdateTask implements Runnable {
        private final RepliesDisplayTask displayTask;

        UiUpdateTask(RepliesDisplayTask displayTask) {
            this.displayTask = displayTask;
        }

        @Override
        public void run() {
            if(getProgressBar(RepliesToPostFragment.this) != null) {
                getProgressBar(RepliesToPostFragment.this).setVisibility(View.GONE);
            }

            addPosts(RepliesToPostFragment.this, this.displayTask.posts);
        }
    }

    /**
     * Paths under the external storage root are decoded from disk with inSampleSize 2, which
     * halves width and height. User avatars go through ImageUtilities at the given size, and other
     * URLs load with Picasso using a black placeholder. A null or empty URL leaves the view
     * unchanged.
     */
    private void loadImage(int imageSize,ImageView imageView, String imageUrl){
        if(imageUrl != null && imageUrl.length()>0){
            if (imageUrl != null && imageUrl.contains("/storage/emulated/0/")) {
                File imgFile = new  File(imageUrl);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bm = BitmapFactory.decodeFile(imgFile.getPath(), options);
                imageView.setImageBitmap(bm);
            }
            else{
                if(imageView.getId()==R.id.messageUserAvatar){
                    ImageUtilities.displayProfileImage(context, imageView, imageSize, imageUrl , R.dimen.hub_people_width_height, R.dimen.hub_people_width_height);
                }
                else {
                    Picasso.get().load(imageUrl).placeholder(R.drawable.black).error(R.drawable.black).into(imageView);
                }
            }
        }
    }

    /**
     * Shows "N reply" or "N replies" from string resources (1 gives the singular, 2 the plural).
     * Zero or negative hides the label, and nothing happens without a context.
     */
    public final void updateRepliesCount(int count) {
        if(this.context !=null){
            if (count > 0) {
                repliesCountView.setVisibility(View.VISIBLE);
                repliesCountView.setText(count + " " + (count == 1 ? context.getString(R.string.reply) : context.getString(R.string.replies)));
            } else {
                repliesCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tints the view's background with the theme primary colour. Only ShapeDrawable,
     * GradientDrawable and ColorDrawable backgrounds are changed; any other background is left as
     * it is.
     */
    public final void applyThemeColor(View drawableBackgroundView) {
        Drawable currentSendButtonBackground = drawableBackgroundView.getBackground();
        if (currentSendButtonBackground instanceof ShapeDrawable) {
            Paint paint =  ((ShapeDrawable) currentSendButtonBackground).getPaint();
            paint.setColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));
        } else if (currentSendButtonBackground instanceof GradientDrawable) {
            ((GradientDrawable) currentSendButtonBackground).setColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));
        } else if (currentSendButtonBackground instanceof ColorDrawable) {
            ((ColorDrawable) currentSendButtonBackground).setColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));
        }
    }

    /**
     * Needs repliesCountView to be bound, which is why bindViews calls it after the view lookups.
     */
    public final void applyHeadingColor() {
        applyThemeColor(repliesCountView);
        repliesCountView.setTextColor(Color.parseColor(AppConfigController.getHeadingText().getColour()));
    }

    /**
     * Call before the view is created: loadReplies reads userPostId and bindViews reads the name
     * and id.
     */
    public void setOriginalMessage(String userPostId,String originalUserName, String originalUserId) {
        this.userPostId = userPostId;
        this.originalUserName=originalUserName;
        this.originalUserId=originalUserId;
    }

    /**
     * Same as the overload above, with the values taken from the message and its user.
     */
    public void setOriginalMessage(Message msg) {
        this.userPostId = msg.getUserPostId();
        this.originalUserName=msg.getUser().getName();
        this.originalUserId=msg.getUser().getId();
    }

    public void setUserPostId(String userPostId) {
        this.userPostId = userPostId;
    }

    /**
     * Static accessors used by the inner callback classes to reach this fragment's fields.
     */
    public static CircularProgressBar getProgressBar(RepliesToPostFragment fragmentInstance) {
        return fragmentInstance.progressBar;
    }

    public static Context getFragmentContext(RepliesToPostFragment fragmentInstance) {
        return fragmentInstance.context;
    }

    public static User getCurrentUser(RepliesToPostFragment fragmentInstance) {
        return fragmentInstance.currentUser;
    }

    public static String getPlaceholderId(RepliesToPostFragment fragmentInstance) {
        return fragmentInstance.placeholderId;
    }

    public static int getPage(RepliesToPostFragment fragmentInstance) {
        return fragmentInstance.page;
    }

    public static ArrayList getReplies(RepliesToPostFragment fragmentInstance) {
        return fragmentInstance.replies;
    }

    public void setReplyListener(ViewStoryActivity.ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    /**
     * Entry point used by UiUpdateTask; the raw list is passed to displayPosts, which reads each
     * item as a Post.
     */
    public static void addPosts(RepliesToPostFragment fragmentInstance, List posts) {
        fragmentInstance.displayPosts(posts);
    }

    /**
     * Only takes effect for tagging if it is set before bindViews runs; otherwise the list stored
     * in settings is loaded.
     */
    public void setHubPersonList(ArrayList<HubPerson> hubPersonList) {
        this.hubPersons = hubPersonList;
    }
}
