/*
 * Base for the intro pages. It holds the next, done and back click listeners, a background colour,
 * the back-lock and linked-hub flags and an InterfaceAppIntro callback, all through plain getters
 * and setters. The lifecycle, video and activity-result hooks are empty here, so a subclass
 * overrides only what it needs. The only state this class changes itself is appeared, which is set
 * as the page enters and leaves the view pager.
 */
package com.g.ralvatia.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.g.ralvatia.interfaces.InterfaceAppIntro;
import com.g.ralvatia.interfaces.InterfaceFragmentLifecycle;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.utils.VideoComplete_Listener;

/**
 * this class is meant to bridge the communication between the home fragment and all
 * the sub fragment in each intro section, each fragment that wants to inherit the call backs
 * need to extend this class
 */

public class IntroFragment extends Fragment implements InterfaceFragmentLifecycle,
        VideoComplete_Listener {

    public static final int PICK_MEDIA_TO_UPLOAD_INTRO = 12356;

    public boolean linkedHub;

    public boolean appeared;

    public InterfaceAppIntro interfaceAppIntro;

    /**
     * Null until set, unlike backOnClickListener, so code using getDoneOnClickListener or
     * getNextOnClickListener must handle null.
     */
    public View.OnClickListener doneOnClickListener = null;

    public boolean backLock = false;

    // does nothing until a subclass sets its own listener
    public View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    public View.OnClickListener nextOnClickListener = null;

    /**
     * Filled once when the fragment is constructed; setBaseColour replaces it for a single page.
     */
    public int baseColour = ToolsAndFunctions.getHexColourIntroBackground();


    @Override
    public void onStartVideo(boolean start) {

    }

    @Override
    public void onCompleteVideo(boolean complete) {

    }

    @Override
    public void onLoadFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }

    /**
     * Not an override of a Fragment method but an empty hook, so it runs only when some caller
     * invokes it explicitly.
     */
    public void onActivityResultFromHome(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onFragmentAppearedInViewPager() {
        // Read back through isAppeared; only the two pager callbacks here change it.
        appeared = true;
    }

    @Override
    public void onFragmentDisappearedInViewPager() {
        appeared = false;
    }

    public View.OnClickListener getNextOnClickListener() {
        return nextOnClickListener;
    }

    public void setNextOnClickListener(View.OnClickListener nextOnClickListener) {
        this.nextOnClickListener = nextOnClickListener;
    }

    public boolean isAppeared() {
        return appeared;
    }

    public View.OnClickListener getDoneOnClickListener() {
        return doneOnClickListener;
    }

    public void setDoneOnClickListener(View.OnClickListener doneOnClickListener) {
        this.doneOnClickListener = doneOnClickListener;
    }

    public InterfaceAppIntro getInterfaceAppIntro() {
        return interfaceAppIntro;
    }

    public void setInterfaceAppIntro(InterfaceAppIntro interfaceAppIntro) {
        this.interfaceAppIntro = interfaceAppIntro;
    }

    public int getBaseColour() {
        return baseColour;
    }

    public void setBaseColour(int baseColour) {
        this.baseColour = baseColour;
    }

    public View.OnClickListener getBackOnClickListener() {
        return backOnClickListener;
    }

    public void setBackOnClickListener(View.OnClickListener backOnClickListener) {
        this.backOnClickListener = backOnClickListener;
    }

    public boolean isBackLock() {
        return backLock;
    }

    public void setBackLock(boolean backLock) {
        // Only stored here, and this class never reads it itself.
        this.backLock = backLock;
    }

    public boolean isLinkedHub() {
        return linkedHub;
    }

    public void setLinkedHub(boolean linkedHub) {
        this.linkedHub = linkedHub;
    }
}
