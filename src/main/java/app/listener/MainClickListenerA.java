/*
 * Forwards every click to MainActivity's static onFilterToggle, passing the song list screen and
 * the clicked view.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.MainActivity;

public class MainClickListenerA implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListenerA(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.onFilterToggle(activity, view);
    }
}
