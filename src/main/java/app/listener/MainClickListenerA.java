package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.MainActivity;

/**
 * The notation toggle on the song list.
 */
public class MainClickListenerA implements View.OnClickListener {
    public MainActivity activity;

    public MainClickListenerA(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.onFilterToggle(activity, view);
    }
}
