/*
 * Shows a web page in a BrowserFragment inside one container. onCreate reads the URL from the
 * "URL" extra or, for an ACTION_VIEW intent, from the intent data, and then showBrowserFragment
 * passes it to the fragment in its arguments under the same key.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.BrowserFragment;

/**
 * This App activity is used to show the {@link BrowserFragment} for the given URL
 */
public class BrowserActivity extends AppCompatActivity {


    public BrowserFragment browserFragment;
    public String url;

    /**
     * Replaces whatever sits in browserContainer, so a second call swaps in a fresh fragment.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    public final void showBrowserFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        browserFragment = BrowserFragment.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        browserFragment.setArguments(bundle);
        transaction.replace(R.id.browserContainer, browserFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("URL");
        }
        // Checked after the extras, so the data URI of a viewed link overrides any "URL" extra.
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
            url = getIntent().getData().toString();
        }

        showBrowserFragment();


    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
