/*
 * Maps animation time t to 1 − e^(−t/mAmplitude)·cos(mFrequency·t), which starts at 0 and swings
 * around 1 with shrinking swings, giving a bounce.
 */
package com.g.ralvatia.utils;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    public double mAmplitude = 0.5;
    public double mFrequency = 5.0;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
