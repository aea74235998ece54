/*
 * Login page of the intro that hosts a MemberLoginFragment in the placeholder view of its layout.
 * Each time the page appears in the view pager, it posts a call to showMemberLogin. That call adds
 * the member login fragment the first time and shows it again afterwards.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;

public class LoginFragment extends IntroFragment {

    public MemberLoginFragment memberLoginFragment;

    public static void showMemberLoginFor(LoginFragment loginFragment){
        loginFragment.showMemberLogin();
    }

    public final void showMemberLogin(){
        // The null check skips the transaction when the fragment is not attached to a manager.
        if (getFragmentManager() != null){
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The instance is created once and reused, so an added one is shown again.
            if (memberLoginFragment == null)
                memberLoginFragment = new MemberLoginFragment();
            if (memberLoginFragment.isAdded())
                transaction.show(memberLoginFragment);
            else
                transaction.replace(R.id.placeholder, memberLoginFragment);
            // Commits even after the state is saved, without an exception, at the cost of losing
            // this change if the state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating without attaching lets the framework add the view to the container itself.
        return inflater.inflate(R.layout.fragment_login,  container, false);
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        // Runs on the main thread, reusing the member login fragment across appearances.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showMemberLoginFor(LoginFragment.this);
            }
        });
    }

}
