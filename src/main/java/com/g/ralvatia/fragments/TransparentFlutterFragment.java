/*
 * Shows or hides an outside screen, keyed by screenName, as this page of a view pager appears and
 * disappears. Its own view lets touches fall through to what lies beneath. Pager appearance and
 * disappearance both go through setUserVisibleHint, which decides the outcome. If the page is
 * visible, resumed and online, the screen is shown. If it is visible and resumed but offline, a
 * RetryFragment goes into the placeholder. In every other case the screen is hidden. retryClicked
 * repeats the online check and shows the screen once a connection is found.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.utils.NetworkHelper;

public class TransparentFlutterFragment extends IntroFragment implements RetryFragment.RetryListener {

    public String screenName;
    /**
     * Receives show and hide requests; while it is null, visibility changes and retry clicks do
     * nothing.
     */
    public TransparentFlutterFragmentInterface flutterInterface;
    public Context context;
    public RetryFragment retryFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transparent, container, false);

        passTouchesThrough(view);

        return view;
    }

    public void setTransparentFlutterFragmentInterface(TransparentFlutterFragmentInterface flutterInterface){
        this.flutterInterface = flutterInterface;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public final void passTouchesThrough(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so it reaches the views beneath
                // this transparent layer.
                return false;
            }
        });
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();

        if (getActivity() != null) {
            // Pan mode shifts the window instead of resizing it when the soft keyboard opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // The home pager resumes only the current page and sends no visibility hints: appearing is the hint.
        setUserVisibleHint(true);
    }

    @Override
    public void onFragmentDisappearedInViewPager() {
        super.onFragmentDisappearedInViewPager();
        setUserVisibleHint(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface TransparentFlutterFragmentInterface {
        void showFlutterView(String screenName, boolean isShow);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Both conditions are needed. A hint of true before onResume falls to the else branch:
        // visible=true with resumed=false sends showFlutterView(screenName, false).
        if(isVisibleToUser && isResumed()){
            if (flutterInterface != null) {
                if (NetworkHelper.isOnline(context)) {
                    removeRetryFragment();
                    flutterInterface.showFlutterView(screenName,true);
                } else {
                    // Offline leaves the outside screen untouched and shows only the retry screen.
                    showRetryFragment();
                }
            }
        }else{
            if (flutterInterface != null)
                flutterInterface.showFlutterView(screenName,false);
        }
    }

    @Override
    public void retryClicked() {
        if (flutterInterface != null) {
            // An offline click does nothing, so the retry screen stays until a click finds a
            // connection.
            if (NetworkHelper.isOnline(context)) {
                removeRetryFragment();
                flutterInterface.showFlutterView(screenName, true);
            }
        }
    }

    /**
     * Puts a new RetryFragment, with this fragment as its listener, into the placeholder through
     * the child manager. commitAllowingStateLoss lets this run even after instance state has been
     * saved.
     */
    public final void showRetryFragment() {
        if (getChildFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            retryFragment = new RetryFragment();
            retryFragment.setRetryMessage(getString(R.string.not_connected_to_internet));
            retryFragment.setRetryListener(this);

            if (retryFragment.isAdded()) {
                fragmentTransaction.show(retryFragment);
            } else {
                fragmentTransaction.replace(R.id.placeholder, retryFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public final void removeRetryFragment() {
        // Skips the work when no retry screen was made or it is no longer attached.
        if (retryFragment != null && retryFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(retryFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
