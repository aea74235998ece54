package com.g.ralvatia.custom_views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;

/**
 * Full-screen "it's a match" dialog over a blurred copy of the screen: both profile pictures, the
 * title, a confirm button, and a cancel button labelled with the body text.
 */
public class MatchAlertDialog extends android.app.Dialog {

    // The screen copy is drawn at this fraction of its size and stretched back, which blurs it
    private static final int BLUR_SCALE = 8;

    private final View viewToSelect;
    private final Drawable myPicture;
    private final Drawable otherPicture;
    private final String title;
    private final String body;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    public MatchAlertDialog(Context context, View viewToSelect, Drawable myPicture, Drawable otherPicture,
                            String title, String body) {
        super(context, R.style.alert_dialog);
        this.viewToSelect = viewToSelect;
        this.myPicture = myPicture;
        this.otherPicture = otherPicture;
        this.title = title;
        this.body = body;
    }

    public MatchAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public MatchAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.argb(200, 0, 0, 0));

        Bitmap background = snapshot(viewToSelect);
        if (background != null) {
            ImageView backgroundView = new ImageView(context);
            backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
            backgroundView.setImageBitmap(background);
            backgroundView.setColorFilter(Color.argb(150, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            root.addView(backgroundView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (24 * density);
        column.setPadding(padding, padding, padding, padding);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView header = text(context, context.getString(R.string.its_a_match), 30);
        column.addView(header);
        column.addView(text(context, title, 20));

        LinearLayout pictures = new LinearLayout(context);
        int size = (int) (110 * density);
        LinearLayout.LayoutParams mine = new LinearLayout.LayoutParams(size, size);
        LinearLayout.LayoutParams other = new LinearLayout.LayoutParams(size, size);
        // The pictures overlap a little
        other.leftMargin = -size / 6;
        pictures.addView(roundImage(context, myPicture), mine);
        pictures.addView(roundImage(context, otherPicture), other);
        LinearLayout.LayoutParams picturesParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        picturesParams.topMargin = picturesParams.bottomMargin = padding;
        column.addView(pictures, picturesParams);

        TextView confirmButton = text(context, context.getString(R.string.send_message), 18);
        AppConfigController.getInstance(context);
        confirmButton.setBackground(ActionImageView.createBackgroundDrawable(
                Color.parseColor(AppConfigController.getThemePrimaryColor())));
        confirmButton.setPadding(padding, padding / 2, padding, padding / 2);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) confirmClickListener.onClick(MatchAlertDialog.this);
                else dismiss();
            }
        });
        column.addView(confirmButton);

        TextView cancelButton = text(context, body, 16);
        cancelButton.setPadding(padding, padding / 2, padding, padding / 2);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) cancelClickListener.onClick(MatchAlertDialog.this);
                else cancel();
            }
        });
        column.addView(cancelButton);

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static TextView text(Context context, String value, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setText(value);
        textView.setTextSize(sizeSp);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private static ImageView roundImage(Context context, Drawable drawable) {
        ImageView imageView = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        imageView.setBackground(circle);
        // The view is clipped to its oval background
        imageView.setClipToOutline(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    private static Bitmap snapshot(View view) {
        if (view == null || view.getWidth() < BLUR_SCALE || view.getHeight() < BLUR_SCALE) return null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth() / BLUR_SCALE, view.getHeight() / BLUR_SCALE,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / BLUR_SCALE, 1f / BLUR_SCALE);
            view.draw(canvas);
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    public interface OnSweetClickListener {
        void onClick(MatchAlertDialog dialog);
    }
}
