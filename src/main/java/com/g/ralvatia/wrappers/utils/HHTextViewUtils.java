/*
 * Styles a TextView from the app config: a bold current typeface selects the heading settings,
 * anything else the normal settings, and the matching font is loaded through the Typefaces cache.
 * Anti-aliasing and subpixel flags are then added, and keywords in the view's hint can skip the
 * configured colour or shadow, or force a shadow. Letter spacing, colour, all caps and the
 * configured shadow are applied only on Lollipop and later.
 */
package com.g.ralvatia.wrappers.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.Heading;
import com.g.ralvatia.appConfig.models.Normal;

public final class HHTextViewUtils {

    public static boolean applyFontToTextView(Context context, TextView textView) {
        boolean isHeading;
        boolean overrideTextColour = false;
        boolean overrideDropShadow = false;
        boolean alwaysDropShadow = false;
        Typeface typeface = null;
        int textStyle = Typeface.NORMAL;
        int sdkVersion = Build.VERSION.SDK_INT;

        // A view with no typeface keeps NORMAL here, so it gets the normal config.
        if (textView.getTypeface() != null) {
            textStyle = textView.getTypeface().getStyle();
        }

        // Only exact BOLD selects the heading font; BOLD_ITALIC has style value 3 and so falls to
        // the normal branch.
        if (textStyle == Typeface.BOLD) {
            // Use heading font
            if (AppConfigController.getHeadingText() != null) {
                // Typefaces.get returns null for a font it cannot find, which leaves typeface null
                // so the view's current font is kept below.
                typeface = Typefaces.get(context, AppConfigController.getHeadingText().getFace());
            }
            isHeading = true;
        } else {
            // The normal config is null-checked here, as the heading config is above.
            if (AppConfigController.getNormalText() != null) {
                typeface =  Typefaces.get(context, AppConfigController.getNormalText().getFace());
            }
            isHeading = false;
        }

        int paintFlags = textView.getPaintFlags();
        // OR-ing keeps any paint flags already set on the view, such as underline.
        paintFlags = paintFlags | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
        textView.setPaintFlags(paintFlags);

        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        CharSequence hint = textView.getHint();
        if (hint != null) {
            String hintString = hint.toString();

            // "tco" must be the whole hint, ignoring case, while the other keywords match
            // anywhere, so one hint can carry several of them.
            overrideTextColour = hintString.contains("text_colour_override") ||
                    hintString.equalsIgnoreCase("tco");
            overrideDropShadow = hintString.contains("drop_shadow_override");
            alwaysDropShadow = hintString.contains("always_drop_shadow");
        }

        if (isHeading) {
            // setLetterSpacing needs API 21, so older devices get only the font, paint flags and
            // any forced shadow.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                AppConfigController.getInstance(context);
                Heading headingText = AppConfigController.getHeadingText();
                if (headingText != null) {
                    // Letter spacing is stored as a string and parsed here when present, as in
                    // the normal branch.
                    if (headingText.getLetterSpacing() != null)
                        textView.setLetterSpacing(Float.parseFloat(headingText.getLetterSpacing()));
                    if (!overrideTextColour)
                        textView.setTextColor(Color.parseColor(headingText.getColour()));
                    textView.setAllCaps(headingText.getAllCaps());
                    // This branch only adds a shadow and never clears one, unlike the normal
                    // branch.
                    if(!overrideDropShadow && headingText.isTextDropShadow()) {
                        addDropShadow(textView);
                    }
                }
            }
        } else {
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
                AppConfigController.getInstance(context);
                Normal normalText = AppConfigController.getNormalText();
                if (normalText != null) {
                    if (normalText.getLetterSpacing() != null)
                        textView.setLetterSpacing(Float.parseFloat(normalText.getLetterSpacing()));
                    if (!overrideTextColour)
                        textView.setTextColor(Color.parseColor(normalText.getColour()));
                    textView.setAllCaps(normalText.getAllCaps());
					// With drop_shadow_override, whatever shadow the view already has is left
					// untouched.
					if(!overrideDropShadow) {
						if (normalText.isTextDropShadow()) {
							addDropShadow(textView);
						} else {
							removeShadow(textView);
						}
					}
                }
            }
        }

        // Runs last and on any API level, so it wins over both the removal above and
        // drop_shadow_override.
        if(alwaysDropShadow) {
            addDropShadow(textView);
        }

        return true;
    }

    public static final int[] ANDROID_ATTR_TEXT_APPEARANCE = new int[] {
        android.R.attr.textAppearance
    };

    public static void addDropShadow(TextView textView) {
        // Radius 15 with zero offsets draws an even glow around the glyphs, in black at alpha
        // 0x80, about half opacity.
        textView.setShadowLayer(15, 0, 0, Color.parseColor("#80000000"));
    }

    public static void removeShadow(TextView textView) {
        // A zero radius clears the shadow layer.
        textView.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
    }
}
