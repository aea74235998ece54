package com.g.ralvatia.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.g.ralvatia.fragments.HubEventFragment;

/**
 * Hub screen for the Hub passed as the serializable "hub" extra; the content is a HubEventFragment.
 */
public class HubEventActivity extends HeyHubBaseActivity {

    public HubEventFragment hubEventFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            hubEventFragment = HubEventFragment.newInstance();
            hubEventFragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, hubEventFragment)
                    .commit();
        } else {
            hubEventFragment = (HubEventFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }
}
