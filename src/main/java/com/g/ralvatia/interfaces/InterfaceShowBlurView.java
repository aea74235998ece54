/*
 * Asks the implementer to show or hide a blur view.
 */
package com.g.ralvatia.interfaces;

public interface InterfaceShowBlurView {
    public void showBlurView();
    public void hideBlurView();
}
