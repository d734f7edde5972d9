package app.listener;

import com.evderio.gitabitanplus.FilterActivity;

import app.ui.adapters.FilterOptionAdapter;

/**
 * The filter groups' adapter listener; FilterOptionAdapter switches the group through activity.
 */
public class FilterActionListener implements FilterOptionAdapter.FilterSelectionListener {
    public final FilterActivity activity;

    public FilterActionListener(FilterActivity activity) {
        this.activity = activity;
    }
}
