/*
 * Answers the swipe-to-refresh gesture by calling resetList on the song list screen; it does not
 * stop the refresh indicator itself.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evderio.gitabitanplus.MainActivity;

public class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    public MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.resetList();
    }
}
