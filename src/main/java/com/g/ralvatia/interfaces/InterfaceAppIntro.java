/*
 * Callbacks for stepping through intro fragments: loading, showing, queueing, toggling buttons and
 * going back.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.utils.ToolsAndFunctions;

public interface InterfaceAppIntro {
    public void loadFragment(IntroFragment fragment);
    public void displayFragment(IntroFragment fragment);
    public void queueFragment(IntroFragment fragment);
    public void toggleButtons();
    public void goBack();
    /**
     * Interface fields are implicitly static final, so this colour is computed only once.
     */
    public final static int sceneColor = ToolsAndFunctions.getHexColourGeoNetworkListNormal();
}
