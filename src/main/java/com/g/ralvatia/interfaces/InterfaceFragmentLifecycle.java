package com.g.ralvatia.interfaces;

/**
 * Lifecycle hooks for fragments hosted in a view pager, beyond the standard fragment callbacks.
 */
public interface InterfaceFragmentLifecycle {

    /**
     * When the fragment is initially loaded into memory
     */
    public void onLoadFragment();

    /**
     * When the fragment was somewhere in the memory and is brought into the foreground (visible)
     */
    public void onResumeFragment();

    /**
     * the moment when the fragment is fully seen in the view pager.
     */
    public void onFragmentAppearedInViewPager();

    /**
     * the moment when the fragment exits the view pager. (Leave the visible focus)
     */
    public void onFragmentDisappearedInViewPager();
    /**
     * Fragment stopped existing visibly, but is still in memory.
     */
    public void onPauseFragment();
}
