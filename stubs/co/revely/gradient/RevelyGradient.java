// Stand-in for RevelyGradient (co.revely): not served by any registry here; builds a sweep
// GradientDrawable and sets it as a view's background.
package co.revely.gradient;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RevelyGradient {

    private final GradientDrawable drawable = new GradientDrawable();

    public static RevelyGradient sweep() {
        RevelyGradient gradient = new RevelyGradient();
        gradient.drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        return gradient;
    }

    public RevelyGradient colors(int[] colors) {
        drawable.setColors(colors);
        return this;
    }

    /** 0..1 */
    public RevelyGradient alpha(float alpha) {
        drawable.setAlpha(Math.round(alpha * 255));
        return this;
    }

    public void onBackgroundOf(View view) {
        view.setBackground(drawable);
    }
}
