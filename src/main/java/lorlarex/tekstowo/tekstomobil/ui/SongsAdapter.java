/*
 * Drives a RecyclerView list of Song objects that mixes three row kinds: song rows, artist rows
 * and one trailing loading row. getItemViewType picks the kind for each position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the position to the
 * holder, whose bind reads the Song from the shared songs list. showProgress and hideProgress
 * append and remove an empty placeholder Song at the end while the loading flag is set. The song
 * and artist holders forward clicks to the SongClickListener.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.zagum.switchicon.SwitchIconView;

import java.util.ArrayList;

import lorlarex.tekstowo.tekstomobil.BaseViewHolder;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.model.Song;

public class SongsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The adapter owns a copy of the data: the constructor and setSongs copy the caller's list, so
     * later changes to that list do not reach the adapter.
     */
    private ArrayList<Song> songs;
    private SongClickListener listener;
    private Activity activity;
    /**
     * While true, the last position is treated as the placeholder row added by showProgress.
     */
    private boolean loading = false;
    /**
     * When set, song rows show the index view, filled from each Song's href.
     */
    private boolean showIndex = false;

    SongsAdapter(Activity activity, ArrayList<Song> songs, SongClickListener songClickListener, boolean showIndex) {
        this.songs = new ArrayList<>(songs);
        listener = songClickListener;
        this.activity = activity;
        this.showIndex = showIndex;
    }

    private Song getSong(int position) {
        // A negative position gives null instead of throwing, so hideProgress on an empty list
        // asks for position -1 and removes nothing.
        return position >= 0 ? songs.get(position) : null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ProgressHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.progress_item, parent, false));
            case 2:
                View currentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.artist_item, parent, false);
                return new ArtistViewHolder(currentView);
            // View type 1 and any unexpected value fall through to the song layout.
            default:
                return new SongViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.song_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        // Each holder type does its own binding, so the same call serves all three row kinds.
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    // 0 = loading row, 1 = song row, 2 = artist row
    @Override
    public int getItemViewType(int position) {
        // Example: with loading set and five entries, position 4 is the placeholder and gets type
        // 0. Positions 0 to 3 get 1 when isTranslated() is true and 2 otherwise.
        if (loading && position == songs.size() - 1)
            return 0;
        else if (songs.get(position).isTranslated())
            return 1;
        else
            return 2;
    }

    void addSongs(ArrayList<Song> songs) {
        // Adding, clearing and replacing lock the adapter so they do not interleave. The list is
        // changed before notifyDataSetChanged so the view reads the new size.
        synchronized (this) {
            this.songs.addAll(songs);
            notifyDataSetChanged();
        }
    }

    void showProgress() {
        loading = true;
        // The blank Song has no text, which is how hideProgress recognises it later.
        songs.add(new Song());
        notifyItemInserted(songs.size() - 1);
    }

    void hideProgress() {
        loading = false;
        final int position = songs.size() - 1;
        final Song result = getSong(position);
        // the placeholder row added by showProgress has no text
        if (result != null && result.getText() == null) {
            songs.remove(position);
            notifyItemRemoved(position);
        }
    }

    void clear() {
        synchronized (this) {
            songs = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    void setSongs(ArrayList<Song> songs) {
        synchronized (this) {
            this.songs = new ArrayList<>(songs);
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the clicked row's Song together with that row's progress view; song rows and artist
     * rows both report through this one callback.
     */
    public interface SongClickListener {
        void onSongClick(Song song, View view);
    }

    class ProgressHolder extends BaseViewHolder {
        @BindView(R.id.itemView)
        RelativeLayout itemView;

        ProgressHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void recycle() {
        }
    }

    class SongViewHolder extends BaseViewHolder {
        @BindView(R.id.itemView)
        RelativeLayout itemView;
        @BindView(R.id.index)
        TextView index;
        @BindView(R.id.artist)
        TextView artist;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.videoCheck)
        TextView videoCheck;
        @BindView(R.id.translationCheck)
        SwitchIconView translationCheck;
        @BindView(R.id.progress)
        RelativeLayout progress;

        SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            // NO_POSITION comes back when the row is no longer tied to an adapter position, for
            // example while it is being removed, and the click is then dropped.
            final int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                // The row's progress view is handed to the listener along with the Song, and then
                // made visible.
                listener.onSongClick(songs.get(position), progress);
                progress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void recycle() {
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            Song song = songs.get(position);
            if (showIndex) {
                index.setVisibility(View.VISIBLE);
                // Fields are mapped as follows: href goes into index, title into the artist view,
                // and text into the title view.
                index.setText(song.getHref());
            } else index.setVisibility(View.GONE);
            artist.setText(song.getTitle());
            title.setText(song.getText());
            // The tag shows when either flag is set, and favorite decides the label, so a song
            // that is both video and favorite reads "INSTRUMENTAL".
            videoCheck.setVisibility(song.isVideo() || song.isFavorite() ? View.VISIBLE : View.GONE);
            videoCheck.setText(song.isFavorite() ? "INSTRUMENTAL" : "VIDEO");
            translationCheck.setVisibility(song.isTranslation() ? View.VISIBLE : View.GONE);
        }
    }

    class ArtistViewHolder extends BaseViewHolder {
        @BindView(R.id.itemView)
        RelativeLayout itemView;
        @BindView(R.id.artist)
        TextView artist;
        @BindView(R.id.artistSongsCount)
        TextView artistSongsCount;
        @BindView(R.id.progress)
        RelativeLayout progress;

        ArtistViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            final int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onSongClick(songs.get(position), progress);
                progress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void recycle() {
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Both lines below need a "(" in the title. With none, lastIndexOf returns -1 and
            // substring throws.
            Song song = songs.get(position);
            // the title holds the artist name followed by "(count)"
            artist.setText(song.getTitle().substring(0, song.getTitle().lastIndexOf("(")));
            // The count starts at the last "(". For the title "Name (12)", the artist view gets
            // "Name " with its trailing space, and songsCounter gets "(12)", which is shown after
            // the string resource label and a colon.
            String songsCounter = song.getTitle().substring(song.getTitle().lastIndexOf("("));
            artistSongsCount.setText(String.format("%s: %s", activity.getString(R.string.artist_item_songs_count), songsCounter));
        }
    }
}
