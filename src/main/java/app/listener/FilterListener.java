package app.listener;

import com.evderio.gitabitanplus.FilterActivity;

import app.ui.adapters.RadioAdapter;

/**
 * The filter options' adapter listener; RadioAdapter records the choice through activity.
 */
public class FilterListener implements RadioAdapter.RadioListener {
    public final FilterActivity activity;

    public FilterListener(FilterActivity activity) {
        this.activity = activity;
    }
}
