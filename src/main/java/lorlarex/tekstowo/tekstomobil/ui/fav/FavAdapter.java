/*
 * Shows saved favourite songs as swipeable rows and reports open and delete actions to a listener
 * supplied by the owning screen. The adapter keeps its own copy of the list. setSongs and
 * clearSongs replace that copy and redraw every row, while a delete removes one entry and notifies
 * only that row. Each row holder binds its views and wires its click handlers. The holders share
 * the openedLayout field, so swiping one row open resets the row opened before it. Opening a song
 * shows the row's progress overlay and leaves hiding it to the listener.
 */
package lorlarex.tekstowo.tekstomobil.ui.fav;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.zagum.switchicon.SwitchIconView;

import java.util.ArrayList;
import java.util.List;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import lorlarex.tekstowo.tekstomobil.BaseViewHolder;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.database.dao.FavEntity;

public class FavAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Backing list read by position in bind and in the click handlers; it is always a copy, so
     * later changes to a caller's own list do not reach it.
     */
    private ArrayList<FavEntity> songs;
    private SongActionListener songListener;
    /**
     * Swipe layout of the row most recently swiped to its clamp, shared by all holders; null until
     * the first such swipe.
     */
    private SwipeLayout openedLayout;

    FavAdapter(Activity context, ArrayList<FavEntity> songs, SongActionListener listener) {
        this.songs = new ArrayList<>(songs);
        this.songListener = listener;
    }

    public interface SongActionListener {
        void onSongOpen(FavEntity song, View view);

        void onSongRemove(FavEntity song);
    }

    class SongViewHolder extends BaseViewHolder {
        @BindView(R.id.swipeLayout) SwipeLayout swipeLayout;

        @BindView(R.id.index) TextView index;
        @BindView(R.id.artist) TextView artist;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.videoCheck) TextView videoCheck;
        @BindView(R.id.translationCheck) SwitchIconView translationCheck;
        @BindView(R.id.progress) RelativeLayout progress;

        @BindView(R.id.cancelDelete) Button cancelDelete;
        @BindView(R.id.delete) Button delete;

        SongViewHolder(View itemView) {
            super(itemView);

            // Binding must come first because the setup below uses the bound swipe layout and
            // buttons.
            ButterKnife.bind(this, itemView);

            setupSwipeListener();

            itemView.setOnClickListener(this::onSongClicked);
            cancelDelete.setOnClickListener(this::onCancelDelete);
            delete.setOnClickListener(this::onDeleteClicked);
        }

        private void onSongClicked(View view) {
            // NO_POSITION occurs while the row is being removed or rebound, and the click is
            // ignored then.
            int position = getBindingAdapterPosition();
            // Only open the song when the row is not swiped aside
            if (position != RecyclerView.NO_POSITION && songListener != null && swipeLayout.getOffset() == 0) {
                // The progress overlay is handed to the listener so it can hide the overlay once
                // loading finishes or fails.
                songListener.onSongOpen(songs.get(position), progress);
                progress.setVisibility(View.VISIBLE);
            }
        }

        private void onCancelDelete(View view) {
            swipeLayout.animateReset();
            setSwipeEnabled(true);
        }

        private void onDeleteClicked(View view) {
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && songListener != null) {
                // The entity is read before removal, because afterwards this position points at
                // the next song or past the end of the list.
                FavEntity song = songs.get(position);

                FavAdapter.this.removeSong(getBindingAdapterPosition());
                songListener.onSongRemove(song);

                setSwipeEnabled(true);
            }
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // A recycled holder may still be swiped from its previous song, so its offset is
            // cleared before the new data is shown.
            swipeLayout.reset();

            FavEntity song = songs.get(position);

            // The index column is never used in this list, so it is hidden on every bind.
            index.setVisibility(View.GONE);
            artist.setText(song.getArtist());
            title.setText(song.getTitle());
            videoCheck.setVisibility(song.isVideo() ? View.VISIBLE : View.GONE);
            translationCheck.setVisibility(song.isTranslation() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void recycle() {
        }

        void setSwipeEnabled(boolean enabled) {
            swipeLayout.setRightSwipeEnabled(enabled);
        }

        void setupSwipeListener() {
            swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                @Override
                public void onBeginSwipe(SwipeLayout layout, boolean left) {

                }

                @Override
                public void onLeftStickyEdge(SwipeLayout layout, boolean left) {

                }

                @Override
                public void onRightStickyEdge(SwipeLayout layout, boolean open) {
                    if (!open) {
                        // Right swipe stays disabled until the cancel or delete button turns it
                        // back on through setSwipeEnabled(true).
                        setSwipeEnabled(false);
                    }
                }

                @Override
                public void onSwipeClampReached(SwipeLayout layout, boolean open) {
                    // Keep only one row swiped open at a time
                    if (openedLayout != null && openedLayout != layout) {
                        openedLayout.animateReset();
                        openedLayout.setRightSwipeEnabled(true);
                        openedLayout.setLongClickable(true);
                    }

                    openedLayout = layout;
                }
            });
        }
    }

    private void closeOpenedLayout() {
        if (openedLayout != null) {
            openedLayout.animateReset();
            openedLayout.setRightSwipeEnabled(true);
        }
    }

    void clearSongs() {
        synchronized (this) {
            // Assigns a new empty list, so getItemCount() returns 0 afterwards.
            songs = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new SongViewHolder(inflater.inflate(R.layout.song_fav_item, parent, false));
    }

    public void removeSong(int position) {
        // A position outside the list throws from ArrayList.remove before any change is notified.
        songs.remove(position);
        notifyItemRemoved(position);
    }

    void setSongs(List<FavEntity> songs) {
        synchronized (this) {
            // Copies the given list, redraws all rows, then resets any row still swiped open.
            this.songs = new ArrayList<>(songs);
            notifyDataSetChanged();

            closeOpenedLayout();
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the list is null.
        return songs == null ? 0 : songs.size();
    }
}
