/*
 * Shows one list of people passed in through fragment arguments, and opens a person's public
 * profile when a row is tapped, unless the click flag is PeopleViewPager.CLICK_DENIED. The
 * recycler and adapter are built in onCreateView; the people list is read from the arguments and
 * pushed into the adapter in onViewCreated.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.adapter.MailScanAdapter;
import com.g.ralvatia.retrofit.model.hub.HubPerson;

import java.util.ArrayList;

public class PeopleListFragment extends IntroFragment {
    public static final String TAG = PeopleListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private MailScanAdapter adapter;
    private ArrayList<HubPerson> people;
    private Context context;
    private int clickAllowed;

    /**
     * Defaults to allowing clicks.
     */
    public static PeopleListFragment newInstance(ArrayList<HubPerson> peopleList) {
        return newInstance(peopleList, PeopleViewPager.CLICK_ALLOWED);
    }

    /**
     * Stores the list and click flag under "peopleList" and "click_allowed", so both are kept in
     * the fragment's arguments when it is recreated.
     */
    public static PeopleListFragment newInstance(ArrayList<HubPerson> peopleList, int clickAllowed) {
        PeopleListFragment peopleListFragment = new PeopleListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("peopleList", peopleList);
        bundle.putInt("click_allowed", clickAllowed);
        peopleListFragment.setArguments(bundle);
        return peopleListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_list, container, false);
        setupRecycler(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            people = bundle.getParcelableArrayList("peopleList");
            // A missing flag falls back to CLICK_ALLOWED.
            clickAllowed = bundle.getInt("click_allowed", PeopleViewPager.CLICK_ALLOWED);
        }
        // A null or empty list leaves the adapter with what it was built with.
        if (people != null && people.size() > 0) {
            if (adapter != null) {
                adapter.updateDetectedObjectsList(people);
            }
        }
    }

    private void setupRecycler(View view) {
        recyclerView = view.findViewById(R.id.rv_people);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // people has not been read from the arguments yet, so the adapter starts with a null list
        // and gets its data in onViewCreated.
        adapter = new MailScanAdapter(context, people);
        adapter.setListener(new MailScanAdapter.OnMailScanItemClickedListener() {
            @Override
            public void onItemClick(HubPerson item) {
                // Taps are ignored for CLICK_DENIED; any other value opens the profile keyed by
                // the person's user id.
                if(clickAllowed == PeopleViewPager.CLICK_DENIED) return;

                Intent intent = new Intent(context, ViewPublicProfileActivity.class);
                intent.putExtra("VIEW_USER_ID", item.getUserId());
                context.startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
