/*
 * Lists Option values as rows with a radio button, checked according to each option's isChecked
 * flag. A click on either the row or the button is handled by the holder, which casts the listener
 * to FilterListener and updates its activity. The matching option becomes the checked value, and
 * the chosen title is written as the subtitle of the selected group, both in the activity's groups
 * list and on selectedGroup itself. The group list is then redrawn and the values refreshed.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.evderio.gitabitanplus.R;

import app.listener.FilterListener;
import app.model.Option;
import app.model.Section;

import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter
{
    public List<Option> items;
    
    /**
     * Null means clicks are ignored. A non-null value must be a FilterListener, since the click
     * handler casts it.
     */
    public RadioListener listener;
    
    public static interface RadioListener { }

    public static class RadioHolder extends RecyclerView.ViewHolder implements View.OnClickListener  
    {
        public final TextView titleView;
        public final AppCompatRadioButton radioButton;
        
        public final RadioAdapter adapter;
        
        public RadioHolder(View itemView, RadioAdapter adapter) {
            super(itemView);
            
            titleView = itemView.findViewById(R.id.id_title);
            radioButton = itemView.findViewById(R.id.id_radio);
            
            this.adapter = adapter;
            itemView.setOnClickListener(this);
            // The radio button gets the same handler because, being clickable, it takes the tap
            // itself and the row's handler would not run.
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) 
        { 
            if (adapter.listener == null) return;
            
            int position = getAdapterPosition();
            Option option = adapter.items.get(position);
            
            FilterListener listener = (FilterListener) adapter.listener;
            
            // Title equality picks the checked option, so options sharing a title are checked
            // together.
            for (Option value : listener.activity.values)
                value.isChecked = value.title.equals(option.title);

            // updating subtitle
            for (Section section : listener.activity.groups) {
                // selectedGroup must be non-null here. Only the first group with its title gets
                // the new subtitle, because the loop breaks there.
                if (section.title.equals(listener.activity.selectedGroup.title)) {
                    section.subtitle = option.title;
                    break;
                }
            }

            listener.activity.selectedGroup.subtitle = option.title;
            listener.activity.groupAdapter.notifyDataSetChanged();
            listener.activity.refreshValues();
        }
    }

    public RadioAdapter(Context context, List<Option> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_radio, parent, false);
        
        RadioHolder holder = new RadioHolder(itemView, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        RadioHolder holder = (RadioHolder) h;
        
        Option option = items.get(position);
        holder.titleView.setText(option.title);
        holder.radioButton.setChecked(option.isChecked);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
