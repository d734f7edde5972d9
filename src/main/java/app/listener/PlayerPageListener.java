package app.listener;

import androidx.viewpager.widget.ViewPager;

import com.evderio.gitabitanplus.PlayerActivity;

/**
 * The player's page changes (Lyrics, Notation, Info); a page change needs nothing of the player.
 */
public class PlayerPageListener implements ViewPager.OnPageChangeListener {
    public final PlayerActivity activity;

    public PlayerPageListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
