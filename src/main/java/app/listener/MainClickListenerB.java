package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.MainActivity;

/**
 * The audio toggle on the song list.
 */
public class MainClickListenerB implements View.OnClickListener {
    public MainActivity activity;

    public MainClickListenerB(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.onFilterToggle(activity, view);
    }
}
