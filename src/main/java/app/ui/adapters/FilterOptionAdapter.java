/*
 * Shows a list of Section options as rows with a title, an optional subtitle, a check mark and a
 * highlighted background for the active one. A click on a row goes through the listener, which
 * must be a FilterActionListener. Its activity's groups are re-marked so that only those with the
 * clicked title are active, and the clicked section becomes the selected group. The activity then
 * refreshes its values and its group adapter. The adapter keeps no selection of its own: what it
 * draws comes wholly from each Section's isActive flag.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.FilterActionListener;
import app.model.Section;

import com.evderio.gitabitanplus.R;

import java.util.List;

public class FilterOptionAdapter extends RecyclerView.Adapter
{
    public List<Section> options;
    public Context context;

    /**
     * Set from outside after construction, and while it is null, clicks do nothing. Its type is an
     * empty marker interface, but the click handler casts it to FilterActionListener, so any other
     * implementation makes a click throw ClassCastException.
     */
    public FilterSelectionListener listener;
    
    public static interface FilterSelectionListener { }

    public static class FilterOptionHolder extends RecyclerView.ViewHolder implements View.OnClickListener  
    {
        public final TextView titleView;
        public final TextView subtitleView;
        public final View checkIconView;
        public final RelativeLayout backgroundView;
        
        public final FilterOptionAdapter adapter;
        
        public FilterOptionHolder(View itemView, FilterOptionAdapter adapter) {
            super(itemView);
            
            titleView = itemView.findViewById(R.id.id_title);
            subtitleView = itemView.findViewById(R.id.id_subtitle);
            checkIconView = itemView.findViewById(R.id.id_check);
            backgroundView = itemView.findViewById(R.id.id_background);
            
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) 
        { 
            if (adapter.listener == null) return;

            int position = getAdapterPosition();
            Section section = adapter.options.get(position);
            FilterActionListener listener = (FilterActionListener) adapter.listener;
                
            // Matching is by title, so every group sharing the clicked title becomes active and
            // all others inactive. With unique titles, exactly one is checked.
            for (Section group : listener.activity.groups)
                group.isActive = section.title.equals(group.title);

            listener.activity.selectedGroup = section;
            listener.activity.refreshValues();
            listener.activity.groupAdapter.notifyDataSetChanged();
        }
    }

    public FilterOptionAdapter(Context context, List<Section> options) {
        this.options = options;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_filter, parent, false);
        
        FilterOptionHolder holder = new FilterOptionHolder(itemView, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        FilterOptionHolder holder = (FilterOptionHolder) h;
        
        Section option = options.get(position);
        holder.titleView.setText(option.title);
        
        // A null subtitle hides the view with GONE, and any other value makes it visible again,
        // since a recycled holder may carry the previous row's state.
        if (option.subtitle != null) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(option.subtitle);
        } else holder.subtitleView.setVisibility(View.GONE);
        
        // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows lay out
        // alike.
        holder.checkIconView.setVisibility(option.isActive
            ? View.VISIBLE
            : View.INVISIBLE
        );
        
        // Inactive rows are transparent, over the list's own background. Active rows use the
        // white_10p colour resource.
        holder.backgroundView.setBackgroundColor(option.isActive
            ? ContextCompat.getColor(context, R.color.white_10p)
            : Color.TRANSPARENT
        );
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
