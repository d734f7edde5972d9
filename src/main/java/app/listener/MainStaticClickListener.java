/*
 * Calls MainActivity's static openFilters with the held screen for any click; the clicked view is
 * not used.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.MainActivity;

public class MainStaticClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainStaticClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.openFilters(activity);
    }
}
