/*
 * Hosts one of two post-composition screens and returns the finished post to the caller as a JSON
 * string. onCreate reads an optional "data" extra. A Community with a non-empty hub id opens the
 * hub-admin fragment. No extra at all opens the welcome-post popover, and a "data" extra without a
 * hub id opens neither. Each fragment reports back through callbacks that build a Message for the
 * signed-in user from SettingsController values. setResultAndFinish wraps that Message in an
 * FMessage, serialises it with Gson under the "data" result extra and finishes, and a null Message
 * cancels instead. Picker results come back through onActivityResult and are routed to whichever
 * fragment is showing.
 */
package com.g.ralvatia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.controllers.WelcomePostsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.fragments.CreateHubAdminPostFragment;
import com.g.ralvatia.fragments.CreatePostPopoverFragment;
import com.g.ralvatia.interfaces.InterfaceShowBlurView;
import com.g.ralvatia.retrofit.model.Community;
import com.g.ralvatia.retrofit.model.WelcomeContent.WelcomeContent;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;
import com.g.ralvatia.service.UploadWelcomePostService;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatePostActivity extends CircleRevealActivity {

    /**
     * JSON shape of a newly created post that is handed back to the caller. The snake_case getters
     * and setters mirror the serialized key names rather than the Java field names.
     */
    public static class FMessage {

        @Expose
        @SerializedName("body")
        public String body;
        @Expose
        @SerializedName("datetime")
        public long datetime;
        @Expose
        @SerializedName("likes")
        public int likes;
        @Expose
        @SerializedName("message")
        public String message;
        @Expose
        @SerializedName("photo_url")
        public String photoUrl;
        @Expose
        @SerializedName("posted_by")
        public FUser postedBy;
        @Expose
        @SerializedName("posts")
        public int posts;
        @Expose
        @SerializedName("profile_pic_url")
        public String profilePicUrl;
        @Expose
        @SerializedName("temporary_userpost_id")
        public String temporaryUserpostId;
        @Expose
        @SerializedName("user_name")
        public String userName;
        @Expose
        @SerializedName("user_id")
        public String userId;
        @Expose
        @SerializedName("userpost_id")
        public String userpostId;
        @Expose
        @SerializedName("is_uploading")
        public boolean isUploading;
        @Expose
        @SerializedName("video_url")
        public String videoUrl;
        @Expose
        @SerializedName("thumbnail")
        public String thumbnail;
        @Expose
        @SerializedName("thumbnail_base")
        public String thumbnailBase;
        @Expose
        @SerializedName("is_liked")
        public boolean isLiked;

        /**
         * Builds a post that has no server id yet: userpostId is the empty string and
         * temporaryUserpostId carries the Message's id. The timestamp is the moment of
         * construction, not a time taken from the Message. Counters start at zero and isLiked at
         * false. Name, picture and text are copied twice: userName and profilePicUrl appear both
         * here and inside postedBy, and message duplicates body.
         */
        public FMessage(Message message, String videoFilePath, Context context) {
            this.postedBy = new FUser(message.getUser(), context);
            this.userId = message.getUser().getId();
            this.body = message.getText();
            this.userpostId = "";
            this.temporaryUserpostId = message.getId();
            this.datetime = System.currentTimeMillis();
            this.likes = 0;
            this.posts = 0;
            this.userName = this.postedBy.userName;
            this.profilePicUrl = this.postedBy.profilePicUrl;
            this.message = this.body;
            this.isLiked = false;
            // Every media callback in this activity calls setLocalUri(true) before reaching here,
            // so photo and video posts are always serialized with is_uploading true.
            this.isUploading = message.isLocalUri();
            // Text-only posts skip this block, so thumbnail, photo, video and thumbnailBase stay
            // null, and default Gson omits them from the JSON. With an image, the image URL always
            // becomes the thumbnail. Example: image "/p.jpg" with video path "" gives photo_url
            // "/p.jpg" and no video_url. Image "/t.jpg" with video "/v.mp4" gives video_url
            // "/v.mp4", thumbnail "/t.jpg" and no photo_url.
            if (!TextUtils.isEmpty(message.getImageUrl())) {
                this.thumbnail = message.getImageUrl();
                if (TextUtils.isEmpty(videoFilePath))
                    this.photoUrl = message.getImageUrl();
                else this.videoUrl = videoFilePath;
                // The thumbnail string is passed to ImageUtilities.getBase64ImageFromPath and its
                // result is embedded directly in the JSON.
                this.thumbnailBase = ImageUtilities.getBase64ImageFromPath(this.thumbnail);
            }
        }

        public String getBody() {
            return body;
        }

        public long getDatetime() {
            return datetime;
        }

        public int getLikes() {
            return likes;
        }

        public String getMessage() {
            return message;
        }

        public String getPhoto_url() {
            return photoUrl;
        }

        public FUser getPosted_by() {
            return postedBy;
        }

        public int getPosts() {
            return posts;
        }

        public String getProfile_pic_url() {
            return profilePicUrl;
        }

        public String getTemporary_userpost_id() {
            return temporaryUserpostId;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getThumbnail_base() {
            return thumbnailBase;
        }

        public String getUser_id() {
            return userId;
        }

        public String getUser_name() {
            return userName;
        }

        public String getUserpost_id() {
            return userpostId;
        }

        public String getVideo_url() {
            return videoUrl;
        }

        public boolean isIs_liked() {
            return isLiked;
        }

        public boolean isIs_uploading() {
            return isUploading;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public void setIs_liked(boolean is_liked) {
            this.isLiked = is_liked;
        }

        public void setIs_uploading(boolean is_uploading) {
            this.isUploading = is_uploading;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPhoto_url(String photo_url) {
            this.photoUrl = photo_url;
        }

        public void setPosted_by(FUser posted_by) {
            this.postedBy = posted_by;
        }

        public void setPosts(int posts) {
            this.posts = posts;
        }

        public void setProfile_pic_url(String profile_pic_url) {
            this.profilePicUrl = profile_pic_url;
        }

        public void setTemporary_userpost_id(String temporary_userpost_id) {
            this.temporaryUserpostId = temporary_userpost_id;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setThumbnail_base(String thumbnail_base) {
            this.thumbnailBase = thumbnail_base;
        }

        public void setUser_id(String user_id) {
            this.userId = user_id;
        }

        public void setUser_name(String user_name) {
            this.userName = user_name;
        }

        public void setUserpost_id(String userpost_id) {
            this.userpostId = userpost_id;
        }

        public void setVideo_url(String video_url) {
            this.videoUrl = video_url;
        }

        @Override
        public String toString() {
            // This output is the payload of the "data" result extra. A plain new Gson() ignores
            // @Expose, so every non-transient field is written, including the nested FUser. Null
            // fields are dropped because null serialization is off by default.
            return new Gson().toJson(this);
        }
    }

    /**
     * Snapshot of the post's author as nested under "posted_by".
     */
    public static class FUser {

        @Expose
        @SerializedName("company_name")
        public String companyName;
        @Expose
        @SerializedName("profile_pic_url")
        public String profilePicUrl;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("user_id")
        public String userId;
        @Expose
        @SerializedName("user_name")
        public String userName;

        public FUser(User user, Context context) {
            this.userId = user.getId();
            this.profilePicUrl = user.getAvatar();
            this.userName = user.getName();
            this.companyName = user.getCompanyTitle();
            // The title is read from the device's stored settings, not from the User passed in.
            // When the User comes from buildUser, companyName and title therefore hold the same
            // settings title.
            this.title = SettingsController.getTitle(context);
        }

        public String getCompany_name() {
            return companyName;
        }

        public String getProfile_pic_url() {
            return profilePicUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_id() {
            return userId;
        }

        public String getUser_name() {
            return userName;
        }

        public void setCompany_name(String company_name) {
            this.companyName = company_name;
        }

        public void setProfile_pic_url(String profile_pic_url) {
            this.profilePicUrl = profile_pic_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_id(String user_id) {
            this.userId = user_id;
        }

        public void setUser_name(String user_name) {
            this.userName = user_name;
        }
    }


    /**
     * Parsed from the "data" launch extra, and null when the activity is started without it.
     * showHubAdminPost dereferences it, so it must be set first; getHubTitle tolerates null.
     */
    public Community community;
    /**
     * Each show method replaces these references with a new fragment. The result and callback code
     * reads them to reach whichever fragment is currently on screen.
     */
    public CreateHubAdminPostFragment hubAdminFragment;
    public CreatePostPopoverFragment popoverFragment;

    /**
     * Assembles the signed-in user from SettingsController. Every Message created in this activity
     * uses it as its author. The company title is overwritten with the stored title, which FUser
     * later reads as company_name.
     */
    public final User buildUser(Context context) {
        User user = new User(SettingsController.getUserID(context),
                SettingsController.getUserName(context),
                SettingsController.getProfilePicURL(context),
                false,
                SettingsController.getCompany(context));
        user.setCompanyTitle(SettingsController.getTitle(context));
        return user;
    }

    /**
     * Falls back to the app name when there is no community or its event name is empty. Because
     * onCreate opens the popover only when no "data" extra was given, community is null on that
     * path and the popover title always uses the app name.
     */
    public final String getHubTitle() {
        if (community == null || TextUtils.isEmpty(community.getEventName())) {
            return getString(R.string.app_name);
        } else {
            return community.getEventName();
        }
    }

    /**
     * A null message means cancel: RESULT_CANCELED with no data. Otherwise the caller gets
     * RESULT_OK and a "data" extra holding the FMessage JSON. Either way the activity finishes
     * immediately.
     */
    public final void setResultAndFinish(Message message, String videoFilePath) {
        if (message == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("data", serializeMessage(message, videoFilePath));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public final String serializeMessage(Message message, String videoFilePath) {
        // The application context is used for the settings lookups inside FMessage and FUser, so
        // they do not hold on to this activity.
        return new FMessage(message, videoFilePath, getApplicationContext()).toString();
    }

    /**
     * Requires community to be non-null, since its hub id and event name are read without a check.
     * Each call creates a fresh fragment and wires its callbacks, and every callback ends the
     * activity through setResultAndFinish.
     */
    public final void showHubAdminPost() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        hubAdminFragment = new CreateHubAdminPostFragment();
        hubAdminFragment.setHubId(community.getHubId());
        hubAdminFragment.setHubName(community.getEventName());
        hubAdminFragment.setHubAdminTextSubmitInterface(new CreateHubAdminPostFragment.HubAdminTextSubmitInterface() {
            @Override
            public void hubAdminTextSubmitted(String text, String temporaryUserpostId) {
                // The fragment supplies the temporary id. An empty video path with no image makes
                // this a text-only post.
                Message message = new Message(temporaryUserpostId, buildUser(getApplicationContext()), text);
                setResultAndFinish(message, "");
            }

            @Override
            public void removeCreateHubAdminPost() {
                // Closing the fragment cancels the whole activity rather than returning to an
                // empty screen.
                setResultAndFinish(null, "");
            }
        });
        hubAdminFragment.setHubAdminMediaUploadInterface(new CreateHubAdminPostFragment.HubAdminMediaUploadInterface() {
            @Override
            public void notifyIncomingImage(String imageUrl, String temporaryUserpostID, String body) {
                final Message message = new Message(temporaryUserpostID, buildUser(getApplicationContext()), body);
                message.setImage(new Message.Image(imageUrl));
                message.setLocalUri(true);
                // The empty video path makes FMessage store imageUrl as photo_url.
                setResultAndFinish(message, "");
            }

            @Override
            public void notifyIncomingVideo(String videoFilePath, String imageURL, String temporaryUserpostID, String body) {
                final Message message = new Message(temporaryUserpostID, buildUser(getApplicationContext()), body);
                message.setImage(new Message.Image(imageURL));
                message.setLocalUri(true);
                // The video path makes FMessage store it as video_url, with imageURL kept only as
                // the thumbnail.
                setResultAndFinish(message, videoFilePath);
            }
        });
        hubAdminFragment.setInterfaceShowBlurView(new InterfaceShowBlurView() {
            @Override
            public void hideBlurView() {

            }

            @Override
            public void showBlurView() {

            }
        });

        if (hubAdminFragment.isAdded()) {
            ft.show(hubAdminFragment);
        } else {
            // Placed in createProfileContainer and tagged with the class's simple name, so it can
            // be found again with findFragmentByTag.
            ft.add(R.id.createProfileContainer, hubAdminFragment, CreateHubAdminPostFragment.class.getSimpleName());
        }
        ft.addToBackStack(CreateHubAdminPostFragment.class.getSimpleName());
        // Commits even after the activity state has been saved, avoiding the IllegalStateException
        // a plain commit would throw there, at the cost of the change being lost if state is
        // restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Shown when the activity is launched without a "data" extra. Unlike the hub-admin path, a
     * media post here is uploaded through UploadWelcomePostService and a text post is sent to the
     * server before the activity closes.
     */
    public final void showCreatePostPopover() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        popoverFragment = CreatePostPopoverFragment.newInstance();
        // onActivityResult accepts 12356 alongside PICK_MEDIA_TO_UPLOAD_WELCOME, so a change to
        // this code must be matched there.
        popoverFragment.setRequestCode(12356);
        popoverFragment.setAreAttachmentsSupported(true);
        popoverFragment.setAreMessagesOptional(false);
        // The create_welcome_post_title string is formatted with the hub title.
        popoverFragment.setTitleText(String.format(getString(R.string.create_welcome_post_title), getHubTitle()));
        popoverFragment.setBackgroundViewToBlur(findViewById(R.id.createProfileBG));
        popoverFragment.setCreatePostPopoverInterface(new CreatePostPopoverFragment.CreatePostPopoverInterface() {

            // The content type is VIDEO for any non-empty video path and PHOTO otherwise. Both
            // branches register the item with SettingsController under the temporary id. The
            // upload is enqueued and the activity finishes at once, so the upload runs in the
            // service after this screen has closed, and the caller receives a local-URI post.
            @Override
            public void onMediaItemSubmitted(String imageURL, String videoFilePath, String temporaryUserpostId, String body) {
                WelcomeContent welcomeContent;
                if (!TextUtils.isEmpty(videoFilePath)) {
                    welcomeContent = new WelcomeContent(temporaryUserpostId, WelcomeContent.CONTENT_TYPE.VIDEO);
                    SettingsController.addWelcomeContentToBeUploaded(
                            CreatePostActivity.this,
                            welcomeContent);
                } else {
                    welcomeContent = new WelcomeContent(temporaryUserpostId, WelcomeContent.CONTENT_TYPE.PHOTO);
                    SettingsController.addWelcomeContentToBeUploaded(
                            CreatePostActivity.this,
                            welcomeContent);
                }

                final Intent mServiceIntent = new Intent(CreatePostActivity.this, UploadWelcomePostService.class);
                ToolsAndFunctions.showLogs("Upload Service UUID -> " + temporaryUserpostId);
                mServiceIntent.putExtra("temporaryUserpostID", temporaryUserpostId);
                mServiceIntent.putExtra("body", body);

                // Enqueued before setResultAndFinish so the work is handed off while the activity
                // is still alive.
                UploadWelcomePostService.enqueueWork(CreatePostActivity.this, mServiceIntent);

                Message message = new Message(temporaryUserpostId, buildUser(getApplicationContext()), body);
                message.setImage(new Message.Image(imageURL));
                message.setLocalUri(true);

                setResultAndFinish(message, videoFilePath);
            }

            @Override
            public void removeCreatePostPopover() {
                // Finishes without calling setResult, so the caller receives the platform default
                // of RESULT_CANCELED with no data.
                finish();
            }

            @Override
            public void textSubmitted(String text) {
                // Text posts get their id here, while media posts receive theirs from the
                // fragment.
                final String temporaryUserpostId = SettingsController.generateTemporaryUserpostID();
                ToolsAndFunctions.showLogs("Text submitted UUID -> " + temporaryUserpostId);
                final Message message = new Message(temporaryUserpostId, buildUser(getApplicationContext()), text);
                // Online, the post is sent with the last known location and the current time in
                // milliseconds as strings; for example, latitude 51.5 is sent as "51.5". The
                // activity closes only on success. On error a toast is shown and the progress view
                // is hidden, keeping the popover open so the text can be resubmitted.
                if (NetworkHelper.isOnline(CreatePostActivity.this)) {
                    Location lastLocation = SettingsController.getLastLocation(getApplicationContext());

                    WelcomePostsController.getInstance().createWelcomePost(SettingsController.getUserID(getApplicationContext()),
                            SettingsController.getAuthKey(getApplicationContext()),
                            SettingsController.getNetworkId(getApplicationContext()),
                            temporaryUserpostId,
                            "" + lastLocation.getLatitude(),
                            "" + lastLocation.getLongitude(),
                            text,
                            String.valueOf(System.currentTimeMillis()), new WelcomePostsController.WelcomePostCreatedListener() {
                                @Override
                                public void onError() {
                                    ToolsAndFunctions.showToast(getApplicationContext(), getString(R.string.hub_broadcast_failed_message));
                                    popoverFragment.hideProgressView();
                                }

                                @Override
                                public void onSuccess() {
                                    setResultAndFinish(message, "");
                                }
                            });
                } else {
                    // Offline, nothing is sent, and dismissing the warning hides the progress view
                    // so the popover becomes usable again.
                    ToolsAndFunctions.showInfoPopup(CreatePostActivity.this,
                            ToolsAndFunctions.getHexColorBar(),
                            SweetAlertDialog.WARNING_TYPE,
                            getString(R.string.check_internet_connection),
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    popoverFragment.hideProgressView();
                                }
                            });

                }
            }
        });
        popoverFragment.setInterfaceShowBlurView(new InterfaceShowBlurView() {
            @Override
            public void hideBlurView() {

            }

            @Override
            public void showBlurView() {

            }
        });

        ft.add(R.id.createProfileContainer, popoverFragment, CreatePostPopoverFragment.class.getSimpleName());
        ft.addToBackStack(CreatePostPopoverFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Results for PICK_MEDIA_TO_UPLOAD_HUB_ADMIN are forwarded to the hub admin fragment, which
        // handles them itself.
        if (requestCode == CreateHubAdminPostFragment.PICK_MEDIA_TO_UPLOAD_HUB_ADMIN && hubAdminFragment != null) {
            if (hubAdminFragment != null) {
                hubAdminFragment.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            }
            return;
        }

        // Only successful picks are handled. The extra keyed "imagePath" is passed on as the video
        // path and "editedFilePath" as the image path.
        if ((requestCode == CreatePostPopoverFragment.PICK_MEDIA_TO_UPLOAD_WELCOME || requestCode == 12356) && resultCode == RESULT_OK) {

            String thumbnailPath = imageReturnedIntent.getStringExtra("thumbnailPath");
            String imagePath = imageReturnedIntent.getStringExtra("editedFilePath");
            String videoPath = imageReturnedIntent.getStringExtra("imagePath");
            String temporaryUserPostId = imageReturnedIntent.getStringExtra("temporaryUserPostId");

            // If the popover is no longer attached, the picked attachment is dropped.
            if ((popoverFragment != null) && popoverFragment.isAdded()) {
                popoverFragment.setAttachmentData(thumbnailPath, imagePath, videoPath, temporaryUserPostId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always cancels and closes the whole activity; super is not called, so fragments on
        // the back stack are never popped one at a time.
        setResultAndFinish(null, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the content is laid out behind the status bar from the
        // first frame.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_post);

        // Called with this context before the static theme getters below, and its return value is
        // unused.
        AppConfigController.getInstance(this);

        ToolsAndFunctions.setStatusBarBackgroundColor(this, Color.parseColor(AppConfigController.getThemePrimaryColor()));
        findViewById(R.id.createProfileBG).setBackground(AppConfigController.getThemeDefaultBackgroundColours());

        RealtimeBlurView bvProfileBG = findViewById(R.id.bvHubScreen);

        // With a "data" extra, the hub-admin screen is shown only when the parsed community has a
        // non-empty hub id. Otherwise the activity stays open with no fragment.
        if (getIntent().hasExtra("data")) {
            String jsonCommunity = getIntent().getStringExtra("data");
            Gson gson = new Gson();
            community = gson.fromJson(jsonCommunity, Community.class);
            if (community != null && !TextUtils.isEmpty(community.getHubId())) {
                showHubAdminPost();
            }
        } else {
            //open popover to create non-hub admin post
            showCreatePostPopover();
        }

    }

    /**
     * Static form of buildUser that reads the user through the given activity.
     */
    public static User getCurrentUser(CreatePostActivity activity, Context context) {
        return activity.buildUser(context);
    }

    /**
     * Static form of setResultAndFinish, so the given activity returns the message or cancels and
     * then finishes.
     */
    public static void finishWithResult(CreatePostActivity activity, Message message, String videoFilePath) {
        activity.setResultAndFinish(message, videoFilePath);
    }
}
