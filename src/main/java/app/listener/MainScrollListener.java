package app.listener;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evderio.gitabitanplus.MainActivity;

import app.ui.base.EndlessScrollListener;

/**
 * Endless scrolling on the song list; EndlessScrollListener loads each next page through activity.
 */
public class MainScrollListener extends EndlessScrollListener {
    public final MainActivity activity;

    public MainScrollListener(MainActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }
}
