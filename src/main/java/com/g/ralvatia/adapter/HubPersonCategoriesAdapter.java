/*
 * Shows one row per PersonCategories, each with a title and a nested horizontal list of that
 * category's people built with HubPeopleAdapter. The context is captured from the parent in
 * onCreateViewHolder, so it is set only once the first row has been created, which RecyclerView
 * always does before binding. Tapping a person opens ViewPublicProfileActivity for that person's
 * user id.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.retrofit.model.hub.PersonCategories;

import java.util.ArrayList;

public class HubPersonCategoriesAdapter extends RecyclerView.Adapter<HubPersonCategoriesAdapter.ViewHolder> {

    public ArrayList<PersonCategories> categories;
    public Context context;

    public HubPersonCategoriesAdapter(ArrayList<PersonCategories> categories) {
        this.categories = categories;
    }


    @Override
    public int getItemCount() {
        if (categories != null) {
            return categories.size();
        } else {
            return 0;
        }
    }

    /**
     * Swaps the list reference and redraws all rows; null yields an empty list.
     */
    public void updatePeopleCategoriesList(ArrayList<PersonCategories> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final PersonCategories c = categories.get(position);
        holder.title.setText(c.getTitle());

        // A new adapter and a new layout manager are built on every bind, so a recycled row
        // rebuilds its nested list from scratch.
        HubPeopleAdapter adapter = new HubPeopleAdapter(context, c.getPeople());
        adapter.setListener(new HubPeopleAdapter.OnHubPeopleItemClickListener() {
            @Override
            public void onHubPeopleItemClick(View childView, int position) {
                Intent intent = new Intent(childView.getContext(), ViewPublicProfileActivity.class);
                // The user id is passed under the key "VIEW_USER_ID", and the activity is started
                // from the tapped view's context.
                intent.putExtra("VIEW_USER_ID", c.getPeople().get(position).getUserId());
                childView.getContext().startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.rvPeople.setLayoutManager(layoutManager);
        holder.rvPeople.setAdapter(adapter);

    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view;
        view = LayoutInflater.from(context)
                .inflate(R.layout.people_categories_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView rvPeople;
        public TextView title;

        public ViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            rvPeople = v.findViewById(R.id.recycler_view_people);
        }
    }
}
