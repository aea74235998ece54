package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

public final class ViewFader
{
    /**
     * Duration is in milliseconds; the view ends fully opaque because the animation stops at alpha
     * one.
     */
    public static void fadeIn(View view, int duration)
    {
        // Define a new AlphaAnimation with alpha started at zero (0) and
        // ended at one (1).
        AlphaAnimation animation = new AlphaAnimation(0, 1);

        // Specify duration of the animation
        animation.setDuration(duration);

        // Animate view
        view.startAnimation(animation);
    }

    /**
     * Returns false when called with no arguments; a null array (not varargs) makes the loop throw
     * NullPointerException.
     */
    public static boolean containsZero(int... val)
    {
        for (int v : val)
            if (v == 0)
                return true;

        return false;
    }
}
