package com.g.ralvatia.AppInto;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the listed views of each page by an extra share of the page width while it is swiped.
 * A negative factor moves the view further than its page, a positive one holds it back.
 */
public class ParallaxPageTransformer implements ViewPager.PageTransformer {

    public List<ParallaxTransformInformation> viewsToParallax = new ArrayList<>();

    public ParallaxPageTransformer addViewToParallax(ParallaxTransformInformation viewInfo) {
        viewsToParallax.add(viewInfo);
        return this;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int pageWidth = page.getWidth();
        for (ParallaxTransformInformation info : viewsToParallax) {
            View view = page.findViewById(info.resource);
            if (view == null) continue;
            if (position > -1 && position < 1) {
                // position < 0: page leaving to the left; position > 0: page coming in from the right
                float factor = position < 0 ? info.parallaxExitEffect : info.parallaxEnterEffect;
                view.setTranslationX(-position * pageWidth * factor);
            } else {
                view.setTranslationX(0);
            }
        }
    }

    /** A view id with its factors for entering and leaving pages. */
    public static class ParallaxTransformInformation {
        public int resource;
        public float parallaxEnterEffect;
        public float parallaxExitEffect;

        public ParallaxTransformInformation(int resource, float parallaxEnterEffect, float parallaxExitEffect) {
            this.resource = resource;
            this.parallaxEnterEffect = parallaxEnterEffect;
            this.parallaxExitEffect = parallaxExitEffect;
        }
    }
}
