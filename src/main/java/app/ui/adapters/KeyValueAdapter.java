/*
 * Binds a list of InfoItem entries to rows, putting each item's key and value into their own text
 * views. It has no click handling and uses the list as given, so changes to it show only after the
 * caller notifies the adapter.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.InfoItem;

import com.evderio.gitabitanplus.R;

import java.util.ArrayList;

public class KeyValueAdapter extends RecyclerView.Adapter
{
    public ArrayList<InfoItem> items;

    public static class KeyValueHolder extends RecyclerView.ViewHolder
    {
        public final TextView keyView;
        public final TextView valueView;
        
        public KeyValueHolder(View itemView, KeyValueAdapter adapter) {
            super(itemView);
            
            keyView = itemView.findViewById(R.id.id_key);
            valueView = itemView.findViewById(R.id.id_value);
        }
    }

    /**
     * The context argument is not kept; only the list reference is stored, and rows read from it
     * directly.
     */
    public KeyValueAdapter(Context context, ArrayList<InfoItem> data) {
        this.items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_key_value, parent, false);
        
        KeyValueHolder holder = new KeyValueHolder(itemView, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        KeyValueHolder holder = (KeyValueHolder) h;
        
        // The position comes from RecyclerView and lies in 0..getItemCount()-1, which is the
        // list's current size.
        InfoItem item = items.get(position);
        holder.keyView.setText(item.key);
        holder.valueView.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    } 
}
