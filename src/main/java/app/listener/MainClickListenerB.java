/*
 * Does the same forwarding as MainClickListenerA: a click passes the song list screen and the
 * clicked view to MainActivity.onFilterToggle.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.MainActivity;

public class MainClickListenerB implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListenerB(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.onFilterToggle(activity, view);
    }
}
