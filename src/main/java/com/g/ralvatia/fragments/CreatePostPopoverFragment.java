/*
 * Builds a popover for composing a post: a MessageInput for text plus at most one attachment,
 * shown over a blurred snapshot of a background view. An attachment arrives in one of two ways. It
 * can come from a media picker activity started for result with a fresh temporary post id, after
 * which the host passes it in through setAttachmentData. It can also come from the GIF flow
 * through gifPasser. showAttachment records the attachment state that onSubmit and submitContent
 * read and that onRemoveAttachment clears. Submissions and close requests go to the
 * CreatePostPopoverInterface; attachmentsSupported and messagesOptional are read only in
 * onCreateView, so they take effect only when set before the view is built.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.ChooseMediaWelcomeActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.commons.models.IGifPasser;
import com.g.ralvatia.chatkit.messages.MessageInput;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceShowBlurView;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ImageUtilities;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;

public class CreatePostPopoverFragment extends IntroFragment implements MessageInput.InputListener, MessageInput.AttachmentsListener {

    /**
     * Request code for the media picker whenever requestCode is left at 0.
     */
    public static final int PICK_MEDIA_TO_UPLOAD_WELCOME = 13435;

    public static String TAG = CreatePostPopoverFragment.class.getSimpleName();


    public MessageInput messageInput;
    public View mBackgroundView;
    public ImageView blurredBackground;
    public ViewGroup decorView;
    public CircularProgressBar progressBar;
    public ImageButton closeButton;
    public CreatePostPopoverInterface listener;
    public InterfaceShowBlurView blurView;

    /**
     * Set in onAttach. Used for the Glide and theme-colour lookups and to reach the activity
     * window.
     */
    public Context context;
    /**
     * Written by captureBlurBitmap, possibly on a background thread, and read on the UI thread
     * afterwards.
     */
    public Bitmap blurredBitmap = null;
    public String titleText = "";
    public TextView titleView;
    public boolean attachmentsSupported = true;
    public boolean messagesOptional = false;
    public IGifPasser gifPasser;


    /**
     * hasAttachment, tempPostId, attachmentUrl and videoPath form one attachment record.
     * showAttachment sets them together and onRemoveAttachment clears them together.
     */
    public boolean hasAttachment;
    public String tempPostId;
    public String attachmentUrl;
    public String videoPath;
    /**
     * 0 means the default PICK_MEDIA_TO_UPLOAD_WELCOME code is used.
     */
    public int requestCode = 0;

    public static CreatePostPopoverFragment newInstance() {
        return new CreatePostPopoverFragment();
    }


    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The fragment does not remove itself; it asks the host through removeCreatePostPopover. Both
     * the blur and the listener are optional here.
     */
    public void closePopup() {
        if (blurView != null) {
            blurView.hideBlurView();
        }
        if(listener != null) {
            listener.removeCreatePostPopover();
        }
    }

    /**
     * Each callback posts its view changes to the UI thread through runOnUiThread, so the
     * callbacks can be fired from any thread.
     */
    public final void createGifPasser() {
        gifPasser = new IGifPasser() {
            @Override
            public void OnLoading() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        messageInput.getRlAttachment().setVisibility(View.VISIBLE);
                        messageInput.getProgressBarAttachment().setVisibility(View.VISIBLE);

                    }
                });

            }

            @Override
            public void OnResult(final String attachmentUrl, final String postID) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The empty videoPath makes showAttachment treat the GIF as a still image
                        // and load it with Glide.
                        showAttachment(attachmentUrl, "", postID);
                        messageInput.getProgressBarAttachment().setVisibility(View.GONE);


                    }
                });
            }

            @Override
            public void onError() {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On error the attachment frame and spinner are hidden, but the stored
                        // attachment fields are left as they were.
                        messageInput.getRlAttachment().setVisibility(View.GONE);
                        messageInput.getProgressBarAttachment().setVisibility(View.GONE);

                    }
                });

            }
        };
    }

    public void displayProgressView() {
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Applied to the host activity's window, because this fragment has no window of its own.
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onAddAttachments() {
        openMediaPicker();
    }

    @Override
    public void onAttachmentClicked() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_new_welcome_post, container, false);


        messageInput = rootView.findViewById(R.id.input);
        messageInput.setInputListener(this);
        createGifPasser();
        // The attachment listener is registered only when attachments are supported; otherwise
        // MessageInput is told to hide its attachment control.
        if(attachmentsSupported) {
            messageInput.setAttachmentsListener(this);
        } else {
            messageInput.setAreAttachmentsSupported(false);
        }
        messageInput.setGifPasser(gifPasser);
        // Only a true value is forwarded; otherwise MessageInput keeps its own setting.
        if(messagesOptional) {
            messageInput.setAreMessagesOptional(messagesOptional);
        }

        closeButton = rootView.findViewById(R.id.ibCancel);
        progressBar = rootView.findViewById(R.id.pbPosting);
        titleView = rootView.findViewById(R.id.tvCreatePostTitle);
        // Applies any title set before the view existed; later setTitleText calls update the view
        // directly.
        if(titleView != null) {
            titleView.setText(titleText);
        }
        blurredBackground = rootView.findViewById(R.id.ivBackgroundToBlur);


        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopup();
            }
        });

        // The blur is captured here only when the context is an Activity whose decor view is
        // already shown. In that case the capture runs on the UI thread.
        if (context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            if (decorView.isShown()) {
                captureBlurBitmap();
            }
        }


        // Eat all the click on background popover.
        rootView.setOnClickListener(null);

        return rootView;
    }

    @Override
    public void onRemoveAttachment() {
        // Clears the whole attachment record and disables send, so from now on the text decides
        // whether a submit is accepted.
        hasAttachment = false;
        messageInput.getIvAttachment().setImageBitmap(null);
        messageInput.getRlAttachment().setVisibility(View.GONE);
        messageInput.getButton().setEnabled(false);
        tempPostId = null;
        attachmentUrl = null;
        videoPath = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSubmit(CharSequence input) {
        // The keyboard is hidden even when the submit is rejected.
        hideKeyboard(getActivity());
        String trimmedInput = input.toString().trim();
        // Blank text alone is rejected. For example, "   " with no attachment returns false and
        // sends nothing, while the same text with an attachment is submitted.
        if((trimmedInput != null && !trimmedInput.isEmpty()) || hasAttachment) {
            submitContent(input);
            return true;
        } else {

            return false;
        }
    }

    public InterfaceShowBlurView getInterfaceShowBlurView() {
        return blurView;
    }

    public void hideProgressView() {
        progressBar.setVisibility(View.GONE);
    }

    public boolean isAreAttachmentsSupported() {
        return attachmentsSupported;
    }

    public boolean isAreMessagesOptional() {
        return messagesOptional;
    }

    public void setAreAttachmentsSupported(boolean areAttachmentsSupported) {
        this.attachmentsSupported = areAttachmentsSupported;
    }

    public void setAreMessagesOptional(boolean areMessagesOptional) {
        this.messagesOptional = areMessagesOptional;
    }

    /**
     * A non-empty videoPath selects the video URL and the local video path. Otherwise the image
     * URL is shown as a still with no video.
     */
    public void setAttachmentData(final String attachmentUrl, final String videoPath, String attachmentVideoUrl, String tempPostID) {
        if(videoPath != null && videoPath.length() > 0) {
            showAttachment(attachmentVideoUrl, videoPath, tempPostID);
        } else {
            showAttachment(attachmentUrl, "", tempPostID);
        }
    }

    /**
     * A null or empty URL hides the attachment frame and disables send, but leaves the stored
     * attachment fields as they were.
     */
    public final void showAttachment(final String attachmentUrl, final String videoPath, String tempPostID) {
        if(attachmentUrl != null && attachmentUrl.length()>0) {
            messageInput.getRlAttachment().setVisibility(View.VISIBLE);
            hasAttachment = true;
            tempPostId = tempPostID;
            this.attachmentUrl = attachmentUrl;

            if(videoPath != null && videoPath.length() > 0) {
                this.videoPath = videoPath;
                // Building the thumbnail reads local files for the post, so it runs on a
                // background executor. It reads the tempPostId field at the moment the task runs.
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        String previewImagePath = SettingsController.getPathForLocalContentThumbnail(tempPostId);
                        final String thumbnailPath = ImageUtilities.createThumbnailForVideoPost(SettingsController.getPathForRawContent(tempPostId),
                                SettingsController.getPathForLocalContentOverlay(tempPostId),
                                previewImagePath);

                        // The fragment may have detached while the thumbnail was being built, or
                        // the thumbnail may have failed. In either case the result is dropped.
                        if(getActivity()!= null && thumbnailPath != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    File imgFile = new File(thumbnailPath);
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // inSampleSize 2 decodes at half width and half height, a
                                    // quarter of the pixels; a 1280x720 thumbnail becomes 640x360.
                                    options.inSampleSize = 2;
                                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getPath(), options);
                                    messageInput.getIvAttachment().setImageBitmap(myBitmap);
                                }
                            });

                        }
                    }
                });
            } else {
               this.videoPath = null;

               if(attachmentUrl != null) {
                   // The bubble drawable is tinted with the theme's secondary colour and used for
                   // the loading, error and null-URL states. Color.parseColor throws if the string
                   // is not a parseable colour.
                   String color = AppConfigController.getInstance(context).getThemeSecondaryColor();
                   Drawable placeHolder = ContextCompat.getDrawable(context, R.drawable.rounded_corner_message_buuble);
                   placeHolder.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);

                   Glide.with(context)
                           .load(attachmentUrl)
                           .centerCrop()
                           .placeholder(placeHolder)
                           .error(placeHolder)
                           .fallback(placeHolder)
                           .into(messageInput.getIvAttachment());
               }
            }
            // Send is enabled for any non-empty attachment URL, even when the text is empty.
            messageInput.getButton().setEnabled(true);

        } else {
            messageInput.getRlAttachment().setVisibility(View.GONE);            messageInput.getButton().setEnabled(false);

        }

    }


    /**
     * The capture runs on a background executor; captureBlurBitmap posts the result back to the UI
     * thread itself.
     */
    public void setBackgroundViewToBlur(View mBackgroundView) {

        this.mBackgroundView = mBackgroundView;

        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                captureBlurBitmap();
            }
        });
    }


    public void setCreatePostPopoverInterface(CreatePostPopoverInterface listener) {
        this.listener = listener;
    }

    public void setInterfaceShowBlurView(InterfaceShowBlurView interfaceShowBlurView) {
        this.blurView = interfaceShowBlurView;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        if(titleView != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * Any exception from the capture is logged and leaves blurredBitmap null. In that case the
     * background image is left unchanged.
     */
    public final void captureBlurBitmap() {

        Rect rect = new Rect();
        blurredBitmap = null;
        try {
            blurredBitmap = ImageUtilities.getBitmapFromView(mBackgroundView);
        } catch(Exception e) {
            Log.d(TAG, e.getMessage()+"");
        }
        // Skips the UI update when the fragment is no longer attached.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (blurredBackground != null && blurredBitmap != null) {
                        blurredBackground.setImageBitmap(blurredBitmap);
                    }
                }
            });
        }
    }


    public final void openMediaPicker() {
        // Each pick gets a new temporary post id, passed to the picker as "tempUserPostId". The
        // request is started on the activity, so the activity receives the result, not this
        // fragment.
        String newTempPostId = SettingsController.generateTemporaryUserpostID();
        Intent intent = new Intent(getActivity(), ChooseMediaWelcomeActivity.class);
        intent.putExtra("tempUserPostId", newTempPostId);
        getActivity().startActivityForResult(intent, requestCode == 0? PICK_MEDIA_TO_UPLOAD_WELCOME : requestCode);
    }

    public final void submitContent(CharSequence input) {
        String message = input.toString().trim();
        // The media path needs both hasAttachment and a tempPostId; otherwise only the text is
        // sent. listener is not checked here, so setCreatePostPopoverInterface has to be called
        // before the user submits.
        if(hasAttachment && tempPostId != null) {
            listener.onMediaItemSubmitted(attachmentUrl, videoPath, tempPostId, message);
            // Asks the host to remove the popover right after the media is handed off, then shows
            // the posting spinner.
            listener.removeCreatePostPopover();
            displayProgressView();
        } else {
            submitTextOnly(message);

        }
    }

    public final void submitTextOnly(String body) {
        // An empty body is sent only when messages are optional. Otherwise nothing is sent and no
        // spinner appears.
        if(body.length() > 0  || messagesOptional) {
            listener.textSubmitted(body);
            displayProgressView();

        }
    }


    /**
     * Host callbacks: remove the popover, submit a media post with its remote URL, local video
     * path and temporary id, or submit a text-only post.
     */
    public interface CreatePostPopoverInterface {
        void removeCreatePostPopover();
        void onMediaItemSubmitted(String attachmentUrl, String videoPath, String tempPostId, String text);
        void textSubmitted(String text);
    }

}
