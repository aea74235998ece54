/*
 * Reports keyboard visibility changes as an integer visible height.
 */
package com.g.ralvatia.interfaces;

public interface InterfaceKeyboardVisible {
    public void onKeyboardVisibilityChanged(int visibleHeight);
}
