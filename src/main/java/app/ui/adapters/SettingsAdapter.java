/*
 * Renders settings rows built from ListItem values, where each row shows only the parts its item
 * has: title, subtitle, extra text and a checkbox. On rows with a checkbox, a tap toggles it, and
 * the checkbox change handler stores the new state in the app's private SharedPreferences under a
 * key picked by the row id. Other rows dispatch on the id of the matching entry in the activity's
 * settingsItems list. Depending on that id, they open a web page or store listing, compose a
 * support mail, or start a logout request. Both handlers reach the activity through the listener,
 * which must be a SettingsActivity.SettingsActivityListener.
 */
package app.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.SettingsCallback;
import app.model.ListItem;
import app.network.client.ApiCallback;
import app.network.client.ApiClient;
import app.network.client.api.AuthApi;

import com.evderio.gitabitanplus.R;
import com.evderio.gitabitanplus.SettingsActivity;

import java.util.List;
import java.util.Locale;

public class SettingsAdapter extends RecyclerView.Adapter
{
    public List<ListItem> options;

    /**
     * Null disables both taps and checkbox changes. A non-null value is cast, so it must be a
     * SettingsActivityListener.
     */
    public SettingsListener listener;
    
    public static interface SettingsListener { }

    public static class SettingsHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener  
    {
        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView extraView;
        public final CheckBox checkBox;
        
        public final SettingsAdapter adapter;
        
