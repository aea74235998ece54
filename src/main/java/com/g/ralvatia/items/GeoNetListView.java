/*
 * A ListView that reports how far its first row has scrolled off the top and asks a listener for
 * the next page near the end of the data. Both constructors install the same scroll listener and
 * add a spinner footer. A load cycle goes like this: the scroll trigger calls
 * setLoadingAtBottom(true) and onListAtBottom, and the caller then answers with
 * onListItemsReturnedFromWebService or onError. Both of those clear the loading flag and stop the
 * SwipeRefreshLayout, which must be supplied first through setSwipeRefreshLayout.
 */
package com.g.ralvatia.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.g.ralvatia.R;

import java.util.ArrayList;
import java.util.List;

public class GeoNetListView extends ListView {

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Becomes false once a page comes back empty or onError runs. While false it blocks further
     * paging, and a hidden footer collapses to GONE instead of INVISIBLE.
     */
    private boolean listItemsLeftToFind = true;

    public OnListScrolledToBottomListener onListScrolledToBottomListener;

    public OnListHeaderScrolledListener onListHeaderScrolledListener;

    public View loadingView;

    public int currentFirstVisibleItem;

    public int currentScrollState;

    public int currentVisibleItemCount;

    public boolean scrollBottomDisabled = false;

    public OnScrollListener onScrollListener;

    /**
     * True while a bottom page is in flight, so further scrolling does not request it again.
     */
    public boolean isLoadingFromBottom = false;


    public GeoNetListView(Context context) {

        super(context);

        onScrollListener = new OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollBottomDisabled) {
                }

            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
                final View childAt = view.getChildAt(0);
                if (childAt != null) {
                    // Header progress is measured only while row 0 is the first visible item.
                    // Since that position is 0, offset is normally just how far the row's top sits
                    // above the list's top.
                    if (firstVisibleItem == 0) {

                        float height = childAt.getHeight();
                        float top  = childAt.getTop();
                        float firstVisiblePosition = view.getFirstVisiblePosition();
                        float offset =-  top + (firstVisiblePosition * height );

                        // Reports full progress 1 rather than dividing by a zero height. The early
                        // return also skips the position bookkeeping and the paging check for this
                        // event.
                        if(childAt.getHeight() == 0 ){
                            if (onListHeaderScrolledListener != null)
                                onListHeaderScrolledListener.onListHeaderScrolled(1);
                            return;
                        }

                        // Example: a height of 200 and a top of -50 give an offset of 50 and a
                        // progress of 0.25. Once the offset reaches the height, no further
                        // progress is reported.
                        double progress = offset / childAt.getHeight();
                        if(offset < childAt.getHeight() ) {
                            if (onListHeaderScrolledListener != null)
                                onListHeaderScrolledListener.onListHeaderScrolled((float) progress);
                        }
                    }
                }

                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;

