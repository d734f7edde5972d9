package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.MainActivity;

/**
 * The filter button on the song list: opens the filter screen.
 */
public class MainStaticClickListener implements View.OnClickListener {
    public MainActivity activity;

    public MainStaticClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.openFilters(activity);
    }
}
