/*
 * Lists AvailableCompany names as plain text rows and reports the tapped row's position through
 * OnCompanyItemClickListener. updateCompanyList swaps in a new list and redraws every row.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.AvailableCompany;

import java.util.ArrayList;

public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.CompanyViewHolder> {

    private ArrayList<AvailableCompany>          companies;
    private OnCompanyItemClickListener listener;

    public CompanyListAdapter(Context context, ArrayList<AvailableCompany> companies) {
        // The list is kept by reference, so the caller and the adapter share it.
        this.companies = companies;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return companies != null ? companies.size() : 0;
    }

    public void setListener(OnCompanyItemClickListener listener) {
        this.listener = listener;
    }

    public void updateCompanyList(ArrayList<AvailableCompany> companies) {
        this.companies = companies;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, int position) {
        // A position at or past the end of the list leaves the holder's text as it was last bound.
        if (companies.size() > 0 && position < companies.size()) {
            String companyTitle = companies.get(position).getCompanyName();
            holder.tvCompanyTitle.setText(companyTitle);
        }
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_spinner_dialog_item_view, parent, false);

        return new CompanyViewHolder(view);
    }

    public interface OnCompanyItemClickListener {
        /**
         * Only the position is passed, so the receiver has to map it back to an entry of the list
         * it gave the adapter.
         */
        void onItemClick(int position);
    }

    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvCompanyTitle;

        public CompanyViewHolder(View view) {
            super(view);
            tvCompanyTitle = view.findViewById(R.id.companyName);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so it can be set after holders are
                    // created.
                    if (listener != null) {
                        // NO_POSITION means the row is being removed or the data is changing, and
                        // such a click is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            listener.onItemClick(position);
                    }
                }
            });
        }
    }
}
