package app.ui.base;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evderio.gitabitanplus.MainActivity;

import app.listener.MainScrollListener;

/**
 * Requests the next page once the last visible position comes within visibleThreshold of the item
 * count. Subclasses must extend MainScrollListener, because the load call casts this to it.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * With 40 items, a load fires once the last visible position reaches 36, because 36 + 5 > 40
     * while 35 + 5 is not.
     */
    public int visibleThreshold = 5;
    public int currentPage = 0;
    public int previousTotalItemCount = 0;
    /**
     * Starts true so no page is requested before the first items arrive. It clears only when the
     * item count grows.
     */
    public boolean loading = true;
    public int startingPageIndex = 0;

    public RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public int totalDx = 0;
    public int totalDy = 0;

    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        totalDx += dx;
        totalDy += dy;

        int totalItemCount = layoutManager.getItemCount();

        // Stays 0 when the layout manager matches none of the branches below.
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            // last visible position of every span, honouring a reversed layout
            int[] lastVisibleItemPositions = staggeredManager.findLastVisibleItemPositions(null);
            // get maximum element within the list
            for (int i = 0; i < lastVisibleItemPositions.length; i++) {
                // Seeding from the first span rather than from 0 keeps a result below zero when
                // every span reports one.
                if (i == 0) {
                    lastVisibleItemPosition = lastVisibleItemPositions[i];
                } else if (lastVisibleItemPositions[i] > lastVisibleItemPosition) {
                    lastVisibleItemPosition = lastVisibleItemPositions[i];
                }
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count is lower than the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we ask the activity to load the next page.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // Incremented before the call so the activity receives the page to fetch. Setting
            // loading then blocks further requests until the count grows.
            currentPage++;
            MainActivity.loadPageAt(((MainScrollListener) this).activity, currentPage);
            loading = true;
        }
    }
}
