/*
 * Lists HubPerson users for tagging, with a name filter and a tap that reports the chosen person
 * to userTagListener. allUsers is the unfiltered source and filteredUsers is what the list shows;
 * the Filter from getFilter builds a new filtered list and swaps it in before refreshing. Both
 * fields start as the same list passed to the constructor.
 */
package com.g.ralvatia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.UserTagInterface;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PopOverUserListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<HubPerson> allUsers;
    /**
     * Rows currently shown; an empty query makes it the allUsers list again.
     */
    public ArrayList<HubPerson> filteredUsers;
    public UserTagInterface userTagListener;

    /**
     * The holder and view from the most recent onCreateViewHolder call, replaced on each call.
     */
    public RecyclerView.ViewHolder lastViewHolder;
    public View lastInflatedView;

    public PopOverUserListAdapter(ArrayList<HubPerson> users, UserTagInterface listener) {
        this.filteredUsers = users;
        this.allUsers = users;
        this.userTagListener= listener;
    }


    /**
     * Returns a new Filter on each call; Filter runs performFiltering on a worker thread and
     * publishResults on the main thread.
     */
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<HubPerson> results;
                // An empty query returns allUsers itself rather than a copy.
                if (charString.isEmpty()) {
                    results = allUsers;
                } else {
                    ArrayList<HubPerson> filteredList = new ArrayList<>();
                    for (HubPerson row : allUsers) {
                        // case-insensitive match on the user name
                        if (row.getUserName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // filteredUsers is only assigned here, on the main thread, before the refresh.
                filteredUsers = (ArrayList<HubPerson>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        // The count follows the last published filter result.
        return filteredUsers.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {

            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bindListDetails(filteredUsers.get(position), position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Every row uses the same tag-user layout, whatever the view type.
        lastInflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tag_user_list, viewGroup, false);
        lastViewHolder = new ViewHolder(lastInflatedView);

        return lastViewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public CircleImageView avatarView;
        public TextView txtUserName;

        public ViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.userItemLayout);
            avatarView = itemView.findViewById(R.id.userAvatar);
            txtUserName = itemView.findViewById(R.id.txtUserName);

        }

        /**
         * Shows the name and avatar and sets a click handler that reports this person; pos is not
         * read.
         */
        public void bindListDetails(final HubPerson person, int pos) {

            String userName = person.getUserName();

            if (txtUserName != null) {
                txtUserName.setText(userName);
            }

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userTagListener.userSelected(person);
                }
            });


            if (avatarView != null) {

                String avatarUrl = person.getProfilePicUrl();

                // A null or empty URL (a user without a picture) shows the placeholder image.
                if (avatarUrl != null && !avatarUrl.isEmpty()) {

                    Picasso.get().load(avatarUrl).placeholder(R.drawable.black).error(R.drawable.black).into(avatarView);

                } else {
                    // Cancelling first keeps an earlier load for a reused row from replacing the
                    // placeholder.
                    Picasso.get().cancelRequest(avatarView);
                    avatarView.setImageResource(R.drawable.black);
                }

            }

        }


    }
}
