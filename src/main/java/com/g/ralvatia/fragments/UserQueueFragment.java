/*
 * Provides one shared fragment that shows the fragment_user_queue layout and holds no other state.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.ralvatia.R;

public class UserQueueFragment extends IntroFragment {

    /**
     * Created lazily by getInstance; every caller gets this same object for as long as the field
     * keeps it.
     */
    public static UserQueueFragment instance;


    public static UserQueueFragment getInstance() {
        if (instance == null) {
            instance = new UserQueueFragment();
        }

        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_queue, container, false);
    }
}