        public SettingsHolder(View itemView, SettingsAdapter adapter) {
            super(itemView);
            
            titleView = itemView.findViewById(R.id.id_title);
            subtitleView = itemView.findViewById(R.id.id_subtitle);
            extraView = itemView.findViewById(R.id.id_extra);
            checkBox = itemView.findViewById(R.id.id_checkbox);
            
            // Every part starts hidden; onBindViewHolder shows the ones the item has.
            titleView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
            extraView.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            
            this.adapter = adapter;
            itemView.setOnClickListener(this);
            // Calls to setChecked in onBindViewHolder also reach this listener whenever the state
            // differs, not only user taps.
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) 
        { 
            if (adapter.listener == null) return;
            // A checkbox row toggles the box itself, which triggers onCheckedChanged, so such a
            // row never reaches the id dispatch below.
            if (checkBox.getVisibility() == View.VISIBLE) {
                checkBox.setChecked(!checkBox.isChecked());
            } else {
                SettingsActivity.SettingsActivityListener listener = (SettingsActivity.SettingsActivityListener) adapter.listener;
                int position = this.getAdapterPosition();
                // The id is read at the holder's current adapter position from the activity's
                // settingsItems, not from this adapter's options. Ids are matched ignoring case,
                // and an id that matches no branch does nothing.
                String id = listener.activity.settingsItems.get(position).id;
                
                if (id.equalsIgnoreCase("tutorial")) {
                    listener.activity.openUrl("https://vendor.example/support#gitabitan-plus");
                } else if (id.equalsIgnoreCase("mail")) {
                    SettingsActivity activity = listener.activity;
                    // The subject joins the app name plus " Android", the version name, the
                    // device, the SDK level, and a 1 or 0 from the helper call. With manufacturer
                    // "Maker" and model "M100", the device reads "Maker M100"; a model that
                    // already starts with "Maker" is left as is.
                    String appName = activity.getString(R.string.app_name) + " Android";
                    String device = "Unknown";
                    int sdkVersion = 0;
                    // A NullPointerException from a null Build field is logged, and the subject is
                    // still built from whatever had been set before it.
                    try {
                        sdkVersion = Build.VERSION.SDK_INT;
                        device = Build.MODEL;
                        if (!device.startsWith(Build.MANUFACTURER)) {
                            device = Build.MANUFACTURER + " " + device;
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                    String subject = String.format(
                        Locale.ENGLISH, "%s | v%s | %s (%d) | %d",
                        appName,
                        activity.getAppVersionName(),
                        device,
                        sdkVersion,
                        e.f.b.b.c.q.f_2.e(activity.context) ? 1 : 0
                    );
                    
                    Intent intent=new Intent(Intent.ACTION_SEND);
                    intent.setType("plain/text");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@vendor.example" });
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    // The chooser lets the user pick the app that sends the mail; the address and
                    // subject travel as extras.
                    activity.startActivity(Intent.createChooser(intent, "Send mail"));
                } else if (id.equalsIgnoreCase("rate")) {
                    listener.activity.openPlayStore(listener.activity.context.getPackageName());
                } else if (id.equalsIgnoreCase("fb")) {
                    SettingsActivity activity = listener.activity;
                    // prefer the Facebook app, fall back to the web page
                    try {
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the URI, and the catch turns that into the web fallback. The
                        // same holds for the store link below.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("fb://page/FACEBOOK_PAGE_ID")));
                    } catch (ActivityNotFoundException ex) {
                        activity.openUrl("https://www.facebook.com/examplepage");
                    }
                } else if (id.equalsIgnoreCase("privacy")) {
                    listener.activity.openUrl("https://vendor.example/policy/privacy/gitabitan-plus/");
                } else if (id.equalsIgnoreCase("more_apps")) {
                    SettingsActivity activity = listener.activity;
                    // prefer the Play Store app, fall back to the web store
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Example Vendor")));
                    } catch (ActivityNotFoundException ex) {
                        activity.openUrl("https://play.google.com/store/search?q=pub:Example Vendor");
                    }
                } else if (id.equalsIgnoreCase("logout")) {
                    SettingsActivity activity = listener.activity;
                    // The logout call is asynchronous: enqueue returns at once, and the result
                    // goes to the SettingsCallback wrapped in ApiCallback, both given the
                    // activity.
                    AuthApi api = ApiClient.createService(activity.context, AuthApi.class);

                    api.logout().enqueue(new ApiCallback<>(
                        activity,
                        new SettingsCallback(activity)
                    ));
                }
            }
        }
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
        { 
            if (adapter.listener == null) return;
            SettingsActivity.SettingsActivityListener listener = (SettingsActivity.SettingsActivityListener) adapter.listener;
            int position = this.getAdapterPosition();
            // Only the awake and piano ids are stored; other checkbox rows change nothing beyond
            // the box itself.
            String id = listener.activity.settingsItems.get(position).id;
            
            if (id.equalsIgnoreCase("awake")) {
                // Both keys live in the SharedPreferences file named after the package, and apply
                // writes them in the background without blocking.
                SharedPreferences prefs = listener.activity
                    .context.getSharedPreferences(
                        listener.activity.context.getPackageName(), Context.MODE_PRIVATE
                    );
                
                prefs.edit().putBoolean("AwakeSettings", isChecked).apply();
            } 
            
            else if (id.equalsIgnoreCase("piano")) {
                SharedPreferences prefs = listener.activity
                    .context.getSharedPreferences(
                        listener.activity.context.getPackageName(), Context.MODE_PRIVATE
                    );
                
                prefs.edit().putBoolean("PianoSettings", isChecked).apply();
            }
        }
    }

    public SettingsAdapter(Context context, List<ListItem> options) {
        this.options = options;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_settings, parent, false);
        
        SettingsHolder holder = new SettingsHolder(itemView, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        SettingsHolder holder = (SettingsHolder) h;
        
        ListItem option = options.get(position);
        
        // A recycled holder still shows the parts of the row it held before: hide them again.
        holder.titleView.setVisibility(View.GONE);
        holder.subtitleView.setVisibility(View.GONE);
        holder.extraView.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.GONE);
        
        // A row without a title right-aligns its subtitle, while a row with a title left-aligns
        // it. Gravity is set on every bind, so a recycled view never keeps the other alignment.
        if (option.title != null) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(option.title);
            holder.subtitleView.setGravity(Gravity.LEFT);
        } else holder.subtitleView.setGravity(Gravity.RIGHT);
        if (option.subtitle != null) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(option.subtitle);
        }
        if (option.extra != null) {
            holder.extraView.setVisibility(View.VISIBLE);
            holder.extraView.setText(option.extra);
        }
        // The box state is copied from the item here. A later tap changes only the box and the
        // stored preference, not option.checked.
        if (option.checkbox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(option.checked);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
