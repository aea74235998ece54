package com.g.ralvatia.interfaces;

/**
 * The overload moves to a specific slide; noMorePagesLeft fires past the last one.
 */
public interface SlideToNextListener {
    public void goToNextSlide();
    public void goToNextSlide(int slideNumber);
    public void noMorePagesLeft();


}
