/*
 * Binds CardItem values to rows with a title, a subtitle and an icon, then hides any of these that
 * end up empty. The icon name is resolved in one of two ways: names starting with "faw" go through
 * the Iconics lookup, and any other name is treated as a drawable resource of the app's package.
 * Taps are passed on, as the row's adapter position, to an ItemClickListener if one has been set.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CardItem;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import com.evderio.gitabitanplus.R;

import java.util.ArrayList;

public class TitledIconAdapter extends RecyclerView.Adapter
{
    public ArrayList<CardItem> items;
    public Context context;

    /**
     * Optional, and while null, taps are ignored. It receives only the adapter position, not the
     * item.
     */
    public ItemClickListener itemClickListener;
    
    public interface ItemClickListener
    {
        void onItemClick(int position);
    }
    
    public static class TitledIconHolder extends RecyclerView.ViewHolder implements View.OnClickListener  
    {
        public final RelativeLayout container;
        public final TextView titleView;
        public final TextView subtitleView;
        public final ImageView iconView;
        public final TitledIconAdapter adapter;
        
        public TitledIconHolder(View itemView, TitledIconAdapter adapter) {
            super(itemView);
            
            container = itemView.findViewById(R.id.id_container);
            titleView = itemView.findViewById(R.id.id_item_title);
            subtitleView = itemView.findViewById(R.id.id_item_subtitle);
            iconView = itemView.findViewById(R.id.id_item_icon);
            
            titleView.setText("");
            subtitleView.setText("");
            
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) 
        { 
            if (adapter.itemClickListener == null) return;
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter's data is
            // being changed, and the listener receives that value unchanged.
            adapter.itemClickListener.onItemClick(getAdapterPosition()); 
        }
    }

    public TitledIconAdapter(Context context, ArrayList<CardItem> data) {
        this.items = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_titled_icon, parent, false);
        
        TitledIconHolder holder = new TitledIconHolder(itemView, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        TitledIconHolder holder = (TitledIconHolder) h;
        
        // Each bind starts from the item at this position; items must not hold null entries, since
        // the item's fields are read directly.
        CardItem item = items.get(position);
        // A null title or subtitle empties the view, and the icon is cleared before the lookup, so
        // a recycled row keeps nothing of its earlier item.
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
        holder.iconView.setImageDrawable(null);
        
        if (item.icon != null)
        {            
            // A name beginning with "faw" is treated as an Iconics icon name; anything else goes
            // to the resource lookup.
            if (item.icon.startsWith("faw")) {
                // look the icon up by its name
                IconicsDrawable iconLookup = new IconicsDrawable(context);
                iconLookup.icon(item.icon);
                IIcon icon = iconLookup.getIcon();
                // When the lookup finds nothing, the icon view stays empty.
                if (icon != null) {
                    // The cast requires the icon view to sit in a RelativeLayout. Width and height
                    // become WRAP_CONTENT and the top margin 15 pixels. A recycled view keeps
                    // these changed params for later rows, including rows with resource icons.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
                    params.width = params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    params.topMargin = 15;
                    holder.iconView.setLayoutParams(params);
                    holder.iconView.requestLayout();
                    
                    IconicsDrawable drawable = new IconicsDrawable(context);
                    drawable.icon(icon);
                    drawable.color(ContextCompat.getColor(context, R.color.colorAccent));
                    // Sizing the drawable to 24dp is what gives the WRAP_CONTENT view its size.
                    drawable.sizeDp(24);
                    holder.iconView.setImageDrawable(drawable);
                }
            } else {
                // getIdentifier returns 0 when no drawable of that name exists in the package, and
                // the icon then stays empty.
                int resID = context.getResources().getIdentifier(item.icon, "drawable", context.getPackageName());
                if (resID != 0) holder.iconView.setImageResource(resID);
            }
        }
        
        // hiding empty elements
        for (int i = 0; i < holder.container.getChildCount(); ++i)
        {
            // This pass relies on the steps above having cleared the icon and replaced both texts
            // on every bind, so the emptiness it sees belongs to the current item.
            View child = holder.container.getChildAt(i);
            if (child instanceof TextView) {
                // Only direct children of the container are checked. A TextView with empty text or
                // an ImageView with no drawable is set to GONE, and any other is shown again.
                if (((TextView) child).getText().toString().isEmpty())
                    child.setVisibility(View.GONE);
                else child.setVisibility(View.VISIBLE);
            } else if (child instanceof ImageView) {
                if (((ImageView) child).getDrawable() == null)
                    child.setVisibility(View.GONE);
                else child.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    } 
}
