/*
 * Hands a click and its view to the store screen's onPremium; nothing else happens here.
 */
package app.listener;

import android.view.View;

import com.evderio.gitabitanplus.StoreActivity;

public class StorePremiumClickListener implements View.OnClickListener {
    public final StoreActivity activity;

    public StorePremiumClickListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onPremium(view);
    }
}
