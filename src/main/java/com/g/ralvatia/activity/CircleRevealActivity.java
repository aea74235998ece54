/*
 * Base activity that opens with no window animation and closes by shrinking a circle over
 * revealView toward a chosen point. The launch extras "xpos" and "ypos", or the setters, give that
 * point; when it is unset, the centre of the view is used. onCreate also caps large font scales
 * and locks portrait orientation on every version except Android O. revealView must be assigned
 * before circularUnRevealActivity runs, and back presses only log, so closing goes through that
 * method.
 */
package com.g.ralvatia.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.g.ralvatia.R;

public class CircleRevealActivity extends AppCompatActivity {
    public static final String TAG = CircleRevealActivity.class.getSimpleName();
    /**
     * -1 means not set. circularUnRevealActivity tests only revealX for -1 and then sets both
     * coordinates to the middle of the view.
     */
    public int revealX = -1;
    public int revealY = -1;
    /**
     * Length of the closing animation in milliseconds.
     */
    public int revealDuration = 500;

    public View revealView;
    public View additionalViewToAnimate;

    public int getRevealFromX(){
        return revealX;
    }

    public int getRevealFromY() {
        return revealY;
    }

    // Caps the font scale at 1.3 when the system font scale is above 1.2
    public void adjustFontScale( Configuration configuration ) {
        // For example, a scale of 1.5 becomes 1.3, and with a density of 2.0 scaledDensity becomes
        // 2.6, so sp-sized text follows the new scale.
        if( configuration.fontScale > 1.2 ) {
            Log.d( TAG, "fontScale=" + configuration.fontScale );
            Log.d( TAG, "font too big. scale down..." );
            configuration.fontScale = (float) 1.3;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService( Context.WINDOW_SERVICE );
            wm.getDefaultDisplay().getMetrics( metrics );
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration( configuration, metrics );
        }
    }

    public void circularUnRevealActivity(){
        try {
            if(revealX==-1){
                revealX=revealView.getWidth()/2;
                revealY=revealView.getHeight()/2;
            }
            // The circle starts at the view's longer side, e.g. 1920 for a 1080 by 1920 view, and
            // shrinks to radius 0.
            float finalRadius= Math.max(revealView.getWidth(),revealView.getHeight());
            // Below Lollipop, no animation runs and the activity is not finished here; only the
            // extra view is hidden.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                Animator circularReveal = ViewAnimationUtils.createCircularReveal(revealView, revealX, revealY, finalRadius, 0f);
                circularReveal.setInterpolator(new AccelerateInterpolator());
                circularReveal.setDuration(revealDuration);
                circularReveal.start();
                circularReveal.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if(additionalViewToAnimate!=null){
                            additionalViewToAnimate.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(additionalViewToAnimate!=null){
                            additionalViewToAnimate.setVisibility(View.INVISIBLE);
                        }
                        // Setting the do-not-move animation around finishAfterTransition keeps the
                        // closing window from playing its default exit animation.
                        CircleRevealActivity.this.overridePendingTransition(R.anim.do_not_move,R.anim.do_not_move);
                        revealView.setVisibility(View.INVISIBLE);
                        CircleRevealActivity.this.finishAfterTransition();
                        CircleRevealActivity.this.overridePendingTransition(R.anim.do_not_move,R.anim.do_not_move);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }
            // Hides the extra view right away, whatever the API level.
            if(additionalViewToAnimate!=null){
                additionalViewToAnimate.setVisibility(View.INVISIBLE);
            }


        } catch (Exception e) {
            // Any exception, such as revealView still being null, is printed and the activity
            // stays open.
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the activity never closes from a back press here.
        Log.d("CDA","onBackPressed Called");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        adjustFontScale(getResources().getConfiguration());
        if(Build.VERSION.SDK_INT!= Build.VERSION_CODES.O){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The entry animation is replaced with the do-not-move animation, so the activity appears
        // without a window animation.
        this.overridePendingTransition(R.anim.do_not_move,R.anim.do_not_move);
        Bundle extras = getIntent().getExtras();
        // Extras are optional, and a missing key leaves its coordinate at -1.
        if(extras!=null){
            if(extras.containsKey("xpos")){
                revealX=extras.getInt("xpos");
            }
            if(extras.containsKey("ypos")){
                revealY=extras.getInt("ypos");
            }
        }

    }

    public void setRevealFromX(int revealX) {
        this.revealX = revealX;
    }

    public void setRevealFromY(int revealY) {
        this.revealY = revealY;
    }


}
