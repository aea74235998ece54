/*
 * Runs a popup for writing a hub admin post: plain text, or a picked photo, video or GIF with an
 * optional body. MessageInput calls back into onSubmit, onAddAttachments and onRemoveAttachment.
 * Attachments come in through onActivityResult from the picker activity or through the GIF passer,
 * and setAttachment stores them in the shared fields hasAttachment, attachmentPath, videoPath and
 * tempUserPostId. On submit, media posts are recorded with SettingsController, queued to
 * UploadHubAdminPostService and reported to the media interface. Text-only posts go to
 * AdminBroadcastController when online, or to the outbox when offline. The owner sets hubId and
 * both submit interfaces before the popup is used, because closing and media submits dereference
 * them without checks.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChooseMediaHubAdminActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.commons.models.IGifPasser;
import com.g.ralvatia.chatkit.messages.MessageInput;
import com.g.ralvatia.controllers.AdminBroadcastController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceShowBlurView;
import com.g.ralvatia.outbox.AddToOutboxController;
import com.g.ralvatia.outbox.HubCommentOutboxModel;
import com.g.ralvatia.retrofit.model.HubAdminContent.HubAdminContent;
import com.g.ralvatia.retrofit.model.hub.HubComment;
import com.g.ralvatia.service.UploadHubAdminPostService;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;

public class CreateHubAdminPostFragment extends IntroFragment implements MessageInput.InputListener,
        MessageInput.AttachmentsListener {

    public static String TAG = CreateHubAdminPostFragment.class.getSimpleName();
    private MessageInput messageInput;
    private ImageButton cancelButton;
    private String hubName;
    private InterfaceShowBlurView blurViewInterface;

    private RelativeLayout popupLayout;
    private CircularProgressBar progressBar;
    private Context context;

    /**
     * True only after setAttachment accepts a non-empty path, and false again after
     * onRemoveAttachment; while true, onSubmit accepts an empty text.
     */
    private boolean hasAttachment;
    private String videoPath;
    /**
     * Temporary id of the current attachment, used to find its local content files and as the
     * upload key; a media submit needs it non-null.
     */
    private String tempUserPostId;
    private String attachmentPath;

    private IGifPasser gifPasser;
    private HubAdminTextSubmitInterface hubAdminTextSubmitInterface;

    private HubAdminMediaUploadInterface mediaUploadInterface;
    /**
     * Request code for the media picker, matched again in onActivityResult.
     */
    public static final int PICK_MEDIA_TO_UPLOAD_HUB_ADMIN = 15235;
    private String hubId;


    /**
     * Callbacks to the owner: hubAdminTextSubmitted runs after a successful text broadcast, and
     * removeCreateHubAdminPost runs on every closePopup.
     */
    public interface HubAdminTextSubmitInterface {
        void hubAdminTextSubmitted(String text, String userPostId);
        void removeCreateHubAdminPost();
    }

    /**
     * Told about a media post after its upload has been queued, so the owner can show it from the
     * local files.
     */
    public interface HubAdminMediaUploadInterface {
        void notifyIncomingImage(String localImagePath, String temporaryUserPostId,
                                 String body);
        void notifyIncomingVideo(String videoLocalPath, String localImagePath,
                                 String temporaryUserPostId, String body);
    }

    public CreateHubAdminPostFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The blur view is looked up in the activity's layout, and both nulls are checked because
        // detach can happen without an activity or without that view.
        if (getActivity() != null && getActivity().findViewById(R.id.bvHubScreen) != null) {
            getActivity().findViewById(R.id.bvHubScreen).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_new_hub_admin_post, container, false);

        // Set on the activity's window, so the window pans to keep the input visible instead of
        // resizing, and the mode stays after this fragment is gone.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        messageInput = v.findViewById(R.id.input);
        messageInput.setInputListener(this);
        messageInput.setAttachmentsListener(this);

        // The passer must exist before it is handed to MessageInput on the next line.
        initGifPasser();
        messageInput.setGifPasser(gifPasser);

        popupLayout = v.findViewById(R.id.llPopup);
        cancelButton = v.findViewById(R.id.ibCancel);
        progressBar  = v.findViewById(R.id.pbPosting);
        // MULTIPLY with opaque white leaves the spinner's own colours as they are.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.MULTIPLY);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopup();
            }
        });

        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DO NOTHING, THIS JUST KEEPS THE FRAGMENT SHOWING ON CLICK
            }
        });

        // Reads context from onAttach and hubName, so setHubName has to be called before the view
        // is created.
        setBroadcastTitle(v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSubmit(CharSequence input) {
        // The keyboard is hidden even when the submit is then rejected.
        CreateHubAdminPostFragment.hideKeyboard(getActivity());

        String inputText = input.toString().trim();
        // Example: "   " with no attachment trims to empty, so nothing is sent and false is
        // returned; with an attachment, an empty body is still posted.
        if (!hasAttachment && TextUtils.isEmpty(inputText)) {
            return false;
        }

        // The untrimmed input is passed on, and submitPost trims it again.
        submitPost(input);
        return true;
    }

    @Override
    public void onAddAttachments() {
        pickMedia();
    }

    @Override
    public void onRemoveAttachment() {
        // Clearing all attachment state makes the next submit go down the text-only path, and the
        // send button stays disabled until text or a new attachment enables it.
        hasAttachment = false;
        messageInput.getIvAttachment().setImageBitmap(null);
        messageInput.getRlAttachment().setVisibility(View.GONE);
        messageInput.getButton().setEnabled(false);

        tempUserPostId = null;
        attachmentPath = null;
        videoPath = null;
    }

    @Override
    public void onAttachmentClicked() {
        // Nothing to do when the attachment is clicked
    }

    /**
     * GIF selections arrive from another thread, so every UI change is posted to the UI thread.
     * getActivity() is null-checked only in OnResult, so other callbacks that arrive after detach would fail.
     */
    private void initGifPasser() {
        gifPasser = new IGifPasser() {

            @Override
            public void OnLoading() {

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        messageInput.getRlAttachment()
                                .setVisibility(View.VISIBLE);
                        messageInput.getProgressBarAttachment()
                                .setVisibility(View.VISIBLE);

                    }
                });

            }

            @Override
            public void OnResult(final String attachmentPath,
                                 final String tempUserPostId) {

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // A GIF has no video path, so the empty string sends setAttachment into
                        // its Glide image branch.
                        setAttachment(attachmentPath, "", tempUserPostId);

                        messageInput
                                .getProgressBarAttachment()
                                .setVisibility(View.GONE);

                    }
                });

            }

            @Override
            public void onError() {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        messageInput.getRlAttachment().setVisibility(View.GONE);
                        messageInput.getProgressBarAttachment()
                                .setVisibility(View.GONE);

                    }
                });
            }
        };

    }

    /**
     * A non-empty attachToSet marks an attachment. With a non-empty videoToSet it is treated as a
     * video: a thumbnail is built in the background from the raw and overlay files for
     * tempUserPostId. Otherwise attachToSet is loaded as an image. A null or empty attachToSet
     * only hides the preview and disables send.
     */
    private void setAttachment(String attachToSet, String videoToSet,
                                String tempUserPostId) {
        if (attachToSet != null && attachToSet.length() > 0) {
            messageInput.getRlAttachment().setVisibility(View.VISIBLE);
            hasAttachment = true;
            this.tempUserPostId = tempUserPostId;
            attachmentPath = attachToSet;
            if (videoToSet != null && videoToSet.length() > 0) {
                videoPath = videoToSet;
                // Building the thumbnail reads and writes files, so it runs on the background
                // executor and only the bitmap is set on the UI thread.
                DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                        .execute(new Runnable() {

                            @Override
                            public void run() {
                                // Reads the parameter rather than the field, so the thumbnail
                                // is built for the id this attachment was set with.
                                String thumbnail = SettingsController.getPathForLocalContentThumbnail(tempUserPostId);
                                String createdThumbnail = ImageUtilities.createThumbnailForVideoPost(SettingsController.getPathForRawContent(tempUserPostId),
                                        SettingsController.getPathForLocalContentOverlay(tempUserPostId), thumbnail);
                                // The thumbnail may finish after the fragment has detached, or
                                // fail. In either case the preview is skipped.
                                if(getActivity() != null && createdThumbnail != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            File imgFile = new File(createdThumbnail);

                                            final BitmapFactory.Options options = new BitmapFactory.Options();
                                            // Decodes at half width and half height, a quarter of
                                            // the pixels; for example, a 1080x1920 thumbnail
                                            // becomes 540x960 for the small preview.
                                            options.inSampleSize = 2;
                                            // decodeFile returns null for a file it cannot read,
                                            // and setting null simply leaves the preview empty.
                                            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getPath(), options);

                                            messageInput.getIvAttachment().setImageBitmap(myBitmap);


                                        }
                                    });
                                }
                            }
                        });
            } else if (attachToSet != null) {
                AppConfigController.getInstance(context);
                String secondaryThemeColor = AppConfigController.getThemeSecondaryColor();
                Drawable errorDrawable = ContextCompat.getDrawable(context, R.drawable.rounded_corner_message_buuble);
                // Tinted with the theme's secondary colour; Color.parseColor throws
                // IllegalArgumentException if the configured string cannot be parsed.
                errorDrawable.setColorFilter(Color.parseColor(secondaryThemeColor), PorterDuff.Mode.SRC_ATOP);

                // The tinted drawable is shown while loading, on a load failure, and when the
                // model is null.
                Glide.with(context)
                        .load(attachToSet)
                        .centerCrop()
                        .placeholder(errorDrawable)
                        .error(errorDrawable)
                        .fallback(errorDrawable)
                        .into(messageInput.getIvAttachment());
            }

            // Send is enabled even with empty text, because an attachment alone is a valid post.
            messageInput.getButton().setEnabled(true);

        } else {
            messageInput.getRlAttachment().setVisibility(View.GONE);
            messageInput.getButton().setEnabled(false);
        }
    }

    /**
     * Each pick gets a new temporary id, which the picker returns as "temporaryUserPostId" in
     * onActivityResult.
     */
    private void pickMedia() {
        // Start a picker to pick
        String pickerPostId = SettingsController
                .generateTemporaryUserpostID();
        Intent toChoose = new Intent(getActivity(),
                ChooseMediaHubAdminActivity.class);
        toChoose.putExtra("hubId", hubId);
        toChoose.putExtra("tempUserPostId", pickerPostId);
        // Started from the hosting activity, so Android delivers the result to the activity's
        // onActivityResult; it reaches this fragment's onActivityResult only when the activity
        // passes it on.
        getActivity().startActivityForResult(toChoose,
                CreateHubAdminPostFragment.PICK_MEDIA_TO_UPLOAD_HUB_ADMIN);
    }

    /**
     * Shows the spinner, then chooses media or text. For media, the content is recorded and the
     * service is queued before the listener is told. Text goes through submitComment, which closes
     * the popup itself.
     */
    private void submitPost(CharSequence input) {
        progressBar.setVisibility(View.VISIBLE);

        String comment = input.toString().trim();
        // If hasAttachment is true but tempUserPostId is null, the post falls through to the
        // text-only branch and the attachment is dropped.
        if(hasAttachment && tempUserPostId!=null) {
            // An empty videoPath marks a photo; this matches the check that later picks
            // notifyIncomingImage.
            if(videoPath==null || videoPath.length()==0){
                // We have a photo upload
                HubAdminContent contentToUpload = new HubAdminContent(tempUserPostId, hubId, HubAdminContent.CONTENT_TYPE.PHOTO);
                SettingsController.addHubAdminContentToBeUploaded(getActivity(), contentToUpload, hubId);
            } else {
                HubAdminContent contentToUpload = new HubAdminContent(tempUserPostId, hubId, HubAdminContent.CONTENT_TYPE.VIDEO);
                SettingsController.addHubAdminContentToBeUploaded(getActivity(), contentToUpload, hubId);
            }

            Intent toUpload = new Intent(getActivity(),
                    UploadHubAdminPostService.class);
            toUpload.putExtra("hubId", hubId);
            toUpload.putExtra("body", comment);
            toUpload.putExtra("temporaryUserpostID", tempUserPostId);
            // The upload is keyed by hubId and the temporary id, and the body is carried as an
            // extra.
            UploadHubAdminPostService.enqueueWork(getActivity(), toUpload);

            // Notify the listener about the new media post
            if(videoPath!=null && videoPath.length()>0){
                mediaUploadInterface.notifyIncomingVideo(videoPath, attachmentPath, tempUserPostId, comment);
            } else{
                mediaUploadInterface.notifyIncomingImage(attachmentPath,tempUserPostId,comment);
            }
        }else{
            // Input only
            if(comment != null && !comment.isEmpty()){
                submitComment(comment);
            }
        }
    }

    /**
     * Online, the post is sent at once and the popup closes on any result. Offline, the text is
     * queued in the outbox and the popup closes right away. When hubId is null, only a toast is
     * shown and the spinner hidden, so the popup stays open.
     */
    private void submitComment(final String text){
        if(text.length()>0) {
            if(NetworkHelper.isOnline(getActivity())) {

                Location loc = SettingsController.getLastLocation(getActivity());
                HubComment hubComment = new HubComment(SettingsController.getUserName(getActivity()), text);
                // A new temporary id, separate from any attachment id, so the owner can match the
                // shown text to this post.
                final String tempUserPostId = SettingsController.generateTemporaryUserpostID();
                hubComment.setTempUserPostId(tempUserPostId);

                final HubCommentOutboxModel model = new HubCommentOutboxModel(hubId, hubComment);

                if (hubId != null) {
                    (AdminBroadcastController.getInstance()).createAdminPost(model, SettingsController.getUserID(getActivity()),
                            SettingsController.getAuthKey(getActivity()), this.hubId, loc == null ? "" : "" + loc.getLatitude(), loc == null ? "" : "" + loc.getLongitude(), SettingsController.getNetworkId(context),
                            new AdminBroadcastController.AdminBroadcastListener() {
                                @Override
                                public void onError() {
                                    ToolsAndFunctions.showToast(context, getString(R.string.hub_broadcast_failed_message));
                                    closePopup();
                                }

                                @Override
                                public void deleteItem(String errorMessage) {
                                    // An empty error message from the controller is replaced by
                                    // the generic failure text.
                                    ToolsAndFunctions.showToast(context, TextUtils.isEmpty(errorMessage)?getString(R.string.hub_broadcast_failed_message):errorMessage);
                                    closePopup();
                                }

                                @Override
                                public void onSuccess() {
                                    // The owner is told before closing; since closePopup also
                                    // calls removeCreateHubAdminPost, that callback runs twice on
                                    // success.
                                    hubAdminTextSubmitInterface.hubAdminTextSubmitted(text, tempUserPostId);
                                    closePopup();
                                    hubAdminTextSubmitInterface.removeCreateHubAdminPost();
                                }
                            });
                } else {
                    ToolsAndFunctions.showSmallToast(context, getString(R.string.invalid_params));
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                AddToOutboxController.getInstance().addHubComment(context, text, hubId);
                closePopup();
            }
        }
    }

    /**
     * Needs a non-null activity; when no view has focus there is no window token, so nothing
     * happens.
     */
    public static void hideKeyboard(Activity activity){
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Closing is left to the owner through removeCreateHubAdminPost; the blur view is hidden first
     * when an interface is set.
     */
    private void closePopup(){
        if(blurViewInterface!=null){
            blurViewInterface.hideBlurView();
        }
        hubAdminTextSubmitInterface.removeCreateHubAdminPost();
    }

    private void setBroadcastTitle(View v) {
        TextView tvTitle = v.findViewById(R.id.broadcastLabel);

        if(tvTitle != null) {
            // Uses the app name when hubName is null or empty, and the title is skipped if the
            // layout has no label.
            tvTitle.setText(String.format(context.getString(R.string.hub_broadcast_title), TextUtils.isEmpty(hubName)?context.getString(R.string.app_name):hubName));
        }
    }

    public void setHubId(String hubId) { this.hubId = hubId; }

    public void setHubName(String hubName) { this.hubName = hubName; }

    public void setHubAdminTextSubmitInterface(HubAdminTextSubmitInterface hubAdminTextSubmitInterface) { this.hubAdminTextSubmitInterface = hubAdminTextSubmitInterface; }

    public void setHubAdminMediaUploadInterface(HubAdminMediaUploadInterface hubAdminMediaUploadInterface) { this.mediaUploadInterface = hubAdminMediaUploadInterface; }

    public InterfaceShowBlurView getInterfaceShowBlurView() {
        return this.blurViewInterface;
    }

    public void setInterfaceShowBlurView(InterfaceShowBlurView blurView) {
        this.blurViewInterface = blurView;
    }

    /**
     * On a successful pick, a non-empty editedFilePath marks a video: imagePath becomes the
     * preview and the edited file the video. Otherwise the thumbnail is set as an image. data is
     * read without a null check when the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CreateHubAdminPostFragment.PICK_MEDIA_TO_UPLOAD_HUB_ADMIN) {
            if (resultCode == Activity.RESULT_OK) {
                String thumbnailPath = data
                        .getStringExtra("thumbnailPath");
                String editedFilePath = data
                        .getStringExtra("editedFilePath");
                String imagePath = data.getStringExtra("imagePath");
                String tmpId = data
                        .getStringExtra("temporaryUserPostId");
                if (editedFilePath != null && editedFilePath.length() > 0) {
                    setAttachment(imagePath, editedFilePath, tmpId);

                } else {
                    setAttachment(thumbnailPath, "", tmpId);
                }

            }
        }

    }

}
