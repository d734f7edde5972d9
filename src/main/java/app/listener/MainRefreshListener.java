package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evderio.gitabitanplus.MainActivity;

/**
 * Swipe to refresh on the song list: loads the list again from the first page.
 */
public class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public MainActivity activity;

    public MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.resetList();
    }
}
