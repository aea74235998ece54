/*
 * Static helpers for toasts, unit and screen-size lookups, email and MIME checks, price and tax
 * arithmetic, JPEG-to-Base64 encoding, one shared progress dialog and two playlist video players.
 * The dialog helpers share progressDialog and context: showProgressDialog closes any open dialog
 * before showing a new one, and closeProgressDialog dismisses it. The players keep their playlist
 * in static fields so their listeners can call the same method again with the next index, which
 * means only one playlist is tracked at a time.
 */
package com.g.ralvatia.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.g.ralvatia.activity.RegistrationMainActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class Methods {

    public static ProgressDialog progressDialog;
    /**
     * Set by showProgressDialog; closeProgressDialog dismisses progressDialog only once this is
     * non-null.
     */
    public static Context context;
    public static Dialog dialog;
    public static boolean navigationVisible = true;
    /**
     * Playlist state shared by both players; listeners read these fields when they fire, not when
     * they are registered, and each reload overwrites them.
     */
    public static ArrayList<String> videoUrls;
    public static boolean videoPrepared;
    public static int videoIndex;
    public static VideoView videoView;
    public static CircularProgressBar progressBar;

    public static void toastShort(String strMsg, Context context) {
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String strMsg, Context context) {
        Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a bold TextView, centred vertically, for the long duration; textSize goes to
     * TextView.setTextSize, which reads it as scaled pixels.
     */
    public static void customToastLong(String strMsg, Context context, float textSize) {
        TextView tv = new TextView(context);
        tv.setText(strMsg);
        tv.setTextSize(textSize);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(tv);
        toast.show();
    }

    /**
     * Converts using the display density: at density 2.0, 16 dp gives 32 px.
     */
    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * The extension is taken from the URL text, so "video/clip.mp4" yields "mp4" and then
     * "video/mp4"; an extension the map does not know gives null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static int getDeviceHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getDeviceWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Null gives false; otherwise the whole text must match Android's email pattern, not merely
     * contain an address.
     */
    public static final boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Adds tax to one unit, then multiplies by quantity: price "10", tax "5" and quantity "3" give
     * 10 + 0.5 = 10.5, times 3 = 31.50. Each string is parsed with Double.valueOf, so null or
     * non-numeric text throws.
     */
    public static BigDecimal calculateTotalOfEachProduct(String price, String taxPercent, String quantity) {
        double taxAmount = ((Double.valueOf(taxPercent) / 100) * Double.valueOf(price));
        double finalPrice = Double.valueOf(price) + taxAmount;
        double total = finalPrice * Double.valueOf(quantity);

        // Rounding is half-up to two places but acts on the exact binary value of the double, so a
        // total stored just below a half cent rounds down.
        return new BigDecimal(total).setScale(2, RoundingMode.HALF_UP);
    }
    /**
     * Unit total with tax and no quantity; a null tax counts as 0, so price "20" with tax "7.5"
     * gives 21.50, and with null tax gives 20.00.
     */
    public static BigDecimal calculateTotalOfEachProduct(String price, String taxPercent) {
        if (taxPercent == null) {
            taxPercent = "0.0";
        }
        double taxAmount = ((Double.valueOf(taxPercent) / 100) * Double.valueOf(price));
        double total = Double.valueOf(price) + taxAmount;

        return new BigDecimal(total).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Returns only the tax part, rounded like the totals: price "20" at "7.5" percent gives 1.50.
     */
    public static BigDecimal convertTaxtoDollar(String price, String taxPercent) {
        if (taxPercent == null) {
            taxPercent = "0.0";
        }
        double taxAmount = ((Double.valueOf(taxPercent) / 100) * Double.valueOf(price));
        return new BigDecimal(taxAmount).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Compresses to JPEG at quality 80, which drops any transparency, then encodes with
     * Base64.DEFAULT, which wraps lines; null is returned if encoding throws.
     */
    public static String convertImageToBase64(Bitmap bitmap) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String encodedImage = null;

        try {
            encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodedImage;
    }

    /**
     * The dialog is created with a fixed message and then given msg; the user cannot cancel it, so
     * closeProgressDialog must be called to remove it.
     */
    public static void showProgressDialog(Context context, String msg) {
        Methods.context = context;
        closeProgressDialog();
        progressDialog = ProgressDialog.show(Methods.context, "", "Please Wait", true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * A dialog that is not showing stays referenced; a showing one is dismissed and cleared, so
     * the next call skips it.
     */
    public static void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            if (context != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Plays urls[position] in videoview and chains the rest of the list. Every argument is copied
     * into the static fields before the range check, so an out-of-range or null entry leaves the
     * fields updated but registers no listeners. The progress bar stays visible until onPrepared
     * hides it and starts playback.
     */
    public static void reload_Videoview(int position, final ArrayList<String> urls, final VideoView videoview, CircularProgressBar pb, boolean prepared, final Context context) {
        videoView = videoview;
        progressBar = pb;
        videoUrls = urls;
        videoIndex = position;
        videoPrepared = prepared;

        if (urls != null && position >= 0 && position < urls.size() && urls.get(videoIndex) != null) {
            try {
                progressBar.setVisibility(View.VISIBLE);

                MediaController vidControl = new MediaController(context);
                vidControl.setAnchorView(videoview);

                Uri uri = Uri.parse(urls.get(videoIndex));
                videoview.setMediaController(null);
                videoview.setVideoURI(uri);
                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoPrepared = true;
                        progressBar.setVisibility(View.GONE);
                        videoView.start();
                    }
                });

                // Each completion advances videoIndex and reloads through this method, which
                // registers the listeners again for the next clip.
                videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoIndex++;
                        if (videoIndex < videoUrls.size()) {
                            videoPrepared = false;
                            reload_Videoview(videoIndex, videoUrls, videoView, progressBar, videoPrepared, context);
                        } else {
                            // Reached after the last clip: with three URLs, finishing index 2
                            // makes videoIndex 3. The context is then cast to
                            // RegistrationMainActivity to move on, so this player needs that
                            // activity as its context.
                            videoView.suspend();
                            RegistrationMainActivity activity = (RegistrationMainActivity) context;
                            activity.getIntroMain().nextPressed();
                        }
                    }
                });
            } catch (Exception e) {
                // Setup errors are only logged; the touch listener below is still registered
                // because it sits outside the try.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            videoview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        int deviceWidth = getDeviceWidth(context);
                        int curX = (int) motionEvent.getX();
                        // Only taps in the right quarter of the screen width act: on a 1080 px
                        // wide screen, x must exceed 810.
                        if (curX > (deviceWidth - (deviceWidth / 4))) {
                            Log.v("TAG", "right::");
                            if (urls == null && urls.size() <= 0) {
                                if (curX < (deviceWidth / 4)) {
                                    Log.v("TAG", "left::" + (deviceWidth / 4));
                                    if (videoIndex < videoUrls.size()) {
                                        videoIndex = videoIndex - 1;
                                        videoPrepared = false;
                                        reload_Videoview(videoIndex, videoUrls, videoview, progressBar, videoPrepared, context);
                                    }
                                } else if (videoIndex == videoUrls.size() - 1) {
                                    Methods.toastShort("you reached at last item", context);
                                } else {
                                    if (navigationVisible) {
                                        hideNativeNavigation(videoview);
                                        navigationVisible = false;
                                    } else {
                                        showNativeNavigation(videoview);
                                        navigationVisible = true;
                                    }
                                }
                            } else {
                                // Moves to the next clip, or shows a toast when the last clip is
                                // playing.
                                if (videoIndex < videoUrls.size() - 1) {
                                    videoIndex = videoIndex + 1;
                                    videoPrepared = false;
                                    reload_Videoview(videoIndex, videoUrls, videoview, progressBar, videoPrepared, context);
                                } else if (videoIndex == videoUrls.size() - 1) {
                                    Methods.toastShort("you reached at last item", context);
                                }
                            }

                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Same playlist playback as reload_Videoview, but the progress bar is hidden at once, there is
     * no touch navigation and nothing happens after the last clip. urls must be non-null, since
     * its size is logged before any check.
     */
    public static void reload_Videoview_featured_content(int position, final ArrayList<String> urls, final VideoView videoview, CircularProgressBar pb, boolean prepared, final Context context) {
        Log.v("RELOAD", "VIDEO_VIEW::" + urls.size());
        videoView = videoview;
        progressBar = pb;
        videoUrls = urls;
        videoIndex = position;
        videoPrepared = prepared;
        if (position >= 0 && position < urls.size() && urls.get(videoIndex) != null) {
            try {
                progressBar.setVisibility(View.GONE);

                MediaController vidControl = new MediaController(context);
                vidControl.setAnchorView(videoview);
                Uri uri = Uri.parse(urls.get(videoIndex));
                videoview.setMediaController(null);
                videoview.setVideoURI(uri);
                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoPrepared = true;
                        progressBar.setVisibility(View.GONE);
                        videoView.start();
                    }
                });

                videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        // The index is compared before it is incremented, so after the last clip
                        // it becomes the list size and the range check in the recursive call stops
                        // playback; with three URLs, finishing index 2 sets it to 3.
                        if (videoIndex < videoUrls.size()) {
                            videoIndex++;
                            videoPrepared = false;
                            reload_Videoview_featured_content(videoIndex, videoUrls, videoView, progressBar, videoPrepared, context);
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static void hideNativeNavigation(VideoView view) {
    }

    public static void showNativeNavigation(VideoView view) {
    }
}
