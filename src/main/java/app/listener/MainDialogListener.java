package app.listener;

import com.evderio.gitabitanplus.MainActivity;

import app.billing.BillingManager;

/**
 * The song list's billing setup: once it has finished, the purchases are queried (onResume
 * queries them again later, once billing has initialized).
 */
public class MainDialogListener implements BillingManager.SetupListener {
    public final MainActivity activity;

    public MainDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(int resultCode, String error) {
        // A failed setup leaves billing unconnected, so the query reports code 2 and no list, and
        // the saved premium state stays as it is.
        activity.billingHelper.queryPurchases();
    }
}
