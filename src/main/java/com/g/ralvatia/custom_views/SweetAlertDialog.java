/*
 * Shows a full-screen modal alert with a title, content text, confirm and cancel image buttons,
 * and one icon frame picked by an integer alert type, animated in and out. The constructor loads
 * the animations and, for an Activity context, schedules a capture of the home screen for the next
 * pre-draw or tries it at once. onCreate binds the views and reapplies what the fluent setters
 * stored earlier, and onStart plays the modal-in and type animations. Every close goes through
 * dismissInternal, whose modal-out listener finally calls the base Dialog's cancel or dismiss
 * according to cancelRequested. Setters write fields first so they work before the views exist.
 */
package com.g.ralvatia.custom_views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.HomeActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.IAlertClosed;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.github.mmin18.widget.RealtimeBlurView;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * To know if the device is Honeycomb MR1 or a superior version.
     */
    public static final boolean IS_POST_HONEYCOMB_MR1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    /**
     * The normal type of sweet alert.
     */
    public static final int NORMAL_TYPE = 0;
    /**
     * The error type of sweet alert.
     */
    public static final int ERROR_TYPE = 1;
    /**
     * The success type of sweet alert.
     */
    public static final int SUCCESS_TYPE = 2;
    /**
     * The warning type of sweet alert.
     */
    public static final int WARNING_TYPE = 3;
    /**
     * The custom image type of sweet alert.
     */
    public static final int CUSTOM_IMAGE_TYPE = 4;
    /**
     * The progress type of sweet alert.
     */
    public static final int PROGRESS_TYPE = 5;
    /**
     * The next three types are handled only in setAlertType: SKIP shows both buttons and loads
     * customImageUrl, BIO shows blankView and both buttons, CONFIRMATION shows both buttons with
     * the warning frame.
     */
    public static final int SKIP_TYPE = 6;
    public static final int BIO_TYPE = 7;
    public static final int CONFIRMATION_TYPE = 8;

    /**
     * Constructor context, later cast to HomeActivity by captureScreenShot and passed to
     * AppConfigController in onCreate.
     */
    public Context context;
    /**
     * Only stored and returned by setViewToBlur and getViewToBlur within this class.
     */
    public View viewToBlur;
    public View contentView;
    /**
     * blankView is made visible only for BIO_TYPE, and maskLeft and maskRight get the success mask
     * animations.
     */
    public View blankView;
    public TextView fakeTextView;
    public View maskLeft;
    public View maskRight;

    /**
     * Modal view container.
     */
    public LinearLayout loadingView;

    /**
     * Modal title.
     */
    public TextView titleTextView;

    /**
     * Modal content.
     */
    public TextView contentTextView;

    //FRAME CONTAINERS
    public FrameLayout progressFrame;
    /**
     * Icon frames shown one at a time according to alertType; hideAllViews hides them again before
     * a type change.
     */
    public FrameLayout errorFrame;
    public FrameLayout warningFrame;
    public FrameLayout successFrame;

    /**
     * Positive modal button.
     */
    public ActionImageView confirmButton;

    /**
     * Negative modal button.
     */
    public ActionImageView cancelButton;

    //CONTENT IMAGE VIEWS
    public ScreenShotData screenShot;
    /**
     * Besides showing nothing when capture fails, a null value here tells loadScreenShot that
     * onCreate has not bound the views yet.
     */
    public ImageView blurImageView;
    public ImageView errorX;
    public SuccessTickView successTick;
    public ImageView customImageView;

    /**
     * Values written by the setters even before onCreate, so onCreate can push them into the views
     * once these exist.
     */
    public Drawable customImage;
    public String customImageUrl;
    public boolean showCancelButton;
    public boolean showContentText;
    public String titleText;
    public String contentText;
    public String confirmText;
    public String cancelText;
    public int alertType;
    /**
     * Read once at construction and used only as the status bar colour on Lollipop and later.
     */
    public int color = ToolsAndFunctions.getHexColourIntroBackground();

    /**
     * A set cancel or confirm listener replaces the default animated dismiss on click,
     * backPressListener replaces all default back handling, and iAlertClosed is told as soon as
     * the dismiss animation starts.
     */
    public OnSweetClickListener cancelClickListener;
    public OnSweetClickListener confirmClickListener;
    public OnSweetClickListener backPressListener;
    public IAlertClosed iAlertClosed;

    /**
     * Loaded once in the constructor and reused on every show and type change.
     */
    public Animation errorFrameInAnimation;
    public AnimationSet errorXInAnimation;
    public Animation successBowAnimation;
    public AnimationSet successMaskAnimation;
    public AnimationSet modalInAnimation;
    public AnimationSet modalOutAnimation;
    public Animation fadeOutAnimation;

    /**
     * Decor view of the host Activity, not of this dialog; it stays null for a non-Activity
     * context.
     */
    public ViewGroup decorView;

    /**
     * Whether the dialog is cancelled rather than dismissed once the out animation ends.
     */
    public boolean cancelRequested;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    /**
     * Makes the dialog cancelable by back press but not by a touch outside, then prepares the
     * screenshot and the animations.
     */
    public SweetAlertDialog(Context context, int alertType) {
        // setCancelable on Touch outside defaults to false
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        this.context = context;

        // Only an Activity has a window to watch; for other contexts no screenshot is scheduled
        // here.
        if (context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            // At construction blurImageView is still null, so loadScreenShot returns at once;
            // onCreate and the pre-draw callback call it again later.
            if (decorView.isShown()) {
                //Initializing the blurred background
                loadScreenShot();
            } else {
                //Right time to do the blur is when the view is rendered and shown.
                decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
        }

        this.alertType = alertType;
        errorFrameInAnimation = OptAnimationLoader.loadAnimation(getContext(), R.anim.error_frame_in_local);
        errorXInAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.error_x_in_local);
        // On SDK 10 and below the alpha animation is removed from the set
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Finds the index of the first AlphaAnimation child; if the loop runs to the end,
            // index equals the size and nothing is removed. For children [scale, alpha, translate]
            // the loop stops at index 1 and that child is removed.
            List<Animation> childAnims = errorXInAnimation.getAnimations();
            int index = 0;
            for (; index < childAnims.size(); index++) {
                if (childAnims.get(index) instanceof AlphaAnimation) {
                    break;
                }
            }
            if (index < childAnims.size()) {
                childAnims.remove(index);
            }
        }
        successBowAnimation = OptAnimationLoader.loadAnimation(getContext(), R.anim.success_bow_roate);
        successMaskAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.success_mask_layout);
        modalInAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        modalOutAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        // When the modal slides out, the content is hidden and the real close is posted to run
        // after this animation callback has returned.
        modalOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The base class methods are called because this class overrides cancel()
                        // to start dismissInternal, which would start the out animations again
                        // instead of closing.
                        if (cancelRequested) {
                            SweetAlertDialog.super.cancel();
                        } else {
                            SweetAlertDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Fade out animation to fade out the alert dialog
        fadeOutAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime,
                                            Transformation transformation) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        fadeOutAnimation.setDuration(120);
    }

    /**
     * The view preDrawListener
     */
    public final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            decorView.getViewTreeObserver().removeOnPreDrawListener(this);
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    loadScreenShot();
                    onLayoutReady();
                }
            });

            return true;
        }
    };

    /**
     * Overlays one bitmap on top of another, aligned to the bottom of the base.
     * Both input bitmaps are recycled.
     *
     * @param base    The base bitmap that will be drawn at the origin.
     * @param overlay The bitmap that will be drawn on to the <code>base</code>
     * @return The combined bitmap
     */
    public static Bitmap overlay(Bitmap base, Bitmap overlay) {
        // The result has the size and config of base; overlay is drawn at x 0 and y base height
        // minus overlay height, so for a 2000 px base and a 160 px overlay it lands at y 1840. A
        // taller overlay gets a negative y and loses its top. Callers must not touch either input
        // afterwards, because both are recycled.
        Bitmap bmOverlay = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(base, new Matrix(), null);
        canvas.drawBitmap(overlay, 0, base.getHeight() - overlay.getHeight(), null);
        base.recycle();
        overlay.recycle();
        return bmOverlay;
    }

    /**
     * Animate the provided view between the provided alpha values, and execute
     * the provided endAction when the animation has completed. If the device is
     * Honeycomb MR1 or above, this will operate on the native Animation
     * framework, and on a compatibility-layer animation on older devices.
     *
     * @param v           The view to animate
     * @param startAlpha  The alpha value to start the animation with
     * @param endAlpha    The alpha value to use when the animation ends
     * @param duration    The animation duration, in milliseconds
     * @param endAction   The {@link Runnable} action to execute when the
     *                    animation has ended.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void animateAlpha(@NonNull final View v,
                                    final float startAlpha,
                                    final float endAlpha,
                                    final int duration,
                                    @NonNull final Runnable endAction) {
        // On the newer path startAlpha is not applied; the view animates from its current alpha to
        // endAlpha.
        if (IS_POST_HONEYCOMB_MR1) {

            ViewPropertyAnimator vpa = v.animate()
                    .alpha(endAlpha)
                    .setDuration(duration);

            if (endAction != null) {
                vpa.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        endAction.run();
                    }
                });
            }
        } else {
            // fillAfter keeps the end alpha once the animation ends, and the end action is posted
            // to the main looper instead of being run inside the animation callback.
            AlphaAnimation alphaAnim = new AlphaAnimation(startAlpha, endAlpha);
            alphaAnim.setDuration(duration);
            alphaAnim.setFillAfter(true);

            if (endAction != null) {
                alphaAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(final Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(final Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(final Animation animation) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(endAction);
                    }

                });
            }

            v.startAnimation(alphaAnim);
        }
    }

    /**
     * Set-up all the views being used into the modal
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Colours the status bar with color, which needs the system bar background flag to take
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.color);
        }

        setContentView(R.layout.alert_dialog_large);
        // The content view is given the full display size in pixels so the modal covers the
        // screen.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        contentView =  getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        titleTextView = findViewById(R.id.title_text);
        titleTextView.setTextColor(Color.WHITE);
        contentTextView = findViewById(R.id.content_text);
        contentTextView.setTextColor(Color.WHITE);
        errorFrame = findViewById(R.id.error_frame);
        errorX = errorFrame.findViewById(R.id.error_x);
        blankView = findViewById(R.id.blankView);
        fakeTextView = findViewById(R.id.lblFakeText);
        successFrame = findViewById(R.id.success_frame);
        progressFrame = findViewById(R.id.progress_dialog);
        successTick = successFrame.findViewById(R.id.success_tick);
        maskLeft = successFrame.findViewById(R.id.mask_left);
        maskRight = successFrame.findViewById(R.id.mask_right);
        customImageView = findViewById(R.id.custom_image);
        warningFrame = findViewById(R.id.warning_frame);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);
        CircularProgressBar bar = findViewById(R.id.progressWheel);

        AppConfigController.getInstance(context);
        // Color.parseColor throws IllegalArgumentException if the configured theme colour string
        // is not a valid colour.
        confirmButton.setColorFilter(Color.parseColor(AppConfigController.getThemePrimaryTextColor()));
        AppConfigController.getInstance(context);
        cancelButton.setColorFilter(Color.parseColor(AppConfigController.getThemePrimaryTextColor()));
        blurImageView = findViewById(R.id.ivToBlur);
        RealtimeBlurView bv = findViewById(R.id.bvAlert);
        // Retries the capture now that blurImageView is bound.
        loadScreenShot();
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        fakeTextView.setText("Hey I'm " + SettingsController.getUserName(getContext()) + "! I've just joined HeyHub in " + SettingsController.getAnyString(getContext(), "area"));

        titleTextView.setTextSize(25.0F);
        contentTextView.setTextSize(20.0F);
        // Pushes the values stored before creation into the views; fromCreate true skips
        // hideAllViews and the type animation, which onStart plays instead.
        setTitleText(titleText);
        setContentText(contentText);
        setCancelText(cancelText);
        setConfirmText(confirmText);
        setAlertType(alertType, true);
        loadingView = findViewById(R.id.loading);
        /**
         * The layout background is made fully transparent.
         */
        loadingView.setBackground(new ColorDrawable(Color.TRANSPARENT));

        /**
         * The following code is necessary to cover the whole screen.
         */
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Called once the decor view is about to be drawn.
     * <p>This method is empty, because there is nothing to accomplish.</p>
     */
    public final void onLayoutReady() {
        //Nothing to do
    }

    /**
     * Called when the dialog starts its dismiss animation.
     * <p>This method is empty, because there is nothing to accomplish.</p>
     */
    public final void onLayoutDismissed() {
        //Nothing to do
    }

    /**
     * Starts the modal in animation and the animation of the current type.
     */
    @Override
    public void onStart() {
        // Runs on every show; onCreate has already bound loadingView by then.
        loadingView.startAnimation(modalInAnimation);
        playTypeAnimation();
    }

    /**
     * The capture is shown in an image view of HomeActivity, not inside the dialog. With no
     * bitmap, blurImageView is hidden and the home image view is hidden too; errors in the first
     * block are printed and end the method.
     */
    public final void loadScreenShot() {
        try {
            if (blurImageView == null) { // Views are not created yet
                return;
            }
            screenShot = captureScreenShot();
            if (screenShot != null && screenShot.bitmap != null) {
                if(screenShot.getHomeActivity() != null) {
                    screenShot.applyBitmap();
                    screenShot.setImageViewVisibility(View.VISIBLE);
                }
                return;
            }
            blurImageView.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        // Any exception here, including one from a null screenShot when capture failed, is
        // ignored.
        try {
            if (screenShot.getHomeActivity() != null)
                screenShot.setImageViewVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }


    /**
     * Takes a screenshot of the home screen.
     *
     * @return the screenshot data, or null if none could be taken
     */
    public final ScreenShotData captureScreenShot() {
        // A context that is not a HomeActivity makes the cast throw, leaving activity null so the
        // method returns null.
        ScreenShotData ssd = new ScreenShotData();
        try {
            ssd.activity = (HomeActivity) context;
        } catch (Exception ex) {
            ssd.activity = null;
        }
        if (ssd.activity != null) {
            try {
                HomeActivity activity = (HomeActivity) ssd.activity;

                //No screen shot while the flutter container is hidden
                int visibility = activity.introMainDashboard.getFlutterContainer().getVisibility();
                // Returns null while the flutter container is hidden or invisible, so no stale
                // image is shown.
                if (visibility == View.GONE || visibility == View.INVISIBLE)
                    return null;

                //This one takes the screen shot of the flutter view
                Bitmap flutterBitmap = RalvatiaApplication.getInstance().getFlutterDelegate().getBitmap();

                //We take an extra screen shot of the bottom tabs to overlay on 'flutterBitmap'
                View layoutTabs = activity.findViewById(R.id.rlBottomTabsContainer);
                // The drawing cache is enabled only long enough to copy it into a new bitmap,
                // which overlay then places along the bottom of the flutter image.
                layoutTabs.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(layoutTabs.getDrawingCache());
                layoutTabs.setDrawingCacheEnabled(false);
                ssd.bitmap = overlay(flutterBitmap, bitmap);
                return ssd;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else return null;
    }

    /**
     * Plays the out animations; the dialog is cancelled or dismissed when they end.
     *
     * @param cancel {@code true} to cancel the dialog, {@code false} to dismiss it.
     */
    public final void dismissInternal(boolean cancel) {
        // Must be set before the animations start, because the modal-out listener reads it when
        // they end.
        cancelRequested = cancel;
        //Start fade out animation to fade out background
        confirmButton.startAnimation(fadeOutAnimation);
        //Start modal out animation to move modal out of view
        loadingView.startAnimation(modalOutAnimation);
        onLayoutDismissed();
        // The listener and the home screenshot view are handled right away, before the out
        // animation has finished.
        if (iAlertClosed != null) iAlertClosed.alertClosed();
        if(screenShot != null && screenShot.getHomeActivity() != null) {
            screenShot.setImageViewVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // With a back-press listener set, that listener alone decides what happens.
        if (backPressListener != null)
            backPressListener.onClick(SweetAlertDialog.this);
        else {
            // The base Dialog's onBackPressed calls cancel() when the dialog is cancelable, and
            // this class's cancel sets cancelRequested to true. If the flag is still false
            // afterwards, the dialog was not cancelable and an animated dismiss is done instead.
            cancelRequested = false;
            super.onBackPressed();
            if (!cancelRequested) dismissWithAnimation();
        }
    }

    /**
     * When an alert change its type, old animation being canceled, and new type animation
     * start if needed.
     *
     * @param alertType The new alert type index
     * @param fromCreate Whether or not this call comes from the onCreate method
     */
    public final void setAlertType(int alertType, boolean fromCreate) {
        // Before onCreate contentView is null, so only the type is stored and onCreate applies it
        // later.
        this.alertType = alertType;
        // call after created views
        if (contentView != null) {
            if (!fromCreate) {
                hideAllViews();
            }
            // NORMAL_TYPE and unknown values fall through, leaving only the default views shown.
            switch (this.alertType) {
                case ERROR_TYPE:
                    errorFrame.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS_TYPE:
                    successFrame.setVisibility(View.VISIBLE);
                    // initial rotate layout of success mask
                    maskLeft.startAnimation(successMaskAnimation.getAnimations().get(0));
                    maskRight.startAnimation(successMaskAnimation.getAnimations().get(1));
                    break;
                case WARNING_TYPE:
                    warningFrame.setVisibility(View.VISIBLE);
                    break;
                case CUSTOM_IMAGE_TYPE:
                    setCustomImage(customImage);
                    break;
                case PROGRESS_TYPE:
                    progressFrame.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                    break;
                case SKIP_TYPE:
                    if (customImageUrl != null)
                        setCustomImageUrl(customImageUrl);
                    confirmButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    break;
                case BIO_TYPE:
                    blankView.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    break;
                case CONFIRMATION_TYPE:
                    confirmButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    warningFrame.setVisibility(View.VISIBLE);
                    break;
            }
            // When the type changes after creation, its animation starts here, because onStart
            // will not run again.
            if (!fromCreate) playTypeAnimation();
        }
    }

    /**
     * Resets for a type change: icons are hidden, confirm is shown again, and running icon
     * animations are cleared. cancelButton and blankView are left as they were.
     */
    public final void hideAllViews(){
        customImageView.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        successFrame.setVisibility(View.GONE);
        warningFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        // reset the views
        errorFrame.clearAnimation();
        errorX.clearAnimation();
        successTick.clearAnimation();
        maskLeft.clearAnimation();
        maskRight.clearAnimation();
    }

    /**
     * Only ERROR_TYPE and SUCCESS_TYPE have icon animations; for every other type this does
     * nothing.
     */
    public final void playTypeAnimation(){
        // play icon animation
        if (this.alertType == ERROR_TYPE) {
            errorFrame.startAnimation(errorFrameInAnimation);
            errorX.startAnimation(errorXInAnimation);
        } else if (this.alertType == SUCCESS_TYPE) {
            successTick.startTickAnim();
            maskRight.startAnimation(successBowAnimation);
        }
    }

    /**
     * Always stores the text; the view is updated only once it exists and the text is not null.
     */
    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        if (titleTextView != null && titleText != null) {
            titleTextView.setText(titleText);
        }
        return this;
    }

    public void setViewToBlur(View viewToBlur) {
        this.viewToBlur = viewToBlur;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        // Non-null text also makes the content view visible.
        if (contentTextView != null && contentText != null) {
            showContentText(true);
            contentTextView.setText(contentText);
        }
        return this;
    }

    public SweetAlertDialog showContentText(boolean isShowContentText) {
        showContentText = isShowContentText;
        if(contentTextView != null) contentTextView.setVisibility(isShowContentText ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        // Non-null text shows the cancel button; null text does not hide it.
        if (cancelButton != null && cancelText != null) {
            showCancelButton(true);
        }
        return this;
    }


    /**
     * Only stores the text; no view is updated here.
     */
    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setCustomImage(Drawable drawable) {
        customImage = drawable;
        // A null drawable is stored but leaves the image view unchanged.
        if (customImageView != null && customImage != null) {
            customImageView.setVisibility(View.VISIBLE);
            customImageView.setImageDrawable(customImage);
        }
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        // Resolves the resource at call time with the current context resources.
        return setCustomImage(getContext().getResources().getDrawable(resourceId));
    }

    public SweetAlertDialog setCustomImageUrl(String customImageUrlString) {
        String TAG = "TAG";
        Log.e(TAG, "SWEET ALERT CUST IMAGE URL::" + customImageUrlString);
        customImageUrl = customImageUrlString;
        if (customImageView != null) {
            // An empty string makes the image invisible while keeping its layout space; otherwise
            // Picasso loads it, with the user icon as placeholder and error image, cropped to 100
            // by 100.
            if (customImageUrl.length() > 0) {
                customImageView.setVisibility(View.VISIBLE);
                Picasso.get().load(customImageUrl)
                        .placeholder(R.drawable.icon_user)
                        .error(R.drawable.icon_user)
                        .transform(new RoundedTransformation(Utils.dpToPx(38, getContext()), 5))
                        .resize(100, 100)
                        .centerCrop().into(customImageView);
            } else customImageView.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShowCancelButton) {
        showCancelButton = isShowCancelButton;
        if (cancelButton != null) {
            cancelButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);
        }
        return this;
    }
    public SweetAlertDialog setBackPressListener(OnSweetClickListener listener) {
        this.backPressListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    /**
     * Entry point for changing type after creation; it hides the old type's views and plays the
     * new type's animation.
     */
    public void changeAlertType(int alertType) {
        setAlertType(alertType, false);
    }

    /**
     * Dismisses the dialog once the out animation has ended.
     */
    public void dismissWithAnimation() {
        dismissInternal(false);
    }

    @Override
    public void cancel() {
        dismissInternal(true);
    }

    @Override
    public void onClick(View v) {
        // If a listener is set, the dialog stays open until that listener closes it; otherwise the
        // click closes it with the animated dismiss.
        if (v.getId() == R.id.cancel_button) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismissWithAnimation();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(SweetAlertDialog.this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public int getAlerType() {
        return alertType;
    }

    public boolean isShowCancelButton() {
        return showCancelButton;
    }

    public boolean isShowContentText() {
        return showContentText;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public View getViewToBlur() {
        return viewToBlur;
    }

    /**
     * Inner class with a private constructor, so only captureScreenShot creates it; it holds the
     * combined bitmap and the HomeActivity that shows it.
     */
    public class ScreenShotData {
        public Bitmap bitmap;
        public Activity activity;
        public ImageView imageView;

        private ScreenShotData() {
        }

        public HomeActivity getHomeActivity() {
            try {
                // captureScreenShot only stores a HomeActivity or null here, so this cast does not
                // fail.
                return (HomeActivity) this.activity;
            } catch (Exception ex) {
                return null;
            }
        }

        public ImageView getImageView() {
            // Looks up the screenshot view in HomeActivity on first use and caches it.
            if (this.imageView == null) this.imageView = this.getHomeActivity().findViewById(R.id.alert_screenshot);
            return this.imageView;
        }

        public void applyBitmap() {
            try {
                this.getImageView().setImageBitmap(this.bitmap);
            } catch (Exception ex) {
            }
        }

        /**
         * Unlike applyBitmap it catches nothing, so callers check getHomeActivity first or wrap
         * the call in a try block.
         */
        public void setImageViewVisibility(int visibility) {
            this.getImageView().setVisibility(visibility);
        }
    }
}
