/*
 * Abstract list scroll listener that asks a subclass for the next page as the user nears the end
 * of the list. Its fields track the last seen item count, the current page and whether a load is
 * pending, so loadMore fires once for each growth of the list.
 */
package com.minomex.www.carchat.Fragment_Activity;

import android.widget.AbsListView;

public abstract class InfiniteScrollListener implements AbsListView.OnScrollListener {

    private int bufferItemCount = 10;
    private int currentPage = 0;
    private int itemCount = 0;
    private boolean isLoading = true;

    public InfiniteScrollListener(int bufferItemCount) {
        this.bufferItemCount = bufferItemCount;
    }

    public abstract void loadMore(int page, int totalItemsCount);

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shrinking count, as after the adapter is cleared, resets the baseline. At zero items a
        // load is marked pending, so the next growth counts as a new page.
        if (totalItemCount < itemCount) {
            this.itemCount = totalItemCount;
            if (totalItemCount == 0) this.isLoading = true;
        }

        // Growth while a load is pending means that load has finished. For example, a first call
        // with 20 items moves the page from 0 to 1.
        if (isLoading && (totalItemCount > itemCount)) {
            isLoading = false;
            itemCount = totalItemCount;
            currentPage++;
        }

        // Triggers when the items below the visible window are within the buffer. With 20 items, 8
        // visible, the first at 2 and a buffer of 10, 12 <= 12 calls loadMore(2, 20). Setting
        // isLoading blocks repeat calls until the count grows.
        if (!isLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + bufferItemCount)) {
            loadMore(currentPage + 1, totalItemCount);
            isLoading = true;
        }
    }
}
