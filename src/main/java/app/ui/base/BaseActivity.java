/*
 * Base screen for the app's activities. On creation it installs an icon-aware layout inflater,
 * locks the screen to portrait, inflates the subclass layout and shows a toolbar only when a title
 * is given. It also builds one reusable blocking progress dialog and gets the analytics instance.
 * Subclasses supply the layout, the title and the permission-granted callback. For each permission
 * request code they must register a message string in permissionMessages, which the denial
 * snackbar shows. The remaining helpers report purchases to the backend, show dialogs, open store
 * pages and URLs, log analytics events and read the app version.
 */
package app.ui.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.Purchase;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;
import com.mikepenz.iconics.context.IconicsLayoutInflater2;
import com.evderio.gitabitanplus.R;

import e.f.b.b.c.q.f_2;

import app.network.client.ApiCallback;
import app.network.client.ApiClient;
import app.network.client.api.PurchaseApi;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public MaterialDialog progressDialog;
    public MaterialDialog errorDialog;
    public SparseIntArray permissionMessages;
    public Snackbar permissionSnackbar;
    public Context context;

    /**
     * Called only when the result array is non-empty and every entry in it is PERMISSION_GRANTED.
     */
    public abstract void onPermissionGranted(int requestCode);

    /**
     * The toolbar title is shown only if this layout contains R.id.toolbar with a TextView
     * R.id.title inside it.
     */
    public abstract int getLayoutResId();

    /**
     * Return null to hide the toolbar, or an empty string to show the app name as the title.
     */
    public abstract String getToolbarTitle();

    @Override public void onCreate(Bundle savedInstanceState) {
        // The inflater factory has to be set before super.onCreate, because AppCompat installs its
        // own factory there if none is present, and a LayoutInflater accepts only one factory.
        getLayoutInflater().setFactory2(new IconicsLayoutInflater2(getDelegate()));
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The activity stores itself as its context; the dialog, purchase, snackbar and URL
        // helpers all use this field.
        context = this;
        setContentView(getLayoutResId());
        String toolbarTitle = getToolbarTitle();
        toolbar = findViewById(R.id.toolbar);
        boolean showToolbar = toolbarTitle != null && toolbar != null;
        if (showToolbar) {
            // install the toolbar as the support action bar
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // The built-in title is turned off because the text goes into the toolbar's own
                // R.id.title view.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
            if (toolbar != null) {
                TextView textView = toolbar.findViewById(R.id.title);
                // A title of "" falls back to R.string.app_name; any other string is shown as
                // given.
                textView.setText(toolbarTitle.isEmpty() ? getString(R.string.app_name) : toolbarTitle);
            }
        } else {
            // A layout with a toolbar but a null title gets the toolbar removed from the layout
            // entirely.
            if (toolbar != null) toolbar.setVisibility(View.GONE);
        }
        MaterialDialog.Builder progressBuilder = new MaterialDialog.Builder(this);
        progressBuilder.content("Loading. Please wait ...");
        progressBuilder.progress(true, 0);
        progressBuilder.progressIndeterminateStyle(true);
        progressBuilder.cancelable(false);
        progressBuilder.canceledOnTouchOutside(false);
        // The dialog is built once and reused. It cannot be cancelled by the user, so only
        // hideProgress closes it.
        progressDialog = progressBuilder.build();
        // Starts empty. A request code that was never registered reads back as resource id 0 when
        // its denial message is looked up.
        permissionMessages = new SparseIntArray();

        // Must be set here before logSelectContent is called.
        analytics = FirebaseAnalytics.getInstance(this);
        new GsonBuilder().create();
    }

    /**
     * Sends the purchase to the backend in the background and ignores the outcome; a null purchase
     * sends nothing.
     */
    public void reportPurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        PurchaseApi purchaseApi = ApiClient.createService(context, PurchaseApi.class);
        // Converts the purchase time from epoch milliseconds into local-time text such as
        // "yyyy-MM-dd HH:mm:ss", using English digits.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(new Date(purchase.getPurchaseTime()));
        String status;
        // purchase state 1 is purchased, 2 is pending
        switch (purchase.getPurchaseState()) {
            case 1:
                status = "purchased";
                break;
            case 2:
                status = "pending";
                break;
            // Any other state, including 0, is reported as "unspecified".
            default:
                status = "unspecified";
        }
        // The payload carries the platform tag "android", the order id, the purchase token, the
        // raw purchase JSON, the status text and the formatted date.
        app.model.account.Purchase data = new app.model.account.Purchase("android", purchase.getOrderId(),
                purchase.getPurchaseToken(), purchase.getOriginalJson(), status, date);
        Call<ResponseBody> call = purchaseApi.purchaseStore(data);
        // Every callback is empty, so success, errors and other responses are all dropped without
        // a retry.
        call.enqueue(new ApiCallback<>(this, new ApiCallback.Listener<ResponseBody>() {
            @Override public void onAttach() {

            }

            @Override public void onRequestEnd() {

            }

            @Override public void onError(Call<ResponseBody> call, Throwable t) {

            }

            @Override public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override public void onOtherResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }
        }));
    }

    /**
     * The dialog shows at once and closes on OK, on back or on a tap outside it.
     */
    public void showDialog(String msg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(msg);
        builder.positiveText(android.R.string.ok);
        builder.cancelable(true);
        builder.canceledOnTouchOutside(true);
        builder.show();
    }

    /**
     * Makes the toolbar's up arrow act the same as the back button.
     */
    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
        // permission was granted. For example, {0, -1} sums to -1 and takes the denial path.
        int result = 0;
        for (int grantResult : grantResults) {
            result += grantResult;
        }
        // An empty result array, which happens when the request is interrupted, also takes the
        // denial path because of the length check.
        if (grantResults.length > 0
                && result == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {
            // The message comes from the resource registered for this request code in
            // permissionMessages.
            String message = getString(permissionMessages.get(requestCode));
            View.OnClickListener listener = v -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Opens this app's details page in system settings, where the user can grant the
                // permission by hand.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            };
            // The bar stays until it is dismissed or its action is tapped.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
            // The snackbar is kept in a field so it stays reachable after this method returns.
            permissionSnackbar = snackbar;
            snackbar.setAction("ENABLE", listener);
            ((SnackbarContentLayout) ((ViewGroup) permissionSnackbar.getView()).getChildAt(0)).getActionView().setTextColor(Color.WHITE);
            View snackbarView = permissionSnackbar.getView();
            ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            // The message text is made white as well, on a background in the app's primary
            // background colour.
            snackbarView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryBgn));
            permissionSnackbar.show();
        }
    }

    /**
     * Does nothing if the dialog is already showing. Any exception from showing it, for example
     * when the window is no longer valid, is printed and ignored.
     */
    public void showProgress() {
        try {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog only if it is showing; exceptions are printed and ignored, the same as in
     * showProgress.
     */
    public void hideProgress() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all four compound drawables, leaving only the chosen side set. Any gravity other
     * than the four listed does nothing. setCompoundDrawables uses the drawable's existing bounds,
     * so the caller must set them first.
     */
    public void setCompoundDrawableByGravity(Button button, int gravity, Drawable drawable) {
        if (gravity == Gravity.LEFT) {
            button.setCompoundDrawables(drawable, null, null, null);
        } else if (gravity == Gravity.RIGHT) {
            button.setCompoundDrawables(null, null, drawable, null);
        } else if (gravity == Gravity.TOP) {
            button.setCompoundDrawables(null, drawable, null, null);
        } else if (gravity == Gravity.BOTTOM) {
            button.setCompoundDrawables(null, null, null, drawable);
        }
    }

    /**
     * Deletes depth-first, so a directory is emptied before its own delete, which File.delete
     * requires. Delete failures are not reported.
     */
    public final void deleteRecursively(File f) {
        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                deleteRecursively(c);
            }
        }
        f.delete();
    }

    public FirebaseAnalytics analytics;

    /**
     * Logs a standard SELECT_CONTENT event with the given content type and item id.
     */
    public void logSelectContent(String type, String id) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Tries the Play Store app's market scheme first and, if no app handles it, opens the web
     * store page through openUrl.
     */
    public void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            openUrl("https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * If no app can handle the URL, f_2.b is called with the context and a text message.
     */
    public void openUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        } catch (ActivityNotFoundException anfe) {
            f_2.b(context, "Unable to find an internet browser");
        }
    }

    /**
     * Returns "" if this package cannot be looked up; otherwise it returns the manifest
     * versionName.
     */
    public String getAppVersionName() {
        String appVersionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }
}
