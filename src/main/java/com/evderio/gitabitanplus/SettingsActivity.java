/*
 * Shows the settings screen: a vertical list of setting and link rows built from ListItem entries,
 * plus the profile stored in shared preferences when there is one. The rows go to a
 * SettingsAdapter whose listener is a SettingsActivityListener bound to this activity. The only
 * link that listener acts on is "logout", which opens the login screen with a logout action. When
 * f_2.e(context) is false, the ad banner is paused and resumed along with the screen.
 */
package com.evderio.gitabitanplus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import e.f.b.b.c.q.f_2;
import app.ui.adapters.SettingsAdapter;
import app.billing.AdManager;
import app.billing.ProfileTypeToken;
import app.model.Profile;
import app.model.ListItem;
import app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings, Profile, etc Display.
 */

public class SettingsActivity extends BaseActivity {

    /**
     * The row order here is the display order in the list.
     */
    public List<ListItem> settingsItems = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile;
    }

    @Override
    public String getToolbarTitle() {
        return "Settings";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The awake row reads the same "AwakeSettings" key (default true) that the player reads
        // when it opens.
        settingsItems.add(new ListItem("awake", "Awake Screen", "Keep screen awake when playing", "For changes to take effect. Please re-enter the Player Page", true, context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getBoolean("AwakeSettings", true)));
        // The piano row starts from f_2.d(context), the value the player uses to show or hide its
        // keyboard.
        settingsItems.add(new ListItem("piano", "Piano View", "Show/hide the piano in the player page.", null, true, f_2.d(context)));
        settingsItems.add(new ListItem("tutorial", "Tutorial"));
        settingsItems.add(new ListItem("mail", "Mail Us"));
        settingsItems.add(new ListItem("rate", "Rate Us"));
        settingsItems.add(new ListItem("fb", "Like us on Facebook"));
        settingsItems.add(new ListItem("privacy", "Privacy Policy"));
        settingsItems.add(new ListItem("more_apps", "More Apps"));
        // The logout and version rows are created with both flags false, unlike the two switch
        // rows above.
        settingsItems.add(new ListItem("logout", "Logout", "Sign out from this device", null, false, false));
        // The version row has no title, only the version text.
        settingsItems.add(new ListItem("version", null, "Version: " + getAppVersionName(), null, false, false));

        // The profile is kept as JSON under "Profile" and turned back into a Profile with Gson and
        // ProfileTypeToken's type.
        String profileJson = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE).getString("Profile", null);
        Profile profile = null;
        if (profileJson != null) {
            profile = new Gson().fromJson(profileJson, new ProfileTypeToken().getType());
        }

        // Without a stored profile (signed out) the profile views stay empty.
        if (profile != null) {
            TextView textView = findViewById(R.id.profile_name);
            textView.setText(profile.firstName + " " + profile.lastName);

            textView = findViewById(R.id.profile_email);
            textView.setText(profile.email);

            CircleImageView imageView = findViewById(R.id.profile_avatar);
            // Picasso shows the default avatar while the image loads; no callback is passed.
            Picasso.get().load(profile.avatar).placeholder(R.drawable.default_avatar).into(imageView, null);
        }

        RecyclerView recyclerView = findViewById(R.id.settings_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A divider is drawn between rows along the list's vertical orientation.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));

        SettingsAdapter adapter = new SettingsAdapter(context, settingsItems);
        adapter.listener = new SettingsActivityListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter's listener: SettingsAdapter casts its listener to this class to reach the
     * activity.
     */
    public static class SettingsActivityListener implements SettingsAdapter.SettingsListener {
        public SettingsActivity activity;

        public SettingsActivityListener(SettingsActivity activity) {
            this.activity = activity;
        }

        public void onLink(int type, String link) {
            // Any link value other than "logout" does nothing here.
            if ("logout".equals(link)) {
                openLogin(activity);
            }
        }
    }

    /**
     * CLEAR_TOP returns to a login screen already in the back stack, and the "action" extra
     * carries "logout" to it.
     */
    public static void openLogin(SettingsActivity settingsActivity) {
        Intent intent = new Intent(settingsActivity.context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "logout");
        settingsActivity.startActivity(intent);
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!f_2.e(context))
            AdManager.instance.resumeBanner(context, findViewById(R.id.adView));
    }

    @Override
    public void onPause() {
        if (!f_2.e(context))
            AdManager.instance.pauseBanner(context, findViewById(R.id.adView));
        super.onPause();
    }
}
