/*
 * Hosts a PollFragment that receives the poll list passed in the intent under "polls". On first
 * creation it builds the fragment with that list as its arguments and adds it to the container.
 * After recreation it looks up the fragment the system restored instead. If the intent carries no
 * list, the container stays empty.
 */
package com.g.ralvatia.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.PollFragment;
import com.g.ralvatia.retrofit.model.hub.Poll;

import java.util.ArrayList;

public class PollActivity extends HeyHubBaseActivity {

    public PollFragment pollFragment;
    public ArrayList<Poll> polls;

    public final void showPollFragment()
    {
        Bundle b = new Bundle();
        // Passing the polls as arguments lets the restored fragment get the list back after
        // recreation without this activity resending it.
        b.putParcelableArrayList("polls",polls);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        pollFragment = new PollFragment();
        pollFragment.setArguments(b);
        // Uses add rather than replace, which is why onCreate skips this call when state is being
        // restored.
        fragmentTransaction.add(R.id.pollContainer, pollFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll);

        polls = getIntent().getParcelableArrayListExtra("polls");

        if(polls!=null){
            if (savedInstanceState == null) {
                showPollFragment();
            } else {
                // Picks up the restored fragment so the field is not left null after recreation.
                pollFragment = (PollFragment) getSupportFragmentManager().findFragmentById(R.id.pollContainer);
            }

        }

    }
}
