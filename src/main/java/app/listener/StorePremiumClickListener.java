package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.StoreActivity;

/**
 * The store's purchase button.
 */
public class StorePremiumClickListener implements View.OnClickListener {
    public StoreActivity activity;

    public StorePremiumClickListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPremium(view);
    }
}