                // Paging starts only past 8 items, when no bottom load is already running, when
                // paging is neither disabled nor at the end of the data, and when a listener
                // exists, so each trigger fires onListAtBottom once until
                // setLoadingAtBottom(false) is called.
                if (totalItemCount > 8 && !isLoadingFromBottom && !scrollBottomDisabled && listItemsLeftToFind &&! (onListScrolledToBottomListener == null)) {

                    // Fires when the visible range reaches the second-to-last item. For example,
                    // with 20 items, first 12 and 7 visible, 19 >= 19 triggers a load.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        // Setting the flag before the callback shows the spinner and blocks repeat
                        // triggers until the load ends.
                        setLoadingAtBottom(true);

                        if (onListScrolledToBottomListener != null) {
                            onListScrolledToBottomListener.onListAtBottom();
                        }
                    }
                }
            }
        };

        setOnScrollListener(onScrollListener);

        // Inflate footer here

        setLoadingView(context);

    }


    /**
     * Constructor used for XML inflation. Its scroll listener duplicates the one in the other
     * constructor, so any change to header or paging logic must be made in both.
     */
    public GeoNetListView(Context context, AttributeSet attrs) {

        super(context,attrs);


        onScrollListener = new OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollBottomDisabled) {
                }

            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
                final View childAt = view.getChildAt(0);
                if (childAt != null) {
                    if (firstVisibleItem == 0) {

                        float height = childAt.getHeight();
                        float top  = childAt.getTop();
                        float firstVisiblePosition = view.getFirstVisiblePosition();
                        float offset =-  top + (firstVisiblePosition * height );

                        if(childAt.getHeight() == 0 ){
                            if (onListHeaderScrolledListener != null)
                                onListHeaderScrolledListener.onListHeaderScrolled(1);
                            return;
                        }

                        double progress = offset / childAt.getHeight();
                        if(offset < childAt.getHeight() ) {
                            if (onListHeaderScrolledListener != null)
                                onListHeaderScrolledListener.onListHeaderScrolled((float) progress);
                        }
                    }
                }

                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;

                if (totalItemCount > 8 && !isLoadingFromBottom && !scrollBottomDisabled && listItemsLeftToFind &&! (onListScrolledToBottomListener == null)) {

                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
                        setLoadingAtBottom(true);

                        if (onListScrolledToBottomListener != null) {
                            onListScrolledToBottomListener.onListAtBottom();
                        }
                    }
                }
            }
        };

        setOnScrollListener(onScrollListener);

        // Inflate footer here

        setLoadingView(context);

    }


    /**
     * Inflates the footer without a parent and adds it as non-selectable. loadingView points at
     * its spinner child, which the visibility methods toggle.
     */
    private void setLoadingView(Context context){

        // Inflate footer here

        View footerView = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);

        loadingView = footerView.findViewById(R.id.spinner);

        addFooterView(footerView, null, false);

    }


    /**
     * While more items may come, a hidden spinner stays INVISIBLE so the footer keeps its height;
     * once the data has ended it becomes GONE. Any exception here, such as a null loadingView, is
     * printed and ignored.
     */
    public final void updateLoadingViewVisibility(boolean isEnabled) {

        int visibility;
        if(listItemsLeftToFind) {
            visibility = isEnabled ? View.VISIBLE : View.INVISIBLE;
        }else{
            visibility = isEnabled ? View.VISIBLE : View.GONE;
        }
        try {
            loadingView.setVisibility(visibility);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The list must be the one backing the adapter; otherwise the notify shows nothing new.
     */
    public void addItem(BaseAdapter adapter, ArrayList listToAddTo, Object object)
    {

        listToAddTo.add(object);
        adapter.notifyDataSetChanged();
    }

    public void disableScrollBottom() {


        this.scrollBottomDisabled = true;
    }

    /**
     * Order matters: listItemsLeftToFind is cleared before setLoadingAtBottom(false), so the
     * footer collapses to GONE. Throws if no SwipeRefreshLayout was set.
     */
    public void onError() {
        listItemsLeftToFind = false;
        scrollBottomDisabled = true;

        swipeRefreshLayout.setRefreshing(false);

        setLoadingAtBottom(false);
    }


    public void onListItemsReturnedFromWebService(List returnedList, ArrayList adapterArraylist, BaseAdapter adapter, boolean addingToBackofList) {

        // Only an empty page marks the end of the data; any non-empty page, even a short one,
        // keeps paging open.
        if(returnedList.size() == 0){
            listItemsLeftToFind = false;
        }else{
            listItemsLeftToFind = true;
        }

        // A refresh replaces the contents, while a bottom load appends after them.
        if (!addingToBackofList) {
            adapterArraylist.clear();
        }

        adapterArraylist.addAll(returnedList);
        adapter.notifyDataSetChanged();
        // Runs after the end-of-data flag is updated, so the footer hides as GONE on an empty page
        // and INVISIBLE otherwise.
        setLoadingAtBottom(false);

        swipeRefreshLayout.setRefreshing(false);
    }


    public void setLoadingAtBottom(boolean loadingAtBottom){

        isLoadingFromBottom = loadingAtBottom;
        updateLoadingViewVisibility(loadingAtBottom);

    }

    public void setOnListHeaderScrolledListener (OnListHeaderScrolledListener onListHeaderScrolledListener){

        this.onListHeaderScrolledListener = onListHeaderScrolledListener;

    }


    public void setOnListScrolledToBottomListener (OnListScrolledToBottomListener onListScrolledToBottomListener){

        this.onListScrolledToBottomListener = onListScrolledToBottomListener;

    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public interface OnListScrolledToBottomListener {

        void onListAtBottom();
    }

    public interface OnListHeaderScrolledListener {

        /**
         * Fraction of the first row's height scrolled above the top, below 1 while reported from
         * the offset. It is exactly 1 when that row has zero height.
         */
        void onListHeaderScrolled(float topHeaderProgress);

    }
}
