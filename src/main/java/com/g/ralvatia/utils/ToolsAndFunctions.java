/*
 * Static helpers shared across screens: view fades and slides, status-bar colour changes, themed
 * drawables and form styling built from AppConfigController values, popups, toasts and snackbars,
 * unit and date conversions, simple geographic maths, and bitmap resizing. Animations scheduled on
 * a java.util.Timer always hop back to the main thread before touching views, and each Timer is
 * cancelled once its single task has run. Some popups and tooltips are shown once per key, gated
 * by entries kept in SettingsController. Static fields carry state between calls: the last
 * status-bar colour for the next transition, the two avatar drawables for the match dialog, and
 * the dismissed flag for showSweetAlertPopup.
 */
package com.g.ralvatia.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.Heading;
import com.g.ralvatia.appConfig.models.Normal;
import com.g.ralvatia.appConfig.models.StyleForms;
import com.g.ralvatia.constants.AccessLevel;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.MatchAlertDialog;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.custom_views.toolTips.Tooltip;
import com.g.ralvatia.interfaces.InterfaceKeyboardVisible;
import com.g.ralvatia.interfaces.InterfaceLocationReturned;
import com.g.ralvatia.items.DoublePoint;
import com.g.ralvatia.items.Tuple;
import com.g.ralvatia.location.LocationHandler;
import com.g.ralvatia.retrofit.model.NetworkSelectionModel;
import com.g.ralvatia.retrofit.model.hub.SponsorIcon;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.g.ralvatia.wrappers.utils.Typefaces;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolsAndFunctions {

    /**
     * Status-bar colour memory for setNavigationBarColourChange: the last value is the start
     * colour of the next animation and is overwritten with each new target.
     */
    public static int currentBackgroundColourDrawable, lastBackgroundColourDrawable;
    public static int earthRadius = 6371;
    /**
     * Filled by showMatchedPopup's image loads and read back through the getters when the match
     * dialog is built; a failed profile load leaves the profile drawable null.
     */
    public static Drawable profilePicDrawable, otherPicDrawable;
    /**
     * Tells showSweetAlertPopup's dismiss listener whether a button has already reported the
     * outcome; it is one static flag, so popups open at the same time share it.
     */
    public static boolean dismissed = false;

    static {
        new Random();
        // Both colours start at the same value, so the first status-bar transition begins from
        // this colour.
        currentBackgroundColourDrawable = getHexColourGeoNetworkListNormal();
        lastBackgroundColourDrawable = getHexColourGeoNetworkListNormal();
    }

    public static Drawable getProfilePicDrawable() {
        return profilePicDrawable;
    }

    /**
     * Fades a view in from transparent. A view that is already visible and above 0.95 alpha is
     * left untouched. Otherwise the view is made visible at alpha 0 at once, so it takes its
     * layout space before the fade starts; 50 ms later the timer thread posts a 500 ms fade to the
     * main looper.
     */
    public static void animateInView(final View view) {

        if (view.getVisibility() == View.VISIBLE && view.getAlpha() > 0.95) {
            return;
        }

        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        Timer timer = new Timer();
        TimerTask completeTask = new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling ends this Timer's background thread; every call creates its
                        // own Timer.
                        timer.cancel();
                        view.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Pins the end state even if the animation stopped short of full
                                // opacity.
                                view.setAlpha(1f);
                                view.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        };
        timer.schedule(completeTask, 50);

    }

    /**
     * Fades a view out over 500 ms after a 50 ms timer delay and slides any vertical translation
     * back to 0. It always starts from full opacity, whatever the current alpha. It ends
     * INVISIBLE, so the view keeps its layout space instead of collapsing as it would with GONE.
     */
    public static void animateOutView(final View view) {

        view.setAlpha(1f);

        Timer timer = new Timer();
        TimerTask completeTask = new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        timer.cancel();
                        view.animate().translationY(0).alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                view.setVisibility(View.INVISIBLE);
                                view.setAlpha(0f);
                            }
                        });
                    }
                });
            }
        };
        timer.schedule(completeTask, 50);

    }

    /**
     * Sets the view's background to the form colour from the style config, rounded with the
     * configured corner radius converted from dp to pixels.
     */
    public static void applyStyleFormBackgroundDrawable(Context context, View view) {
        StyleForms localProperties = AppConfigController.getInstance(context).getStyleFormsDetails();
        view.setBackground(makeStyleFormsUIWithCustomColor(context, localProperties.getBgColor()));
    }

    /**
     * Stores the drawable in the shared static and returns the same object so the call can be
     * chained.
     */
    public static Drawable setProfilePicDrawable(Drawable profilePicDrawable) {
        ToolsAndFunctions.profilePicDrawable = profilePicDrawable;
        return profilePicDrawable;
    }

    public static Drawable getOtherPicDrawable() {
        return otherPicDrawable;
    }

    /**
     * Builds a linear gradient through the given colours in array order, using GradientDrawable's
     * default top-to-bottom orientation.
     */
    public static GradientDrawable createBackgroundDrawable(int[] colorArray) {
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setColors(colorArray);
        mGradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return mGradientDrawable;
    }

    /**
     * Returns true the first time it is called for a key and false afterwards, because an unused
     * key is marked in SettingsController before returning. An empty key never counts as used, so
     * it returns true on every call.
     */
    public static boolean canUseSingleString(Context ctx, String uniqueString) {

        SettingsController.getAnyString(ctx, uniqueString);

        if (!hasStringBeenUsed(ctx, uniqueString)) {
            setOneOffString(ctx, uniqueString);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a warning popup only when the default Bluetooth adapter is off or missing; the
     * listener runs when the user confirms. The context must be an Activity, because the
     * five-argument showInfoPopup casts it so it can post onto the UI thread.
     */
    public static void checkBluetoothStatusAndShowAlerts(Context context, final OnBluetoothPopUpClickListener onBluetoothPopUpClickListener) {
        if (!ToolsAndFunctions.isBluetoothEnabled()) {
            ToolsAndFunctions.showInfoPopup(context, ToolsAndFunctions.getHexColorCafe(),
                    SweetAlertDialog.WARNING_TYPE, context.getResources().getString(R.string.community_bluetooth_request),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            onBluetoothPopUpClickListener.onClick();
                        }
                    });
        }
    }

    /**
     * Location counterpart of the Bluetooth check: the popup appears only when LocationHandler
     * reports location off, and it has the same Activity requirement.
     */
    public static void checkLocationStatusAndShowAlerts(Context context, final OnLocationPopUpClickListener onLocationPopUpClickListener) {
        if (!LocationHandler.isLocationEnabled(context)) {
            ToolsAndFunctions.showInfoPopup(context, ToolsAndFunctions.getHexColorCafe(),
                    SweetAlertDialog.WARNING_TYPE, context.getResources().getString(R.string.community_location_request),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            onLocationPopUpClickListener.onClick();
                        }
                    });
        }
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
     * String.equals decides.
     */
    public static boolean compare(String str1, String str2) {
        return (str1 == null ? str2 == null : str1.equals(str2));
    }

    /**
     * Scales by densityDpi / 160, the baseline density; for example, 10 dp at 480 dpi gives 30 px.
     * No rounding is applied.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Same scale through the density factor: 10 dp at density 3.0 gives 30.0 px, unrounded.
     */
    public static float convertDpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Inverse of convertDpToPx: 30 px at density 3.0 gives 10.0 dp.
     */
    public static float convertPxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Parses the string itself with org.json. When it is not a valid JSON object, the stack trace
     * is printed and null is returned.
     */
    public static JSONObject convertStringToJSON(String mString) {
        Gson gsonCanProcess = new GsonBuilder().registerTypeAdapterFactory(new BundleTypeAdapterFactory()).create();
        String json = gsonCanProcess.toJson(mString);
        JSONObject object = null;
        try {
            object = new JSONObject(mString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Converts timestamp to a readable date
     *
     * @param timestamp unix timestamp in milliseconds
     * @return String date
     */
    public static String convertUTCtoString(long timestamp) {

        String sDateTxt = "Just Now";

        // Values under 1000 ms are shown as "Just Now" without computing a span.
        if (timestamp < 1000) {
            return sDateTxt;
        }

        String sPrevious;

        // Elapsed whole seconds since the timestamp. Each larger unit below overwrites the text
        // once it reaches at least one, so the largest unit wins: 90 s first gives "90 seconds ago
        // " and then "1 minute ago ". A timestamp in the future gives a negative span and "0
        // seconds ago".
        Long spanSecond = ((System.currentTimeMillis() - timestamp) / (1000));

        if ((int) (spanSecond / (1)) >= 1) {
            sPrevious = ((int) (spanSecond / (1)) < 2) ? "second ago" : "seconds ago";
            sDateTxt = ((int) (spanSecond / (1)) + " " + sPrevious + " ");
        } else {
            sDateTxt = "0 seconds ago";
        }

        if ((int) (spanSecond / (60)) >= 1) {
            sPrevious = ((int) (spanSecond / (60)) < 2) ? "minute ago" : "minutes ago";
            sDateTxt = ((int) (spanSecond / (60)) + " " + sPrevious + " ");
        }

        if ((int) (spanSecond / (3600)) >= 1) {
            sPrevious = ((int) (spanSecond / (3600)) < 2) ? "hour ago" : "hours ago";
            sDateTxt = ((int) (spanSecond / (3600)) + " " + sPrevious + " ");
        }

        // Days use a different shape: exactly one day becomes "yesterday", and more become the
        // count followed by " days ago " with its spaces, so 3 days gives "3 days ago ".
        if ((int) (spanSecond / (3600 * 24)) >= 1) {
            sPrevious = ((int) (spanSecond / (3600 * 24)) < 2) ? "yesterday" : " days ago ";
            sDateTxt = ((int) (spanSecond / (3600 * 24)) < 2) ? sPrevious :
                    ((int) (spanSecond / (3600 * 24))) + sPrevious;
        }

        // Seven to thirteen days read "last week"; 14 days or more give the week count, such as "2
        // weeks ago ". Weeks are the largest unit, so a year-old timestamp shows 52 weeks.
        if ((int) (spanSecond / (3600 * 24 * 7)) >= 1) {
            sPrevious = ((int) (spanSecond / (3600 * 24 * 7)) < 2) ? "last week" : " weeks ago ";
            sDateTxt = ((int) (spanSecond / (3600 * 24 * 7)) < 2) ? sPrevious :
                    ((int) (spanSecond / (3600 * 24 * 7))) + sPrevious;
        }

        return sDateTxt;

    }

    /**
     * Solid colour with the same radius, in pixels, on all four corners.
     */
    public static GradientDrawable createGradientDrawable(int colour, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(colour);
        return drawable;
    }

    /**
     * setCornerRadii takes x/y pairs in top-left, top-right, bottom-right, bottom-left order, so
     * the four leading zeros keep the top corners square and only the bottom corners are rounded.
     */
    public static GradientDrawable createGradientDrawableWithBottomRadius(int colour, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        drawable.setColor(colour);
        return drawable;
    }

    /**
     * Shows an image popup, once per key when twoOffKey is given: a key that hasStringBeenUsed
     * reports as used suppresses it, and showing the popup stores the key. A null key shows it
     * every time. This uses the setOneOffString storage, not the two-off counters read by
     * showInfoPopup and showPopTip.
     */
    public static void createImagePopupInfo(final Context context, String title, String body, int image,
                                            int notificationColor, final SweetAlertDialog.OnSweetClickListener onSweetClickListener,
                                            final String twoOffKey) {

        if (twoOffKey == null || !hasStringBeenUsed(context, twoOffKey)) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText(title)
                    .setContentText(body)
                    .setCustomImage(image);

            sweetAlertDialog.color = notificationColor;
            if (onSweetClickListener != null) {
                sweetAlertDialog
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                onSweetClickListener.onClick(sweetAlertDialog);
                            }
                        });
            }

            sweetAlertDialog.show();

            // Recorded after show(), so an exception while building or showing the dialog leaves
            // the key unused.
            if (twoOffKey != null) {
                setOneOffString(context, twoOffKey);
            }
        }

    }

    // Draws the bitmap over a blurred shadow of itself
    public static Bitmap createShadow(Bitmap bitmap, int bitmapHeight, int bitmapWidth,
                                      int shadowColor, int shadowSize,
                                      float shadowOffsetX, float shadowOffsetY) {
        // Alpha-only scratch bitmap: only coverage is stored here, and the colour comes later from
        // the paint when the bitmap is drawn.
        Bitmap shadow = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);

        // Create matrices to transform drawables to the output bitmap
        Matrix shadowMatrix = new Matrix();
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The source is fitted, centred and with its aspect ratio kept, into the output area
        // shrunk by the offset, so the shifted copy still fits; for a 100x100 output with offsets
        // 5 and 5, the fit box is 95x95.
        RectF dst = new RectF(0, 0, bitmapWidth - shadowOffsetX, bitmapHeight - shadowOffsetY);
        shadowMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        // Create shadow matrix by post translating
        Matrix bitmapShadowMatrix = new Matrix(shadowMatrix);
        bitmapShadowMatrix.postTranslate(shadowOffsetX, shadowOffsetY);

        // Paint shadow into canvas
        Canvas canvas = new Canvas(shadow);
        Paint paint;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawBitmap(bitmap, shadowMatrix, paint);
        // SRC_OUT keeps the shifted silhouette only where the first, unshifted draw left no
        // coverage, so the shadow is the part that will show from behind the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(bitmap, bitmapShadowMatrix, paint);

        // Blur shadow
        BlurMaskFilter filter = new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.NORMAL);
        // The paint is reset and reused to draw the alpha mask: for an ALPHA_8 bitmap the paint
        // colour fills the covered pixels, and the mask filter blurs them by shadowSize.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(shadowColor);
        paint.setMaskFilter(filter);
        paint.setFilterBitmap(true);

        // Paint actual bitmap to the output bitmap
        Bitmap bmOut = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bmOut);
        canvas.drawBitmap(shadow, 0.0f, 0.0f, paint);
        // The bitmap itself is drawn last, with the unshifted matrix, on top of its shadow.
        canvas.drawBitmap(bitmap, shadowMatrix, null);

        // Clean up
        shadow.recycle();
        // Only the scratch mask is recycled; the caller's source bitmap stays usable.
        return bmOut;
    }

    public static Drawable setOtherPicDrawable(Drawable otherPicDrawable) {
        ToolsAndFunctions.otherPicDrawable = otherPicDrawable;
        return otherPicDrawable;
    }

    /**
     * Multiplies each colour channel by the factor and keeps alpha, so a factor of 0.7 turns red
     * 200 into 140. Negative results are clamped to 0.
     */
    public static int darker(int color, float factor) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a, Math.max((int) (r * factor), 0), Math.max((int) (g * factor), 0),
                Math.max((int) (b * factor), 0));
    }

    /**
     * Converts dp to pixels, rounding to the nearest value by adding 0.5 before truncating: 10.3
     * dp at density 2.0 gives 21.1 and then 21.
     */
    public static int dip2px(Context context, Double number) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (number * scale + 0.5);
    }

    /**
     * Haversine great-circle distance in metres, combined with the elevation difference as the
     * other side of a right triangle. For example, points one degree of latitude apart at the same
     * elevation give about 111195 m, and the same point at elevations 10 and 7 gives 3 m.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2, double el1, double el2) {
        Log.d("Distance", "Distance between points: " + lat1 + "," + lon1 + " - " + lat2 + "," + lon2);
        final int R = 6371; // Radius of the earth

        Double latDistance = Math.toRadians(lat2 - lat1);
        Double lonDistance = Math.toRadians(lon2 - lon1);
        Double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        // Central angle in radians, computed with atan2 from the haversine term a.
        Double c = 2.0 * Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a));
        double distance = R * c * 1000.0; // convert to meters

        double height = el1 - el2;

        // Squared ground distance plus squared height; the square root below gives the
        // straight-line distance.
        distance = Math.pow(Double.valueOf(distance), 2.0) + Math.pow(height, 2.0);

        return Math.sqrt(distance);
    }

    /**
     * Path used before API 16, with the deprecated constructor that takes no Resources and the
     * deprecated background setter.
     */
    @SuppressWarnings("deprecation")
    public static void applyBitmapBackgroundLegacy(View v, Bitmap bitmap) {
        // Before Jelly Bean
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        v.setBackgroundDrawable(bd);
    }

    /**
     * Path for API 16 and up; passing Resources lets the drawable use the display density.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void applyBitmapBackground(View v, Bitmap bitmap) {
        // Jelly Bean and up
        Resources resources = v.getContext().getResources();
        BitmapDrawable bd = new BitmapDrawable(resources, bitmap);
        v.setBackground(bd);
    }

    /**
     * Fades a view from its current alpha property to the target over 500 ms with a legacy
     * AlphaAnimation. That animation changes only how the view is drawn, not getAlpha(), so later
     * calls start from the unchanged property value. Targets above 0.1 make the view visible at
     * once, and targets below 0.1 make it GONE when the fade ends.
     */
    public static void fadeViewToAlpha(View view, float alpha) {
        if (alpha > 0.1) {
            view.setVisibility(View.VISIBLE);
        }
        AlphaAnimation animation = new AlphaAnimation(view.getAlpha(), alpha);
        animation.setDuration(500);
        // Keeps the faded look after the animation ends; a target of exactly 0 skips this, and the
        // GONE set at the end hides the view anyway.
        if (alpha > 0) {
            animation.setFillAfter(true);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!animation.hasEnded()) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (alpha < 0.1) {
                    view.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Formats hours and minutes on a 24-hour clock. The output uses the device's default time
     * zone, which is the zone set last before formatting.
     */
    public static String formatDateAsHHMM(long timeInMillis) {
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm");
        simpleTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar utcTimeCalendar = Calendar.getInstance();
        utcTimeCalendar.setTimeInMillis(timeInMillis);
        simpleTimeFormat.setTimeZone(TimeZone.getDefault());
        return simpleTimeFormat.format(utcTimeCalendar.getTime());
    }

    /**
     * Day/month/year with 24-hour time to the second, in the device's default time zone for the
     * same reason as formatDateAsHHMM.
     */
    public static String formatDateAsHumanReadable(long timeInMillis) {
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("dd/MM/yyyy' 'HH:mm:ss");
        simpleTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar utcTimeCalendar = Calendar.getInstance();
        utcTimeCalendar.setTimeInMillis(timeInMillis);
        simpleTimeFormat.setTimeZone(TimeZone.getDefault());
        return simpleTimeFormat.format(utcTimeCalendar.getTime());
    }

    /**
     * Styles a MaterialEditText from the form config: the text uses the configured colour; hints,
     * helper text and the floating label use that colour at half alpha; and the background is the
     * form colour, rounded with the dp corner radius.
     */
    public static MaterialEditText formatEditTextForConfigJSON(Context context, MaterialEditText materialEditText) {
        StyleForms localProperties = AppConfigController.getInstance(context).getStyleFormsDetails();
        materialEditText.setTextColor(Color.parseColor(localProperties.getTextColor()));

        GradientDrawable shape = makeStyleFormsUIWithCustomColor(context, localProperties.getBgColor());

        materialEditText.setBackground(shape);

        // Half of the text colour's alpha, so an opaque colour ends with alpha 128 after rounding.
        int floatingLabelColor = getColorWithAlpha(Color.parseColor(localProperties.getTextColor()), 0.5f);

        materialEditText.setHintTextColor(floatingLabelColor);
        materialEditText.setAccentTypeface(AppConfigController.getInstance(context).getNormalTextTypeface(context));

        materialEditText.setHelperTextColor(floatingLabelColor);
        materialEditText.setFloatingLabelTextColor(floatingLabelColor);
        materialEditText.setPaddings(15, 0, 15, 0);
        return materialEditText;
    }

    /**
     * Styles a dropdown and its TextInputLayout from the form config. The hint is at full text
     * colour when focused and at half alpha otherwise, and the end icon uses the half-alpha tint.
     * The box stroke is set to zero width, and the dropdown and the layout behind it both get the
     * form colour with the same dp corner radius, so they look like one rounded field.
     */
    public static AutoCompleteTextView formatSpinnerForConfigJSON(Context context, AutoCompleteTextView spinnerView, TextInputLayout textInputLayout) {
        StyleForms localProperties = AppConfigController.getInstance(context).getStyleFormsDetails();
        spinnerView.setTextColor(Color.parseColor(localProperties.getTextColor()));

        GradientDrawable shape = makeStyleFormsUIWithCustomColor(context, localProperties.getBgColor());
        spinnerView.setBackground(shape);

        int labelUnFocusedColor = getColorWithAlpha(Color.parseColor(localProperties.getTextColor()), .5f);
        int labelFocusedColor = getColorWithAlpha(Color.parseColor(localProperties.getTextColor()), 1.0f);

        textInputLayout.setHintTextColor(ColorStateList.valueOf(labelFocusedColor));
        ColorStateList colorStateList = ColorStateList.valueOf(labelUnFocusedColor);
        textInputLayout.setDefaultHintTextColor(colorStateList);
        spinnerView.setHintTextColor(labelUnFocusedColor);
        spinnerView.setHighlightColor(labelFocusedColor);
        // The dropdown list uses a fixed colour resource as its background, independent of the
        // config colours.
        spinnerView.setDropDownBackgroundResource(R.color.black);
        textInputLayout.setBoxStrokeWidth(0);
        textInputLayout.setBoxStrokeColor(Color.parseColor("#07ffffff"));
        textInputLayout.setEndIconTintList(ColorStateList.valueOf(labelUnFocusedColor));
        GradientDrawable shape1 = new GradientDrawable();
        shape1.setCornerRadius(ToolsAndFunctions.dip2px(context, Double.parseDouble(localProperties.getCornerRadius())));
        shape1.setColor(Color.parseColor(localProperties.getBgColor()));
        textInputLayout.setBackground(shape1);
        return spinnerView;
    }

    /**
     * Removes leading and trailing whitespace; a null argument throws NullPointerException.
     */
    public static String formatString(String stringToFormat) {
        return stringToFormat.trim();
    }

    /**
     * Product of two fixed constants and a SecureRandom int from 0 to Integer.MAX_VALUE - 1; a
     * draw of 0 makes the key 0.
     */
    public static BigInteger generateKey() {
        BigInteger bigInteger = new BigInteger("765991029587658").multiply(new BigInteger("549608982399354"));
        Random randomGenerator = new SecureRandom();
        bigInteger = bigInteger.multiply(new BigInteger("" + randomGenerator.nextInt(Integer.MAX_VALUE)));
        return bigInteger;
    }

    /**
     * Throws IllegalArgumentException when the secret is null or shorter than 10 characters. The
     * result is "key,expiry," where expiry is the current time in milliseconds plus validInSeconds
     * * 1000; 900 s adds 900000 ms. The secret itself does not appear in the returned string.
     */
    public static String generateNonce(final String secret, final long validInSeconds) {

        if (secret == null || secret.length() < 10)
            throw new IllegalArgumentException("missing valid secret");

        final BigInteger key = generateKey();
        final long now = System.currentTimeMillis();
        final long exp = now + validInSeconds * 1000;
        final String ep = key + "," + exp + ",";
        return ep;
    }

    /**
     * Package name of the running build with no network selection applied, unlike getPackageName
     * below.
     */
    public static String getActualPackageName(Context context) {
        String actual_package = context.getPackageName();
        return actual_package;
    }

    /**
     * Uses the selected network's name, but decides by its package: a selection whose package is
     * empty falls back to the app_name string resource.
     */
    public static String getAppName(Context context) {
        String app_name = "";

        NetworkSelectionModel networkSelectionModel = SettingsController.getNetworkSelected(context);

        if (networkSelectionModel != null && !TextUtils.isEmpty(networkSelectionModel.getNetworkPackage())) {
            app_name = networkSelectionModel.getNetworkName();
        } else {
            app_name = context.getString(R.string.app_name);
        }

        return app_name;
    }

    /**
     * Approximates the perpendicular distance, in metres, from the current location to the line
     * running from start towards end: the straight distance from start times the sine of the angle
     * between the two bearings. For example, 100 m away at 30 degrees off the path gives 50 m.
     */
    public static double getApproximateDistanceFromLine(Location locationStart, Location locationEnd, Location locationCurrent) {
        double distanceAction = locationStart.distanceTo(locationCurrent);
        // Determine angle subtended by current position and action location vs. action travel path
        double subtendedAngle = locationStart.bearingTo(locationEnd) - locationStart.bearingTo(locationCurrent);
        // Approximate radius to path of travel
        double radiusToTravelPath = Math.sin(Math.abs(subtendedAngle) / 180 * Math.PI) * distanceAction;
        return radiusToTravelPath;
    }

    /**
     * Builds a box reaching distance metres each way from the location, as minLat, minLon, maxLat,
     * maxLon joined by %2C, the URL-encoded comma, ready for a query string. At the equator with
     * 1000 m, latitude spans about 0.008995 degrees each way and longitude about 0.008983.
     */
    public static String getBbox(Location location, double distance) {
        String res = "";
        double distanceWidth = distance;
        double distanceHeight = distance;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // Vertical (degrees of latitude per metre)
        double dy = Math.abs(8.995e-06);
        // Horizontal (distance ~ metres, 1 deg of longitude ~ cos(lat) * 111.32km)
        double dx = 1 / (Math.cos(Math.toRadians(location.getLatitude())) * 111.32);
        // The expression above gives degrees per kilometre, so dividing by 1000 gives degrees per
        // metre to match dy.
        dx = Math.abs(dx / 1000);


        double lonStart = longitude - (dx * distanceWidth);
        double lonEnd = longitude + (dx * distanceWidth);

        double latStart = latitude - (dy * distanceHeight);
        double latEnd = latitude + (dy * distanceHeight);

        res = latStart + "%2C" + lonStart + "%2C" + latEnd + "%2C" + lonEnd;

        return res;

    }

    /**
     * Two-colour gradient with colour1 at the start: at the top when the flag is true, at the
     * bottom when it is false.
     */
    public static GradientDrawable getColorGradient(int colour1, int colour2, boolean topTopBottomOrBottomTop) {
        return new GradientDrawable(topTopBottomOrBottomTop ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colour1, colour2});
    }

    /**
     * Scales the existing alpha rather than replacing it, rounding to the nearest value: alpha 255
     * with ratio 0.5 gives 128, and alpha 128 gives 64. RGB is kept.
     */
    public static int getColorWithAlpha(int color, float ratio) {
        int newColor = 0;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    /**
     * Parses a millisecond timestamp string and formats it as day-month-year hours:minutes in the
     * device time zone; any parse or format failure returns "Unknown Date".
     */
    public static String getDateAbsoluteFromLong(String time) {
        String date = "";
        try {
            long timestamp = Long.parseLong(time);
            date = DateFormat.format("dd-MM-yyyy HH:mm", new Date(timestamp)).toString();
        } catch (Exception e) {
            return "Unknown Date";
        }

        return date;
    }


    /**
     * Ordinal suffix for a day number: 11, 12 and 13 take "th", and otherwise the last digit
     * decides, so 1 and 21 give "st", 22 gives "nd" and 23 gives "rd".
     */
    public static String getDayOfMonthSuffix(int n) {

        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * String concatenation turns a null model field into the text "null".
     */
    public static String getDeviceModel() {
        return "" + Build.MODEL;
    }

    /**
     * Looks up a drawable resource id by name in the app package; getIdentifier returns 0 when no
     * drawable has that name.
     */
    public static int getDrawable(Activity activity, String stringIDPhotoFile) {
        return activity.getResources().getIdentifier(stringIDPhotoFile, "drawable", activity.getPackageName());
    }


    /**
     * Inflates the header layout with no parent, so the root's XML layout params are dropped until
     * the caller adds it to a container. The title uses the heading typeface and the subtitle the
     * normal one, both in white.
     */
    public static View getHeaderView(Context context, String headingText, String subtitle, int backgroundColor) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.header_root, null);
        final float scale = context.getResources().getDisplayMetrics().density;
        LinearLayout viewToSelected = view.findViewById(R.id.placeholder_view);

        TextView textViewTitle = view.findViewById(R.id.tvTitle);
        textViewTitle.setText(headingText);
        textViewTitle.setTypeface(ToolsAndFunctions.getTypeFaceTitle(context));
        textViewTitle.setTextColor(Color.WHITE);

        TextView textViewSubtitle = view.findViewById(R.id.tvSubtitle);
        textViewSubtitle.setText(subtitle);
        textViewSubtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(context));
        textViewSubtitle.setTextColor(Color.WHITE);

        return view;
    }

    /**
     * Fixed palette getters follow, and each parses its literal on every call. Six-digit literals
     * are opaque; eight-digit ones carry their own alpha in the first two digits.
     */
    public static int getHexColorBar() {
        return Color.parseColor("#f9c6b4");
    }

    public static int getHexColorCafe() {
        return Color.parseColor("#acaaea");
    }

    public static int getHexColorFastFood() {
        return Color.parseColor("#bcaada");
    }

    public static int getHexColorNightclub() {
        return Color.parseColor("#ccaaca");
    }

    public static int getHexColorPub() {
        return Color.parseColor("#c78ab3");
    }

    public static int getHexColorRestaurant() {
        return Color.parseColor("#35c0b2");
    }

    public static int getHexColourAdminQueue() {
        return Color.parseColor("#9B51EE");
    }

    public static int getHexColourAirport() {
        return Color.parseColor("#9C27B0");
    }

    public static int getHexColourAutomobile() {
        return Color.parseColor("#e5d335");
    }

    public static int getHexColourBicycle() {
        return Color.parseColor("#34476f");
    }

    public static int getHexColourBlack() {
        return Color.parseColor("#000000");
    }

    public static int getHexColourBlack50() {
        return Color.parseColor("#80000000");
    }

    public static int getHexColourBus() {
        return Color.parseColor("#00A2ED");
    }

    public static int getHexColourChallenges() {
        return Color.parseColor("#00A3AB");
    }

    public static int getHexColourCommunity() {
        return Color.parseColor("#e96464");
    }

    public static int getHexColourConnections() {
        return Color.parseColor("#E91E63");
    }

    public static int getHexColourContactStaff() {
        return Color.parseColor("#9FDFAC");
    }

    public static int getHexColourDashboard() {
        return Color.parseColor("#00cc99");
    }

    public static int getHexColourDirectory() {
        return Color.parseColor("#00dbde");
    }

    public static int getHexColourDiscover() {
        return Color.parseColor("#E196BE");
    }

    public static int getHexColourEducation() {
        return Color.parseColor("#2daf50");
    }

    public static int getHexColourExplore() {
        return Color.parseColor("#009688");
    }

    public static int getHexColourFacebook() {
        return Color.parseColor("#354E91");
    }

    public static int getHexColourFoot() {
        return Color.parseColor("#00b3b3");
    }

    public static int getHexColourForNotificationIconBG() {
        return Color.parseColor("#FFFFFF");
    }

    public static int getHexColourGeoNetworkHeaderConnected() {
        return Color.parseColor("#00cc99");
    }

    public static int getHexColourGeoNetworkHeaderDisconnected() {
        return Color.parseColor("#B8D0DB");
    }

    public static int getHexColourGeoNetworkListNormal() {
        return Color.parseColor("#00cc99");
    }

    public static int getHexColourHere() {
        return Color.parseColor("#A1B8CD");
    }

    public static int getHexColourHubLessPost() {
        return Color.parseColor("#80000000");
    }

    public static int getHexColourIndustry() {
        return Color.parseColor("#607D8B");
    }

    /**
     * Zero as a colour int is fully transparent.
     */
    public static int getHexColourIntroBackground() {
        return 0;
    }

    public static int getHexColourJustInComment() {
        return Color.parseColor("#e5d335");
    }

    public static int getHexColourLeaderboards() {
        return Color.parseColor("#6239ab");
    }

    public static int getHexColourLeaderboardsBronze() {
        return Color.parseColor("#A35C15");
    }

    public static int getHexColourLeaderboardsGold() {
        return Color.parseColor("#FFCF0F");
    }

    public static int getHexColourLeaderboardsSilver() {
        return Color.parseColor("#ADADAD");
    }

    public static int getHexColourManual() {
        return Color.parseColor("#00BCD4");
    }

    public static int getHexColourMatchingOrange() {
        return Color.parseColor("#ffba52");
    }

    public static int getHexColourMe() {
        return Color.parseColor("#839096");
    }

    public static int getHexColourMessages() {
        return Color.parseColor("#EAC7AD");
    }

    public static int getHexColourNotifications() {
        return Color.parseColor("#3F51B5");
    }

    public static int getHexColourOpportunity() {
        return Color.parseColor("#ff8a8a");
    }

    public static int getHexColourPeopleBackground() {
        return Color.parseColor("#c6528e");
    }

    public static int getHexColourPeopleCategorySelectedBackground() {
        return Color.parseColor("#F5AD81");
    }

    public static int getHexColourPeopleCategoryUnselectedBackground() {
        return Color.parseColor("#A47250");
    }

    public static int getHexColourPinnedComment() {
        return Color.parseColor("#FF5722");
    }

    public static int getHexColourProfile() {
        return Color.parseColor("#DAB4A0");
    }

    public static int getHexColourQuickPost() {
        return Color.parseColor("#2eeea3");
    }

    public static int getHexColourSport() {
        return Color.parseColor("#F44336");
    }

    public static int getHexColourSustenance() {
        return Color.parseColor("#009688");
    }

    public static int getHexColourTopComment() {
        return Color.parseColor("#8BC34A");
    }

    public static int getHexColourTown() {
        return Color.parseColor("#9E9E9E");
    }

    public static int getHexColourTrain() {
        return Color.parseColor("#ffa500");
    }

    public static int getHexColourUserNetworks() {
        return Color.parseColor("#ff5353");
    }

    public static int getHexColourUserpostReplies() {
        return Color.parseColor("#F44336");
    }

    public static int getHexColourWelcomePosts() {
        return Color.parseColor("#EE554B");
    }

    public static int getHexColourWhite50() {
        return Color.parseColor("#80ffffff");
    }

    /**
     * Builds a single-line interest chip: text colour, letter spacing and typeface come from the
     * normal-text config, the size is 18 sp and the text is centred. The background is the theme
     * selector, primary colour when checked and secondary otherwise.
     */
    public static TextView getInterestTextView(Context context, String interestValue) {

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 20, 20, 20);

        Normal normal = AppConfigController.getInstance(context).getNormalText();

        TextView textView = new TextView(context);
        ViewCompat.setElevation(textView, 5);
        textView.setTextColor(Color.parseColor(normal.getColour()));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setText(interestValue);

        // The config stores letter spacing as a string, so a non-numeric value throws
        // NumberFormatException here.
        float letterSpacing = Float.parseFloat(normal.getLetterSpacing());

        // setLetterSpacing exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setLetterSpacing(letterSpacing);
        }

        textView.setTypeface(AppConfigController.getNormalTextTypeface(context));
        textView.setLines(1);
        StateListDrawable shape = ToolsAndFunctions.makeSelector(context, 30);
        textView.setBackground(shape);
        textView.setPadding(40, 20, 40, 20);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Converts a distance in metres and a bearing in degrees into longitude and latitude shifts in
     * degrees, returned as a Tuple with the longitude shift first. The unit vector (0, 1) is
     * rotated by the bearing through rotatePoint, so x becomes -sin(bearing) and y becomes
     * cos(bearing), and each is scaled by the degrees per metre for its axis. For example, bearing
     * 0 and 100 m give a latitude shift of about 0.0009 and no longitude shift.
     */
    public static Tuple getManualPointOffset(double latitude, double longitude, double distance, double bearing) {

        // Vertical (degrees of latitude per metre)
        double dy = 8.995e-06;
        // Horizontal (distance ~ metres, 1 deg of longitude ~ cos(lat) * 111.32km)
        double dx = 1 / (Math.cos(Math.toRadians(latitude)) * 111.32);
        dx = dx / 1000;

        DoublePoint unRotatedCoordinateEast = new DoublePoint(0, 1);
        DoublePoint unRotatedCoordinateReference = new DoublePoint(0, 0);
        DoublePoint rotatedCoordinateEast = rotatePoint(unRotatedCoordinateEast, unRotatedCoordinateReference, bearing);

        rotatedCoordinateEast.x = rotatedCoordinateEast.x * dx * distance;
        rotatedCoordinateEast.y = rotatedCoordinateEast.y * dy * distance;
        // Narrowed to float, which keeps about seven significant digits of each shift.
        float latShift = (float) (rotatedCoordinateEast.y);
        float lngShift = (float) (rotatedCoordinateEast.x);

        return new Tuple(lngShift, latShift);
    }

    /**
     * Maps a menu index to its colour; 0, 5 and any unknown index all give the list-normal colour.
     */
    public static int getMenuColorFromInt(int menuType) {
        switch (menuType) {
            case 0: {
                return ToolsAndFunctions.getHexColourGeoNetworkListNormal();
            }
            case 1: {
                return ToolsAndFunctions.getHexColourExplore();
            }
            case 2: {
                return ToolsAndFunctions.getHexColourConnections();
            }
            case 3: {
                return ToolsAndFunctions.getHexColourNotifications();
            }
            case 4: {
                return ToolsAndFunctions.getHexColourMessages();
            }
            case 5: {
                return ToolsAndFunctions.getHexColourGeoNetworkListNormal();
            }
        }
        return ToolsAndFunctions.getHexColourGeoNetworkListNormal();
    }

    /**
     * content URIs ask the ContentResolver; other URIs use the file extension taken from the URI
     * string, lower-cased before the lookup. Either path returns null when no type is known.
     */
    public static String getMimeType(Uri uri, Context context) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Starts a location lookup through LocationHandler and saves any usable fix in
     * SettingsController. An inaccurate fix is routed to the timeout callback, and a timeout calls
     * this method again with a fresh handler, so lookups repeat until a fix arrives. A null
     * activity does nothing.
     */
    public static void getNewLocation(final Activity activity) {
        if (activity != null) {
            LocationHandler locationHandler = new LocationHandler(activity, new InterfaceLocationReturned() {
                @Override
                public void inaccurateLocationFound(Location location, boolean forcedUpdate) {
                    this.locationSearchTimeout(forcedUpdate);
                }

                @Override
                public void locationReturned(Location location) {
                    Log.d("TOOLS", "Location returned :: Latitude :: " + location.getLatitude() + " :: Longitude :: " + location.getLongitude());

                    // A fix with either coordinate equal to -1.00 is not saved.
                    if (location.getLatitude() != -1.00 && location.getLongitude() != -1.00) {

                        if (activity != null) {
                            SettingsController.saveLastLocation(activity.getApplicationContext(), location);
                        }

                    }
                }

                @Override
                public void locationSearchTimeout(boolean forcedUpdate) {
                    ToolsAndFunctions.getNewLocation(activity);
                }
            }, false);
        }
    }

    /**
     * Nonce valid for 900 seconds (15 minutes), built by generateNonce from a fixed secret.
     */
    public static String getNonce() {
        final String secret = "YOUR_NONCE_SECRET";
        String nonce = generateNonce(secret, 900);

        return nonce;
    }

    public static String getOSVersion() {
        return "" + Build.VERSION.SDK_INT;
    }

    /**
     * Package name used to identify the network: the selected network's package when one is set,
     * otherwise the running package, except that two specific build package names are mapped to
     * fixed replacements.
     */
    public static String getPackageName(Context context) {
        String network_package = "";

        NetworkSelectionModel networkSelectionModel = SettingsController.getNetworkSelected(context);

        if (networkSelectionModel != null && !TextUtils.isEmpty(networkSelectionModel.getNetworkPackage())) {
            network_package = networkSelectionModel.getNetworkPackage();
        } else {
            String actual_package = context.getPackageName();
            if (actual_package.equalsIgnoreCase("com.example.app")) {
                network_package = "com.g.ralvatia";
            } else if (actual_package.equalsIgnoreCase("com.example.app.partner2")) {
                network_package = "com.example.app.partner";
            } else {
                network_package = context.getPackageName();
            }
        }


        return network_package;
    }

    /**
     * The price is in hundredths, so 1999 becomes 19.99 and is formatted with the UK currency
     * format as £19.99. A null argument throws on unboxing.
     */
    public static String getPriceFromString(Integer price) {
        double doublePrice = (price / 100.0);
        return NumberFormat.getCurrencyInstance(Locale.UK).format(doublePrice);
    }

    public static int getScreenHeight(Activity activityContext) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activityContext.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.heightPixels;
    }

    public static Point getScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static int getScreenWidth(Activity activityContext) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activityContext.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Countdown text from milliseconds. Over 60 seconds it shows hours when non-zero, then minutes
     * and seconds, on separate lines, so 3725000 ms gives 1 hrs, 2 mins and 5 secs left on three
     * lines. From 1 to 60 seconds it gives "N secs left", so exactly 60 s reads "60 secs left".
     * Zero, negative or under one second reads "Expired :(".
     */
    public static String getSecsMinsRemaining(Long timeMillis) {
        long timeRemaining = timeMillis / 1000;
        long mins = 0;
        long hours = 0;
        long s = 0;
        if (timeRemaining > 60) {
            mins = (int) (timeRemaining / 60);
            hours = (int) (mins / 60);
            mins = mins % 60;
            s = timeRemaining % 60;
            return (hours > 0 ? hours + " hrs\n" : "") + (mins + " mins\n" + s + " secs left");
        } else if (timeRemaining > 0) {
            s = timeRemaining;
            return s + " secs left";
        }
        return "Expired :(";
    }

    public static int getSelectedInterestBackground() {
        return Color.parseColor("#00cc99");
    }

    /**
     * Builds a 150x150 px sponsor icon with margins and loads its URL through Picasso. The layout
     * params are set before loading because fit() waits until the view has a measured size.
     */
    public static ImageView getSponsorImageView(Context context, SponsorIcon sponsorIcon) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(150, 150);
        layoutParams.setMargins(20, 5, 20, 5);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.requestLayout();
        Picasso.get().load(sponsorIcon.getIconUrl()).fit().centerInside().into(imageView);
        return imageView;
    }

    /**
     * Measures the TextView with the screen width as its maximum width and an unconstrained
     * height, and returns the resulting wrapped height. This replaces the view's current measured
     * size and ignores the real parent width and padding.
     */
    public static int getTextViewHeight(TextView textView) {
        WindowManager wm = (WindowManager) textView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width;
        // Display.getSize exists only from API 13; older devices use the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }

        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    /**
     * Picks the message for the selected language code. When that key is missing, it uses the
     * first value in the map's iteration order, which depends on the map implementation. Returns
     * null when the map is null or empty.
     */
    public static String getTranslationForLanguage(Context context, final Map<String, String> availableTranslations) {
        String translatedMessage = null;

        String mCurrentLanguageShort = SettingsController.getSelectedLanguage(context);

        try {
            if (availableTranslations != null) {
                if (availableTranslations.containsKey(mCurrentLanguageShort)) {
                    translatedMessage = availableTranslations.get(mCurrentLanguageShort);
                } else {
                    if (availableTranslations.size() > 0) {
                        // A null value here throws on toString; the catch below then leaves the
                        // result null.
                        translatedMessage = availableTranslations.values().toArray()[0].toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return translatedMessage;
    }

    public static Typeface getTypeFaceNormal(Context context) {
        return AppConfigController.getNormalTextTypeface(context);
    }

    public static Typeface getTypeFaceTitle(Context context) {
        return AppConfigController.getHeadingTextTypeface(context);
    }

    public static int getUnSelectedInterestBackground() {
        return Color.parseColor("#99EBD6");
    }

    /**
     * Version name from the package manager; a failed lookup gives "1.0", and getVersionNumber's
     * failed lookup gives -1.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    public static int getVersionNumber(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Opens the conversation with the user and passes the view's centre in screen pixels as the
     * xpos and ypos extras. For example, a 50x40 view whose top-left is at (100, 200) sends (125,
     * 220). The view's context starts the activity, so it must be one that can start activities
     * without FLAG_ACTIVITY_NEW_TASK, as an Activity can.
     */
    public static void goToConversationWindow(String targetUserId, View viewAnimateFrom) {

        Intent intentMessageDetails = new Intent(viewAnimateFrom.getContext(), PrivateMessageConversationActivity.class);
        intentMessageDetails.putExtra("VIEW_USER_ID", targetUserId);

        // Centre of the view on screen
        int[] location = new int[2];
        viewAnimateFrom.getLocationOnScreen(location);
        location[0] += viewAnimateFrom.getWidth() / 2;
        location[1] += viewAnimateFrom.getHeight() / 2;

        Log.d("SectionList", "LOCATION IN SCREEN : " + location[0] + "," + location[1]);

        intentMessageDetails.putExtra("xpos", location[0]);
        intentMessageDetails.putExtra("ypos", location[1]);

        viewAnimateFrom.getContext().startActivity(intentMessageDetails);

    }

    /**
     * Same centre calculation and extras as goToConversationWindow, opening the public profile
     * instead.
     */
    public static void goToUserProfile(String targetUserId, View viewAnimateFrom) {

        Intent intentUserProfile = new Intent(viewAnimateFrom.getContext(), ViewPublicProfileActivity.class);
        intentUserProfile.putExtra("VIEW_USER_ID", targetUserId);

        // Centre of the view on screen
        int[] location = new int[2];
        viewAnimateFrom.getLocationOnScreen(location);
        location[0] += viewAnimateFrom.getWidth() / 2;
        location[1] += viewAnimateFrom.getHeight() / 2;

        Log.d("SectionList", "LOCATION IN SCREEN : " + location[0] + "," + location[1]);

        intentUserProfile.putExtra("xpos", location[0]);
        intentUserProfile.putExtra("ypos", location[1]);

        viewAnimateFrom.getContext().startActivity(intentUserProfile);

    }


    /**
     * True only when a non-empty value is stored for the key and the key itself is non-empty.
     */
    public static boolean hasStringBeenUsed(Context ctx, String key) {
        return SettingsController.getAnyString(ctx, key).length() >= 1 && key.length() != 0;
    }

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public static void hideKeyboard(FragmentActivity activity, View editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
    }

    /**
     * Same as hideKeyboard, but any exception, such as from a null view, is printed instead of
     * thrown.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {

        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tints the image in place with SRC_ATOP, so only its non-transparent pixels take the colour,
     * and returns the same view for chaining.
     */
    public static ImageView imageWithColour(ImageView imageView, int mColor) {

        imageView.setColorFilter(mColor, android.graphics.PorterDuff.Mode.SRC_ATOP);

        return imageView;
    }

    /**
     * STAFF accepts staff or admin users and ADMIN accepts only admins; every other level is
     * allowed.
     */
    public static boolean isAllowed(Context context, AccessLevel level) {
        boolean isAllowed = true;

        switch (level) {
            case STAFF:
                isAllowed = SettingsController.getIsUserStaff(context) || SettingsController.getIsUserAdmin(context);
                break;
            case ADMIN:
                isAllowed = SettingsController.getIsUserAdmin(context);
                break;
        }

        return isAllowed;
    }

    /**
     * True only while the process lifecycle is exactly CREATED, the state it enters when no
     * activity is started.
     */
    public static boolean isAppIsInBackground(Context context) {
        Lifecycle mProcessLifecycle = ProcessLifecycleOwner.get().getLifecycle();
        return mProcessLifecycle.getCurrentState() == Lifecycle.State.CREATED;
    }

    /**
     * STARTED or RESUMED counts as foreground.
     */
    public static boolean isAppIsInForeground() {
        Lifecycle mProcessLifecycle = ProcessLifecycleOwner.get().getLifecycle();
        return mProcessLifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * No default adapter, as on devices without Bluetooth, counts as disabled.
     */
    public static boolean isBluetoothEnabled() {
        boolean isEnabled = false;
        BluetoothAdapter bluetoothAdapterInstance = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapterInstance != null) {
            isEnabled = bluetoothAdapterInstance.isEnabled();
        }
        return isEnabled;
    }


    /**
     * Any failure while reading the GPS provider state, including a missing LocationManager,
     * reports false.
     */
    public static boolean isGPSEnabled(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * isFromMockProvider exists from API 18; older devices and null locations report false.
     */
    public static boolean isMockLocation(Location location) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && location != null && location.isFromMockProvider();
    }

    /**
     * Reads the legacy secure setting "mock_location": only the string "0" means off, and any
     * other value means on.
     */
    public static Boolean isMockLocationEnabled(Context ctx) {
        if (Settings.Secure.getString(ctx.getContentResolver(), "mock_location").equals("0")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds and shows an untitled dialog around the view, with the rounded background resource,
     * no dimming behind it, and cancelling on an outside touch. With both coordinates given, it is
     * pinned top-left at (posX, posY); otherwise it is centred. Its width is 90% of the screen,
     * for example 972 px on a 1080 px screen, and its height wraps the content.
     */
    public static Dialog makeDialog(View view, final Integer posX, final Integer posY, boolean dismissOnClick) {
        final Dialog pictureDialog = new Dialog(view.getContext());
        pictureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        pictureDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_corner_white_bg_10);
        pictureDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        pictureDialog.setContentView(view);
        pictureDialog.setCanceledOnTouchOutside(true);

        if (posX != null && posY != null) {
            WindowManager.LayoutParams layoutparams = pictureDialog.getWindow().getAttributes();
            layoutparams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutparams.x = posX;
            layoutparams.y = posY;
        }

        // Copying the window attributes carries the gravity and position set above into the params
        // applied after show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(pictureDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (posX == null || posY == null) {
            layoutParams.gravity = Gravity.CENTER;
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int deviceWidth = metrics.widthPixels;
        int deviceHeight = metrics.heightPixels;

        layoutParams.width = (int) (deviceWidth * .9);

        System.out.println("vlayoutHeight:" + view.getHeight());

        // When enabled, any click on the content view closes the dialog.
        if (dismissOnClick) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pictureDialog.dismiss();
                }
            });
        }

        // show() runs before the attributes are applied; a failure in either is printed, and the
        // dialog is still returned.
        try {
            pictureDialog.show();
            pictureDialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pictureDialog;

    }

    /**
     * Selector for checkable backgrounds: the primary theme colour in the checked state and the
     * secondary colour otherwise, both with 30 px corners. The checked entry must be added first,
     * because a StateListDrawable uses the first entry whose states match and the empty state set
     * matches everything.
     */
    public static StateListDrawable makeSelector(Context context, float cornerRadius) {
        int mPrimaryColor = Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor());
        int mSecondaryColor = Color.parseColor(AppConfigController.getInstance(context).getThemeSecondaryColor());

        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{android.R.attr.state_checked}, createGradientDrawable(mPrimaryColor, 30f));
        res.addState(new int[]{}, createGradientDrawable(mSecondaryColor, 30f));
        return res;
    }

    /**
     * Secondary theme colour with a corner radius of the config value times 50, in pixels; a
     * radius of 0.2 gives 10 px.
     */
    public static GradientDrawable makeStyleBackgroundSecondaryWithCorners(Context context) {
        int mSecondaryColor = Color.parseColor(AppConfigController.getInstance(context).getThemeSecondaryColor());

        return createGradientDrawable(mSecondaryColor,
                (float) (AppConfigController.getInstance(context).getCornerRadius() * 50.0));
    }

    /**
     * Form background that uses the config corner radius directly as pixels, unlike
     * makeStyleFormsUIWithCustomColor, which converts it from dp.
     */
    public static GradientDrawable makeStyleFormsUI(Context context) {
        StyleForms localProperties = AppConfigController.getInstance(context).getStyleFormsDetails();
        return ToolsAndFunctions.createGradientDrawable(Color.parseColor(localProperties.getBgColor()),
                Float.parseFloat(localProperties.getCornerRadius()));
    }

    /**
     * Same colour and raw-pixel radius, with only the bottom corners rounded.
     */
    public static GradientDrawable makeStyleFormsUIWithBottomRadius(Context context) {
        StyleForms localProperties = AppConfigController.getInstance(context).getStyleFormsDetails();
        return ToolsAndFunctions.
                createGradientDrawableWithBottomRadius(Color.parseColor(localProperties.getBgColor()),
                        Float.parseFloat(localProperties.getCornerRadius()));
    }

    /**
     * Uses the given colour string with the config corner radius converted from dp, so 8 at
     * density 2.0 becomes 16 px.
     */
    public static GradientDrawable makeStyleFormsUIWithCustomColor(Context context, String color) {
        StyleForms localProperties = AppConfigController.getInstance(context).getStyleFormsDetails();
        return ToolsAndFunctions.
                createGradientDrawable(Color.parseColor(color),
                        ToolsAndFunctions.dip2px(context, Double.parseDouble(localProperties.getCornerRadius())));
    }

    /**
     * Form colour with square corners.
     */
    public static GradientDrawable makeStyleFormsUIWithOutRadius(Context context) {
        StyleForms localProperties = AppConfigController.getInstance(context).getStyleFormsDetails();
        return ToolsAndFunctions.
                createGradientDrawable(Color.parseColor(localProperties.getBgColor()),
                        0);
    }

    /**
     * Walks every descendant of the view depth-first; an exception stops the walk and is printed.
     */
    public static void overrideImages(Context context, View rootView, String dirPath) {
        try {
            if (rootView instanceof ViewGroup) {
                ViewGroup rootViewGroup = (ViewGroup) rootView;
                for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
                    overrideImages(context, rootViewGroup.getChildAt(i), dirPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Returns 0 for null, empty or non-integer text, such as "12a" or "3.5".
     */
    public static int parseInt(String val) {
        int x = 0;
        if (!TextUtils.isEmpty(val)) {
            try {
                x = Integer.parseInt(val);
            } catch (Exception ex) {
                x = 0;
            }
        }
        return x;
    }

    /**
     * Always queues the runnable on the main looper, so it runs later even when called from the
     * main thread.
     */
    public static void postThisJobOnMainThread(Runnable runnable) {
        try {
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs each extra as key, value and class name, with an extra line for keys containing "lat"
     * or "lng". A null value throws inside the per-key try, so that key is skipped and the rest
     * are still logged.
     */
    public static void printExtras(Intent intent, Context context) {

        if (intent == null || intent.getExtras() == null) {
            Log.d("TOOLS", "Extras / Intent is null");
            return;
        }
        try {
            Bundle bundle = intent.getExtras();

            Set<String> keys = bundle.keySet();
            for (String key : keys) {

                try {
                    Object value = intent.getExtras().get(key);
                    Log.d("TOOLS", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));

                    if (key.contains("lat")) {
                        Log.d("TOOLS", "Latitude :: " + value.toString());
                    } else if (key.contains("lng")) {
                        Log.d("TOOLS", "Longitude :: " + value.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pixels to dp, rounded to the nearest value: 45 px at density 2.0 gives 22.5 + 0.5 and then
     * 23.
     */
    public static int px2dip(Context mContext, float pixelValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pixelValue / scale + 0.5f);
    }

    /**
     * Resizes a bitmap according to the option; a non-positive target size or an unknown option
     * returns the input unchanged. When a new bitmap is produced, the bitmap it was made from is
     * recycled, so callers must use only the returned one. Errors are logged, and the current
     * bitmap is returned.
     */
    public static Bitmap resizeBitmap(Bitmap originalBmp, int width, int height, RequestSizeOptions options) {
        if (width <= 0 || height <= 0) return originalBmp;
        try {
            if (options != RequestSizeOptions.RESIZE_FIT && options != RequestSizeOptions.RESIZE_INSIDE &&
                    options != RequestSizeOptions.RESIZE_EXACT && options != RequestSizeOptions.RESIZE_CENTRE_CROP) {
                return originalBmp;
            }

            Bitmap outBmp = null;
            // EXACT ignores the aspect ratio.
            if (options == RequestSizeOptions.RESIZE_EXACT) {
                outBmp = Bitmap.createScaledBitmap(originalBmp, width, height, false);
            } else {
                int outWidth;
                int outHeight;
                int inWidth = originalBmp.getWidth();
                int inHeight = originalBmp.getHeight();

                // The larger of the two shrink ratios, so scaling by it fits both sides inside the
                // target: 4000x3000 into 1000x1000 gives 4 and an output of 1000x750.
                float options_inSampleSize = Math.max((float) inWidth / width, (float) inHeight / height);
                // INSIDE only shrinks: with a ratio of 1 or less, nothing is made and the input is
                // returned as is. FIT also enlarges, so 500x250 into 1000x1000 gives a ratio of
                // 0.5 and an output of 1000x500. CENTRE_CROP skips this step.
                if ((options_inSampleSize > 1 || options == RequestSizeOptions.RESIZE_FIT) && options != RequestSizeOptions.RESIZE_CENTRE_CROP) {
                    outWidth = (int) (inWidth / options_inSampleSize);
                    outHeight = (int) (inHeight / options_inSampleSize);

                    outBmp = Bitmap.createScaledBitmap(originalBmp, outWidth, outHeight, false);
                }

                if (options == RequestSizeOptions.RESIZE_CENTRE_CROP) {
                    // Half the side of the largest centred square
                    int halfSize = (inHeight - inWidth > 0 ? inWidth : inHeight) / 2;

                    // The crop is the largest centred square: for 4000x3000, halfSize is 1500
                    // around the centre (2000, 1500), giving a 3000x3000 region from x 500 to
                    // 3500, which is then scaled to exactly width by height.
                    Rect srcRect = new Rect(0, 0, inWidth, inHeight);
                    Rect dstRect = new Rect(srcRect.centerX() - halfSize, srcRect.centerY() - halfSize,
                            srcRect.centerX() + halfSize, srcRect.centerY() + halfSize);
                    // In this path the variable is reassigned to the crop, and the recycle below
                    // applies to that bitmap.
                    originalBmp = Bitmap.createBitmap(originalBmp,
                            dstRect.left, dstRect.top, dstRect.width(), dstRect.height(),
                            null, true);

                    outBmp = Bitmap.createScaledBitmap(originalBmp, width, height, false);
                }
            }
            if (outBmp != null) {
                // Recycling is skipped when no new bitmap was made.
                if (outBmp != originalBmp) {
                    originalBmp.recycle();
                }
                return outBmp;
            }
        } catch (Exception e) {
            Log.w("AIC", "Failed to resize cropped image, return bitmap before resize", e);
        }
        return originalBmp;
    }

    /**
     * Returns a new bitmap rotated by angle degrees; createBitmap grows the result to the rotated
     * bounds, so for angles other than multiples of 90 it is larger than the source.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Rotates the point about the pivot by theta degrees with the standard rotation formula,
     * counter-clockwise when y points up. For example, (1, 0) about (0, 0) by 90 gives about (0,
     * 1).
     */
    public static DoublePoint rotatePoint(DoublePoint unRotatedCoordinate, DoublePoint unRotatedPivotCoordinate, double theta) {
        // Degrees to radians
        double radians = theta / 180 * Math.PI;

        double sinTheta = Math.sin(radians);
        double cosTheta = Math.cos(radians);

        double newX = (((unRotatedCoordinate.x - unRotatedPivotCoordinate.x) * cosTheta) - ((unRotatedCoordinate.y - unRotatedPivotCoordinate.y) * sinTheta) + unRotatedPivotCoordinate.x);
        double newY = (((unRotatedCoordinate.x - unRotatedPivotCoordinate.x) * sinTheta) + ((unRotatedCoordinate.y - unRotatedPivotCoordinate.y) * cosTheta) + unRotatedPivotCoordinate.y);

        // The given point is rotated in place
        unRotatedCoordinate.x = newX;
        unRotatedCoordinate.y = newY;

        return unRotatedCoordinate;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    public static void setBackground(View v, Bitmap bitmap) {
        // Picks the bitmap background setter by API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Jelly Bean and up
            applyBitmapBackground(v, bitmap);
        } else {
            // Before Jelly Bean
            applyBitmapBackgroundLegacy(v, bitmap);
        }
    }

    /**
     * Replaces the view's background with a solid rounded rectangle; the radius is in pixels.
     */
    public static View setCornerRadius(View view, int radius, int color) {

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(color);
        view.setBackground(shape);

        return view;
    }

    /**
     * Shows a chat message, filtered for profanity when the config enables it. It is rendered as
     * HTML with clickable links only when it contains both an opening and a closing bracket,
     * literal or escaped, so "a < b" alone stays plain text. An empty message returns at once and
     * leaves the previous text in place.
     */
    public static void setFilteredMessage(TextView discussionChatMessage, String message, Context context) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AppConfigController confAppController = AppConfigController.getInstance(context);

        if (confAppController.getProfanityFilterEnabled()) {
            message = ProfanityFilterForCurseWord.checkCurseWord(message);
        }

        message = message.replace("<a>", "</a>");
        message = message.replace("a&gt","/a&gt");

        if (!TextUtils.isEmpty(message) && (message.contains("<") || message.contains("&lt"))
                && (message.contains(">") || message.contains("&gt"))) {
            discussionChatMessage.setMovementMethod(LinkMovementMethod.getInstance());
            discussionChatMessage.setText(Html.fromHtml(message));
        } else {
            discussionChatMessage.setText(message);
        }
    }

    /**
     * Reports the content view's new height whenever it changes between layouts, as it does when
     * the soft keyboard opens or closes. The first layout only records the height, and layouts
     * with an unchanged height report nothing.
     */
    public static void setKeyboardVisibilityListener(final Activity activity, final InterfaceKeyboardVisible listener) {
        final View rootView = activity.findViewById(android.R.id.content);

        ViewTreeObserver obs = rootView.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Zero until the first layout pass, which is what stops that pass from reporting.
            public int previousHeight;

            @Override
            public void onGlobalLayout() {
                int rootViewHeight = rootView.getHeight();

                if (previousHeight != 0) {
                    if (previousHeight > rootViewHeight) { // Keyboard is OPEN
                        listener.onKeyboardVisibilityChanged(rootViewHeight);
                    } else if (previousHeight < rootViewHeight) {
                        // Keyboard is CLOSED
                        listener.onKeyboardVisibilityChanged(rootViewHeight);
                    }
                }
                previousHeight = rootViewHeight;
            }
        });
    }

    /**
     * Animates the status bar colour from the last stored colour to the new one, after a 30 ms
     * timer delay, on the UI thread. The static current and last colours are updated so the next
     * call starts where this one ends.
     */
    public static void setNavigationBarColourChange(Activity activity, int newNavigationColour) {

        try {
            int colourTo = newNavigationColour;

            Timer timer = new Timer();
            TimerTask completeTask = new TimerTask() {
                @Override
                public void run() {

                    try {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {

                                currentBackgroundColourDrawable = newNavigationColour;

                                TransitionDrawable transitionDrawable = new TransitionDrawable(
                                        new Drawable[]{
                                                new ColorDrawable(lastBackgroundColourDrawable),
                                                new ColorDrawable(newNavigationColour)
                                        }
                                );
                                transitionDrawable.startTransition(700);

                                ValueAnimator colorAnimation = new ValueAnimator();
                                colorAnimation.setIntValues(lastBackgroundColourDrawable, colourTo);
                                // ArgbEvaluator blends each channel separately; without it, the
                                // ints would be interpolated as plain numbers and pass through
                                // unrelated colours.
                                colorAnimation.setEvaluator(new ArgbEvaluator());
                                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animator) {
                                        setStatusBarBackgroundColor(activity, (Integer) animator.getAnimatedValue());
                                    }
                                });
                                colorAnimation.start();

                                // Recorded straight after start(), so a call that arrives
                                // mid-animation begins from this target, not from the colour
                                // currently showing.
                                lastBackgroundColourDrawable = colourTo;

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    // Cancelled on the timer thread right after the work is handed to the UI
                    // thread, which ends this Timer's thread.
                    timer.cancel();
                }
            };
            timer.schedule(completeTask, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores an entry under the key through SettingsController's two-argument setter;
     * hasStringBeenUsed reads that entry back.
     */
    public static void setOneOffString(Context ctx, String uniqueString) {
        SettingsController.setAnyString(ctx, uniqueString);
    }

    /**
     * Makes a pill-shaped button: minHeight dp high, with a corner radius of half that, so 40
     * gives 40 dp high with 20 dp corners; integer division makes 41 give 20 dp corners too. The
     * view must already have layout params, such as those it gets from its parent.
     */
    public static void setRoundedButton(View view, int minHeight, int backgroundColor) {

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(Utils.dpToPx(((minHeight / 2)), view.getContext()));
        shape.setColor(backgroundColor);

        view.getLayoutParams().height = Utils.dpToPx((minHeight), view.getContext());
        view.setBackground(shape);
        view.requestLayout();

    }

    /**
     * Works from API 21 only; earlier versions keep their bar. The translucent flag is cleared and
     * the draw-backgrounds flag added because setStatusBarColor has no effect without them.
     */
    public static void setStatusBarBackgroundColor(Activity activity, int colour) {

        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(colour);
            window.setStatusBarColor(colour); // set status bar color

        }

    }

    /**
     * Stores the tag under the "tag" extra.
     */
    public static void setTag(Intent intent, String tag) {
        intent.putExtra("tag", tag);
    }

    /**
     * Shows a popup whose confirm and cancel buttons both close it and call the same listener.
     * Cancel also stores "YES" under the "cancel" key in SettingsController. The listener receives
     * the same dialog either way; only the stored setting differs.
     */
    public static void showBioPopup(final Context context, final int color, int popupType, final String alertText, final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {


        final SweetAlertDialog dismissPopup = new SweetAlertDialog(context, popupType)
                .setTitleText(alertText);

        dismissPopup.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                sweetAlertDialog.cancel();
                if (onSweetClickListener != null) {
                    onSweetClickListener.onClick(dismissPopup);
                }

            }
        });

        dismissPopup.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
                SettingsController.setAnyString(context, "cancel", "YES");
                if (onSweetClickListener != null) {
                    onSweetClickListener.onClick(dismissPopup);
                }
            }
        });

        dismissPopup.color = color;
        dismissPopup.show();

    }

    /**
     * Confirm closes the popup and calls the listener; cancel only closes it.
     */
    public static void showBluetoothPopUp(Context context, int warning, String title, final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        final SweetAlertDialog dismissPopup = new SweetAlertDialog(context, warning)
                .setTitleText(title);

        dismissPopup.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                sweetAlertDialog.cancel();
                if (onSweetClickListener != null) {
                    onSweetClickListener.onClick(dismissPopup);
                }

            }
        });

        dismissPopup.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        });
        dismissPopup.show();
    }

    /**
     * Same behaviour as showBluetoothPopUp: only confirm reaches the listener.
     */
    public static void showDeletePollPopUp(Context context, int warning, String title, final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        final SweetAlertDialog dismissPopup = new SweetAlertDialog(context, warning)
                .setTitleText(title);

        dismissPopup.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                sweetAlertDialog.cancel();
                if (onSweetClickListener != null) {
                    onSweetClickListener.onClick(dismissPopup);
                }

            }
        });

        dismissPopup.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        });
        dismissPopup.show();
    }

    /**
     * Short form with no listener and no once-only key.
     */
    public static void showInfoPopup(Context context, int notificationColor, int popupType, String alertText) {
        showInfoPopup(context, notificationColor, popupType, alertText, null, null);
    }

    /**
     * toggleSoftInput flips the keyboard's state, so calling it while the keyboard is shown hides
     * it.
     */
    public static void showKeyboard(FragmentActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Logs all arguments with a tab after each and nulls written as NULL, at error level under the
     * tag TAGS: ("a", null, 3) logs a, NULL and 3, each followed by a tab.
     */
    public static void showLogs(Object... variables) {
        String out = "";
        if (variables != null) {
            for (Object b : variables) {
                if (b == null) {
                    b = "NULL";
                }
                out += b + "\t";
            }
        }
        Log.e("TAGS", out);
    }

    /**
     * Loads the user's own profile picture and the other avatar at the same time, and shows the
     * match dialog only once both have arrived. The other-avatar callback builds the dialog; if it
     * arrives first, it parks itself in pendingShow, and the profile callback replays it. A failed
     * profile load still counts as ready, with a null drawable. If the other avatar fails to load,
     * no dialog appears. Both images pass through the static drawable fields.
     */
    public static void showMatchedPopup(Context context, View aViewToSelect, String title, String otherAvatar, String body,
                                        final MatchAlertDialog.OnSweetClickListener onSweetClickListener,
                                        final MatchAlertDialog.OnSweetClickListener onSweetCancelListener) {


        try {
            // One-element arrays give the two anonymous targets shared mutable state; Glide
            // delivers these callbacks on the main thread, so they never run at the same time.
            final boolean[] profileReady = {false};
            final Runnable[] pendingShow = new Runnable[1];
            Glide.with(context).asBitmap().load(SettingsController.getProfilePicURL(context)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // convert the bitmap to drawable

                    Drawable mProfilePicDrawable = new BitmapDrawable(context.getResources(), resource);

                    setProfilePicDrawable(mProfilePicDrawable);
                    profileReady[0] = true;
                    if (pendingShow[0] != null) {
                        pendingShow[0].run();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    setProfilePicDrawable(null);
                    profileReady[0] = true;
                    if (pendingShow[0] != null) {
                        pendingShow[0].run();
                    }
                }
            });

            Glide.with(context).asBitmap().load(otherAvatar).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // convert the bitmap to drawable

                    if (!profileReady[0]) {
                        pendingShow[0] = new Runnable() {
                            @Override
                            public void run() {
                                // Replays this same callback with the saved bitmap, which now
                                // passes the readiness check.
                                onResourceReady(resource, transition);
                            }
                        };
                        return;
                    }

                    Drawable mOtherPicDrawable = new BitmapDrawable(context.getResources(), resource);
                    setOtherPicDrawable(mOtherPicDrawable);

                    final MatchAlertDialog dismissPopup = new MatchAlertDialog(context,
                            aViewToSelect,
                            getProfilePicDrawable(),
                            getOtherPicDrawable(),
                            title,
                            body);

                    dismissPopup.setConfirmClickListener(new MatchAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(MatchAlertDialog sweetAlertDialog) {

                            // Confirm and cancel each close the dialog and call their own listener
                            // with it, when one is given.
                            sweetAlertDialog.cancel();
                            if (onSweetClickListener != null) {
                                onSweetClickListener.onClick(dismissPopup);
                            }
                        }
                    });

                    dismissPopup.setCancelClickListener(new MatchAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(MatchAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            if (onSweetCancelListener != null) {
                                onSweetCancelListener.onClick(dismissPopup);
                            }
                        }
                    });

                    dismissPopup.show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a one-off tooltip anchored to the view, with an arrow and an overlay, in the normal
     * typeface and text colour, closed by a touch inside it. Nothing happens when the context or
     * key is null, or when SettingsController reports the key as used. The listener runs only when
     * the user closes the tooltip, and it must be non-null in that case.
     */
    public static void showPopTip(Context context, int layout, View anchorView, Tooltip.Gravity gravity, String toolTipText,
                                  String twoOffKey, final OnToolTipClickListener onToolTipClickListener) {

        if (context != null && twoOffKey != null) {
            if (!SettingsController.hasTwoOffKeyBeenUsed(context, twoOffKey)) {

                Tooltip.Builder builder = new Tooltip.Builder(layout)
                        .anchor(anchorView, gravity)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_CONSUME, 10000)
                        .text(toolTipText)
                        .withArrow(true)
                        .withOverlay(true)
                        .typeface(getTypeFaceNormal(context))
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .withCallback(new Tooltip.Callback() {
                            @Override
                            public void onTooltipShown(Tooltip.TooltipView tooltipView) {

                            }

                            @Override
                            public void onTooltipHidden(Tooltip.TooltipView tooltipView) {

                            }

                            @Override
                            public void onTooltipClose(Tooltip.TooltipView tooltipView, boolean fromUser, boolean containsTouch) {
                                if (fromUser) {
                                    onToolTipClickListener.onClick();
                                }
                            }

                            @Override
                            public void onTooltipFailed(Tooltip.TooltipView tooltipView) {

                            }
                        });

                Tooltip.TooltipView tooltip = Tooltip.make(context, builder.build());

                AppConfigController confAppController = AppConfigController.getInstance(context);
                Normal text = confAppController.getNormalText();
                tooltip.setTextColor(Color.parseColor(text.getColour()));
                tooltip.show();
            }

        }
    }

    /**
     * Fills the info layout with the title, body and image, tints the image when a colour is
     * given, and shows it through makeDialog, centred and not closed by clicks on the content.
     */
    public static void showPopupHint(final Context context, String title, String para, int imageId, Integer color, String twoOffKey) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View viewInfoLayout = layoutInflater.inflate(R.layout.info_popup_no_internet_connection, null);
        ((TextView) viewInfoLayout.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) viewInfoLayout.findViewById(R.id.tvBody)).setText(para);
        ImageView imageView = viewInfoLayout.findViewById(R.id.imageView1);
        imageView.setImageResource(imageId);

        if (color != null) {
            ToolsAndFunctions.imageWithColour(imageView, color);
        }

        Dialog dialogInfo = makeDialog(viewInfoLayout,
                null, null, false);

    }

    /**
     * Popup with a custom image URL; only confirm reaches the listener, and cancel just closes it.
     */
    public static void showSkipInfoPopup(final Context context, final int color, int popupType, final String alertText, final String imageUrl, final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {

        final SweetAlertDialog dismissPopup = new SweetAlertDialog(context, popupType)
                .setTitleText(alertText)
                .setCustomImageUrl(imageUrl);

        dismissPopup.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                sweetAlertDialog.cancel();
                if (onSweetClickListener != null) {
                    onSweetClickListener.onClick(dismissPopup);
                }

            }
        });

        dismissPopup.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.cancel();
            }
        });

        dismissPopup.color = color;
        dismissPopup.show();

    }

    /**
     * Shows a short toast from the application context, tinted with the primary theme colour and
     * the heading text colour when the toast still has a view. Any failure, such as a toast view
     * with no background, is printed, and the toast is then not shown.
     */
    public static void showSmallToast(Context context, String text) {
        try {
            Toast toast = Toast.makeText(RalvatiaApplication.getInstance(), text, Toast.LENGTH_SHORT);
            AppConfigController confAppController = AppConfigController.getInstance(context);
            View toastView = toast.getView();
            // Text toasts have no view from Android 11 (target 30+) on; they are shown unstyled.
            if (toastView != null) {
                Drawable background = toastView.getBackground();
                background.setColorFilter(Color.parseColor(confAppController.getThemePrimaryColor()), PorterDuff.Mode.SRC_IN);
                TextView messageView = toastView.findViewById(android.R.id.message);
                messageView.setTextColor(Color.parseColor(confAppController.getHeadingText().getColour()));
            }
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Short-duration form of the three-argument showSnackBar; the next method is the long-duration
     * form.
     */
    public static void showSnackBar(View view, String message) {
        showSnackBar(view, message, Snackbar.LENGTH_SHORT);
    }

    public static void showSnackBarLengthLong(View view, String message) {
        showSnackBar(view, message, Snackbar.LENGTH_LONG);
    }

    /**
     * Shows a confirm/cancel popup and reports the outcome through DialogCallback. The buttons set
     * the static dismissed flag before closing, so the dismiss listener calls onCancel only when
     * the popup was closed some other way, such as with back or an outside touch. Each call resets
     * the flag.
     */
    public static void showSweetAlertPopup(final Activity context, String title, int alertType,
                                           final DialogCallback dialogCallback) {

        dismissed = false;

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, alertType)
                .setTitleText(title)
                .setTitleText(title);

        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (dialogCallback != null) {
                    dialogCallback.onConfirm();
                }
                // Set before dismissing, so onDismiss does not report a second outcome.
                dismissed = true;
                sweetAlertDialog.dismissWithAnimation();
            }
        });

        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                if (dialogCallback != null) {
                    dialogCallback.onCancel();
                }
                dismissed = true;
                sweetAlertDialog.dismissWithAnimation();
            }
        });

        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogCallback != null) {
                    if (!dismissed) {
                        dialogCallback.onCancel();
                    }
                }
            }
        });


        sweetAlertDialog.show();

    }

    /**
     * Wraps the text in a font tag with the heading colour and shows it as a long toast from the
     * application context. Empty text shows nothing. The text is inserted as HTML, so any markup
     * in it is interpreted as well.
     */
    public static void showToast(Context context, String toastText) {
        try {
            if (TextUtils.isEmpty(toastText)) {
                return;
            }

            toastText = "<font color='" + AppConfigController.getHeadingText().getColour() + "'>" + toastText + "</font>";
            Toast.makeText(RalvatiaApplication.getInstance(),
                    HtmlCompat.fromHtml(toastText, HtmlCompat.FROM_HTML_MODE_LEGACY),
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same guard and 50 ms timer hop as animateInView, then a 5000 ms fade-in with a horizontal
     * translation; the end listener pins full opacity and visibility.
     */
    public static void slideInFromRight(final View view) {

        if (view.getVisibility() == View.VISIBLE && view.getAlpha() > 0.95) {
            return;
        }

        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        Timer timer = new Timer();
        TimerTask completeTask = new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        timer.cancel();
                        view.animate().translationX(0).translationXBy(100).alpha(1f).setDuration(5000).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                view.setAlpha(1f);
                                view.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        };
        timer.schedule(completeTask, 50);

    }

    /**
     * Moves north by the given metres at a fixed 8.995e-06 degrees per metre, so 1000 m adds about
     * 0.008995 degrees; negative metres move south.
     */
    public static double translateLatitude(double latitude, double metres) {
        // Vertical (degrees of latitude per metre)
        double dy = Math.abs(8.995e-06);

        double shiftLatitude = (metres * dy); // Length ratio
        return latitude + shiftLatitude;
    }

    /**
     * Moves east by the given metres; degrees per metre grow with latitude as 1/cos, so at 60
     * degrees, 1000 m adds about 0.017966 degrees, twice the equator's 0.008983. Near the poles,
     * cos approaches 0 and the shift grows without bound.
     */
    public static double translateLongitude(double latitude, double longitude, double metres) {
        // Horizontal (distance ~ metres, 1 deg of longitude ~ cos(lat) * 111.32km)
        double dx = 1 / (Math.cos(Math.toRadians(latitude)) * 111.32);
        dx = Math.abs(dx / 1000);

        double shiftLongitude = (metres * dx); // Length ratio
        return longitude + shiftLongitude;
    }

    /**
     * Recolours the drawable in place for shape, gradient and colour drawables; other types and
     * null are left unchanged.
     */
    public static void updateBackgroundDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }

        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(color);
        }
    }

    /**
     * Applies the heading colour, typeface and all-caps setting from the config, and letter
     * spacing only when it is set and the device runs API 21 or later.
     */
    public static TextView updateTitleFontAsPerConfigJson(Context context, TextView txtTitle) {

        AppConfigController confAppController = AppConfigController.getInstance(context);
        Heading headingConfig = confAppController.getHeadingText();

        txtTitle.setTextColor(Color.parseColor(headingConfig.getColour()));

        if (headingConfig.getLetterSpacing() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            txtTitle.setLetterSpacing(Float.parseFloat(headingConfig.getLetterSpacing()));
        }

        txtTitle.setTypeface(AppConfigController.getHeadingTextTypeface(context));

        txtTitle.setAllCaps(headingConfig.getAllCaps());

        return txtTitle;
    }

    /**
     * Posts the six-argument showInfoPopup to the UI thread with no once-only key. The context
     * must be an Activity: any other context fails the cast, which is caught and printed, and no
     * popup appears.
     */
    public static void showInfoPopup(final Context context, final int notificationColor, final int popupType,
                                     final String alertText, final SweetAlertDialog.OnSweetClickListener onSweetClickListener) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToolsAndFunctions.showInfoPopup(context, notificationColor, popupType, alertText, onSweetClickListener, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a snackbar in the primary theme colour; nothing happens for a null view or an empty
     * message. The message is rendered as HTML with clickable links, up to 4 lines, in the heading
     * colour and normal typeface. If the text view cannot be found, the bar is shown with only its
     * background styled.
     */
    public static void showSnackBar(View view, String message, int duration) {
        if (view != null && !TextUtils.isEmpty(message)) {
            Snackbar snackbar = Snackbar.make(view, message, duration);
            View snackbarView = snackbar.getView();
            AppConfigController confAppController = AppConfigController.getInstance(view.getContext());
            snackbarView.setBackgroundColor(Color.parseColor(confAppController.getThemePrimaryColor()));
            TextView snackbarText = snackbarView.findViewById(R.id.snackbar_text);
            if (snackbarText != null) {
                snackbarText.setTextColor(Color.parseColor(confAppController.getHeadingText().getColour()));
                snackbarText.setText(Html.fromHtml(message));
                Context context = view.getContext();
                Normal normal = AppConfigController.getInstance(view.getContext()).getNormalText();
                snackbarText.setTypeface(Typefaces.get(context, normal.getFace()));
                snackbarText.setMovementMethod(LinkMovementMethod.getInstance());
                snackbarText.setMaxLines(4);
            }
            snackbar.show();
        }
    }

    /**
     * Gradient from the colour to a version darkened by a factor of 0.7, so red 200 runs to 140.
     */
    public static GradientDrawable getColorGradient(int colour, boolean topTopBottomOrBottomTop) {
        return new GradientDrawable(topTopBottomOrBottomTop ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.BOTTOM_TOP, new int[]{colour, darker(colour, 0.7f)});
    }

    /**
     * Context-based variant of hideSoftKeyboard for callers without an Activity.
     */
    public static void hideSoftKeyboard(Context context, View view) {

        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Main info popup: it is shown unless a non-null key is already reported as used by
     * SettingsController's two-off check, and after each show the key is counted up with
     * incrementTwoOffKey. Confirm closes it and calls the listener; no cancel handler is set here.
     * Errors are printed, not thrown.
     */
    public static void showInfoPopup(Context context, final int notificationColor, int popupType, String alertText,
                                     final SweetAlertDialog.OnSweetClickListener onSweetClickListener, String twoOffKey) {
        try {
            if (twoOffKey == null || !SettingsController.hasTwoOffKeyBeenUsed(context, twoOffKey)) {
                final SweetAlertDialog dismissPopup = new SweetAlertDialog(context, popupType)
                        .setTitleText(alertText);

                dismissPopup.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        sweetAlertDialog.cancel();
                        if (onSweetClickListener != null) {
                            onSweetClickListener.onClick(dismissPopup);
                        }

                    }
                });

                dismissPopup.color = notificationColor;
                dismissPopup.show();

                if (twoOffKey != null) {
                    SettingsController.incrementTwoOffKey(context, twoOffKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fades the view in from transparent to the given alpha after the delay
    public static void animateInView(View view, long delay, float alpha, boolean force) {
        // The view becomes visible at alpha 0 straight away; after the delay, the timer thread
        // runs DelayedFadeTask, which posts a DelayedFadeRunnable to the main looper for a 500 ms
        // fade, and AlphaAnimationEndListener then pins the final alpha.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        final Timer timer = new Timer();
        timer.schedule(new DelayedFadeTask(view, alpha) {
            @Override
            public void run() {
                super.run();
                // Cancelled right after posting, which ends this call's timer thread.
                timer.cancel();
            }
        }, delay);
    }

    /**
     * Variant that puts the rounded form background on a wrapping layout instead of the field,
     * applies the half-alpha text colour to every hint, label, helper, base and primary colour,
     * uses the highlight floating-label mode and hides the underline.
     */
    public static MaterialEditText formatEditTextForConfigJSON(Context context, MaterialEditText materialEditText,
                                                               LinearLayout backgroundLayout) {
        StyleForms localProperties = AppConfigController.getInstance(context).getStyleFormsDetails();
        materialEditText.setTextColor(Color.parseColor(localProperties.getTextColor()));
        materialEditText.setTextColor(Color.parseColor("#FF4081"));
        materialEditText.setMetTextColor(Color.parseColor(localProperties.getTextColor()));

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(ToolsAndFunctions.dip2px(context, Double.parseDouble(localProperties.getCornerRadius())));
        shape.setColor(Color.parseColor(localProperties.getBgColor()));
        backgroundLayout.setBackground(shape);

        int floatingLabelColor = getColorWithAlpha(Color.parseColor(localProperties.getTextColor()), 0.5f);

        materialEditText.setHintTextColor(floatingLabelColor);
        materialEditText.setAccentTypeface(AppConfigController.getInstance(context).getNormalTextTypeface(context));

        materialEditText.setHelperTextColor(floatingLabelColor);
        materialEditText.setFloatingLabelTextColor(floatingLabelColor);
        materialEditText.setHighlightColor(floatingLabelColor);
        materialEditText.setPrimaryColor(floatingLabelColor);
        materialEditText.setHintTextColor(floatingLabelColor);
        materialEditText.setMetHintTextColor(floatingLabelColor);
        materialEditText.setBaseColor(floatingLabelColor);
        materialEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_HIGHLIGHT);
        materialEditText.isFloatingLabelAlwaysShown();
        materialEditText.setHideUnderline(true);
        return materialEditText;
    }

    public static String getApiVersion(Context context) {
        return "1.0";
    }

    public static double getDistanceFromLine(double x1, double y1, double x2, double y2, double x3, double y3) {
        return 0.0;
    }

    /**
     * The suffix is empty only for exactly 1; 0 and negative counts get "s", as in "0 items".
     */
    public static String getPluralIfNecessary(int count) {
        if (count == 1) {
            return "";
        }
        return "s";
    }

    public String getDisplayColor() {
        return null;
    }

    /**
     * Modes for resizeBitmap: FIT scales up or down to fit, INSIDE only scales down, EXACT
     * stretches to the target size, and CENTRE_CROP crops a centred square and then stretches it
     * to the target size.
     */
    public enum RequestSizeOptions {
        RESIZE_FIT,
        RESIZE_INSIDE,
        RESIZE_EXACT,
        RESIZE_CENTRE_CROP
    }

    /**
     * Outcome of showSweetAlertPopup: onConfirm for the confirm button, and onCancel for the
     * cancel button or any other dismissal.
     */
    public interface DialogCallback {
        void onCancel();

        void onConfirm();
    }

    /**
     * Called when the Bluetooth warning popup is confirmed.
     */
    public interface OnBluetoothPopUpClickListener {
        void onClick();
    }

    /**
     * Called when the location warning popup is confirmed.
     */
    public interface OnLocationPopUpClickListener {
        void onClick();
    }

    /**
     * Called when the user closes a showPopTip tooltip.
     */
    public interface OnToolTipClickListener {
        void onClick();
    }
}
