/*
 * Builds the dashboard as a vertical list of sections, each a title over a horizontal RecyclerView
 * of that section's featured Hub events, followed by one footer row after the last section. Each
 * bind of a section row creates a new StoryListAdapter for its events and turns that adapter's
 * click positions into Hub objects for OnStoryEventItemClickListener. All nested lists share one
 * RecycledViewPool, so event views scrolled out of one row can be reused in another.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.discover.Discover;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.utils.ListPaddingDecoration;

import java.util.ArrayList;

public class DashboardCategoryRecyclerViewAdapter extends RecyclerView.Adapter<DashboardCategoryRecyclerViewAdapter.ItemRowHolder> {

    private ArrayList<Discover>               sections;
    private Context                                 context;
    private OnStoryEventItemClickListener          listener;

    /**
     * Shared by every nested horizontal list, so their item views are recycled together instead of
     * each row keeping its own pool.
     */
    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    public DashboardCategoryRecyclerViewAdapter(Context context, ArrayList<Discover> sectionList) {
        this.sections = sectionList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One extra item holds the footer. For example, 3 sections give 4 items: positions 0 to 2
        // are sections and position 3 is the footer.
        return (null != sections ? sections.size() + 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the footer and type 1 is a section, and both onCreateViewHolder and
        // onBindViewHolder branch on these values.
        if (isPositionFooter(position))
            return 0;
        return 1;
    }

    public boolean isPositionFooter(int position) {
        // This reads sections.size(), so it needs a non-null list. When the list is null,
        // getItemCount is 0 and no position is asked for.
        return position == sections.size();
    }

    public void setListener(OnStoryEventItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {

        // Footer rows are not bound.
        if (getItemViewType(i) == 1) {
            final String sectionName = sections.get(i).getSectionName();
            final ArrayList<Hub> featuredEvents = (ArrayList<Hub>) sections.get(i).getFeaturedEvents();

            // An empty section shows no title, so a recycled holder's old title is cleared.
            if(featuredEvents.size() > 0) {
                itemRowHolder.itemTitle.setText(sectionName);
                itemRowHolder.itemTitle.setSelected(true);
            } else {
                itemRowHolder.itemTitle.setText("");
            }

            // A new adapter is made on each bind, so a reused row always shows the events for
            // position i.
            StoryListAdapter itemListDataAdapter = new StoryListAdapter(context, featuredEvents, sections, i);
            itemListDataAdapter.setListener(new StoryListAdapter.OnEventItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions are checked against the featuredEvents captured for this bind, so
                    // a position past its end is ignored.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        if(position < featuredEvents.size()) {
                            listener.onStoryItemClick(view, featuredEvents.get(position));
                        }
                    }
                }
            });

            // The decoration is added only once per RecyclerView, so the padding stays the same on
            // reused rows.
            if (itemRowHolder.recycler_view_list.getItemDecorationCount() == 0) {
                itemRowHolder.recycler_view_list.addItemDecoration(new ListPaddingDecoration(context));
            }
            itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // All rows get the same pool here, so reused rows keep sharing it.
            itemRowHolder.recycler_view_list.setRecycledViewPool(recycledViewPool);
            itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);
        }
    }

    @Override
    public DashboardCategoryRecyclerViewAdapter.ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // normal item
        if (viewType == 1) {
            // Inflated against the parent without attaching, so the layout params from the root of
            // the XML are applied.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
            return new ItemRowHolder(v);
        }

        // item to display when the user reaches end of list
        Log.v("TAG", "FOOTER::" + sections.size());
        // Inflated with no parent, so the layout params on the footer's XML root are not applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_footer, null);
        return new ItemRowHolder(v);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextView itemTitle;
        public RecyclerView recycler_view_list;
        public LinearLayout llFooter;

        public ItemRowHolder(View view) {
            super(view);
            // findViewById returns null for ids missing from the inflated layout, so a footer
            // holder can have null section fields and a section holder a null llFooter. Only type
            // 1 holders are bound.
            try {
                this.itemTitle = view.findViewById(R.id.itemTitle);
                this.recycler_view_list = view.findViewById(R.id.recycler_view_list);
                this.llFooter = view.findViewById(R.id.llFooter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface OnStoryEventItemClickListener {
        /**
         * The Hub itself is passed rather than a position, because positions are only meaningful
         * inside one nested list.
         */
        void onStoryItemClick(View v, Hub event);
    }

}
