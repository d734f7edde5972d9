/*
 * Shows songs in a list where a null entry stands for a loading row with a spinner and no text.
 * Real rows show the song name, a genre label, and small icons when the song has audio or a
 * non-empty swaralipi. setLoading adds or removes that null entry and redraws the whole list. A
 * tap on a real row uses the listener's activity, reached through a MainListener, to start
 * PlayerActivity with the song attached.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.evderio.gitabitanplus.PlayerActivity;
import com.evderio.gitabitanplus.R;

import app.listener.MainListener;
import app.model.Song;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter
{
    public ArrayList<Song> songs;
    public Context context;
    
    /**
     * Null turns taps off; otherwise it is cast to MainListener when a row is tapped.
     */
    public SongListener listener;
    
    public static interface SongListener { }

    public static class SongHolder extends RecyclerView.ViewHolder implements View.OnClickListener  
    {
        public final TextView titleView;
        public final TextView artistView;
        public final ImageView swaralipiIconView;
        public final ImageView musicIconView;
        public final ProgressBar progressBar;
        
        public final SongAdapter adapter;
        
        public SongHolder(View itemView, SongAdapter adapter) {
            super(itemView);
            
            titleView = itemView.findViewById(R.id.id_title);
            artistView = itemView.findViewById(R.id.id_artist);
            swaralipiIconView = itemView.findViewById(R.id.id_swaralipi);
            musicIconView = itemView.findViewById(R.id.id_music);
            progressBar = itemView.findViewById(R.id.id_progress);
            
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) 
        { 
            if (adapter.listener == null) return;
            
            int position = this.getAdapterPosition();
            Song song = adapter.songs.get(position);
            // The loading placeholder row has no song to open.
            if (song == null) return;
            
            MainListener listener = (MainListener) adapter.listener;
            
            Intent intent = new Intent(listener.activity.context, PlayerActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if a PlayerActivity is already in the task, the
            // activities above it are finished and the launch goes to that place instead of
            // stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("song", song);
            listener.activity.startActivity(intent);
        }
    }

    public SongAdapter(Context context, ArrayList<Song> songs){
        this.context = context;
        this.songs = songs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_song, parent, false);
        
        SongHolder holder = new SongHolder(itemView, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        SongHolder holder = (SongHolder) h;
        
        Song song = songs.get(position);
        // Every view is set in both branches, since a holder may be reused between a loading row
        // and a song row.
        if (song == null) {
            holder.titleView.setText("");
            holder.artistView.setText("");
            holder.musicIconView.setVisibility(View.GONE);
            holder.swaralipiIconView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.titleView.setText(song.name);
            holder.artistView.setText(song.getGenreLabel());
            
            // The icon is hidden first and shown only when hasAudio is true, so a reused holder
            // cannot keep the previous song's icon. A new drawable is built on each bind.
            holder.musicIconView.setVisibility(View.GONE);
            if (song.hasAudio()) {
                holder.musicIconView.setVisibility(View.VISIBLE);
                IconicsDrawable musicIcon = new IconicsDrawable(context);
                musicIcon.icon(FontAwesome.Icon.faw_music);
                musicIcon.color(ContextCompat.getColor(context, R.color.colorAccent));
                musicIcon.sizeDp(10);
                holder.musicIconView.setImageDrawable(musicIcon);
            }
                    
            holder.swaralipiIconView.setVisibility(View.GONE);
            String swaralipi = song.swaralipi;
            // Null and empty strings both count as no swaralipi.
            if (swaralipi != null && !swaralipi.isEmpty()) {
                holder.swaralipiIconView.setVisibility(View.VISIBLE);
                IconicsDrawable swaralipiIcon = new IconicsDrawable(context);
                swaralipiIcon.icon(FontAwesome.Icon.faw_align_left);
                swaralipiIcon.color(Color.BLACK);
                swaralipiIcon.sizeDp(10);
                holder.swaralipiIconView.setImageDrawable(swaralipiIcon);
            }
        }
    }
    
    /**
     * With true, one null placeholder is appended. With false, the list must not be empty, since
     * its last element is read first. A trailing null is removed directly; otherwise the first
     * null found is removed, and if there is none the list is left unchanged. Example: [A, B,
     * null] drops index 2, and [null, A] finds index 0. notifyDataSetChanged runs in every case.
     */
    public void setLoading(boolean isLoading)
    {
        if (isLoading) {
            songs.add(null);
        } else {
            int position = -1;
            if (songs.get(songs.size() - 1) != null) {
                for (int i = 0; i < songs.size(); ++i) {
                    if (songs.get(i) == null) {
                        position = i;
                        break;
                    }
                }
            } else {
                position = songs.size() - 1;
            }

            if (position != -1) songs.remove(position);
        }
        
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
