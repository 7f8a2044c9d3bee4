/*
 * Lists the user's saved favourite songs, lets the user delete them, and opens a song's details
 * after downloading its page. initViews creates the disposable container, builds the adapter with
 * a listener and starts the first load. reloadSongs, which pull-to-refresh also runs, empties the
 * adapter and reads all favourites from the database on an IO thread. It then shows them, or an
 * empty message, on the main thread. Opening a song downloads its page from the lyrics site on an
 * IO thread, parses it and starts SongDetailsActivity, while a delete removes the database row in
 * the background. Each background task is added to one CompositeDisposable that is cleared when
 * the view is destroyed.
 */
package lorlarex.tekstowo.tekstomobil.ui.fav;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.ybq.android.spinkit.SpinKitView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import lorlarex.tekstowo.tekstomobil.BaseFragment;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.database.dao.FavEntity;
import lorlarex.tekstowo.tekstomobil.ui.songDetails.SongDetailsActivity;
import lorlarex.tekstowo.tekstomobil.util.CrashReporter;
import lorlarex.tekstowo.tekstomobil.util.parser.PageParser;

public class FavListFragment extends BaseFragment {
    private FavAdapter adapter;
    /**
     * Holds every subscription started here; it is created in initViews, so reloadSongs and the
     * listener must not run before that.
     */
    private CompositeDisposable disposables;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.errorLayout) RelativeLayout errorLayout;
    @BindView(R.id.firstMessage) TextView firstMessage;
    @BindView(R.id.secondMessage) TextView secondMessage;
    @BindView(R.id.swipeToRefresh) SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.progress) SpinKitView progress;

    // Reads the page through a plain URLConnection when the Jsoup request fails
    private Document fetchDocumentFallback(String href) {
        StringBuilder result = new StringBuilder();
        String line;

        try {
            URL url = new URL(href);

            URLConnection connection = url.openConnection();
            try (Scanner scanner = new Scanner(connection.getInputStream())) {
                while (scanner.hasNextLine()) {
                    // Lines are appended without separators, so "a" and "b" on two lines become
                    // "ab"; the markup still parses, but text that was split across lines is
                    // joined.
                    line = scanner.nextLine();
                    result.append(line);
                }
            }
        } catch (Exception error) {
            // On failure the exception is reported and no document is returned.
            CrashReporter.logException(new Throwable("alternativeConnectSongDetails", error));
            return null;
        }

        return Jsoup.parse(result.toString());
    }

    private Document fetchSongDocument(String resource) {
        // The resource is appended directly after the host name, so it has to start with a slash
        // to form a valid path.
        String url = String.format("https://www.tekstowo.pl%s", resource);
        Document doc;

        try {
            doc = Jsoup.connect(url).get();
        } catch (Exception e) {
            // Any failure of the Jsoup request falls back to the plain connection, and its null
            // result on failure is passed on to the caller.
            doc = fetchDocumentFallback(url);
        }

        return doc;
    }

    private void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    private List<FavEntity> loadFavourites() {
        // Blocking database query; every caller here runs it on an IO thread.
        return getBaseActivity().getDatabase().favDao().getAll();
    }

    private void showSongs(List<FavEntity> songs) {
        progress.setVisibility(View.GONE);

        // An empty result leaves the adapter as reloadSongs cleared it and shows the empty message
        // instead.
        if (songs.isEmpty()) {
            showErrorMessage();
        } else {
            hideError();
            adapter.setSongs(songs);
        }

        swipeToRefresh.setRefreshing(false);
    }

    /**
     * The throwable is not inspected, so a failed load looks the same to the user as an empty
     * list.
     */
    private void showLoadError(Throwable error) {
        progress.setVisibility(View.GONE);
        showErrorMessage();
        swipeToRefresh.setRefreshing(false);
    }

    public static FavListFragment newInstance() {
        return new FavListFragment();
    }

    private void openSongDetails(Document doc, FavEntity song) {
        if (doc != null) {
            final Intent intent = new Intent(getBaseActivity(), SongDetailsActivity.class);

            // The details are parsed from the downloaded page together with the saved entity and
            // passed, with title and artist, to SongDetailsActivity under these keys.
            intent.putExtra("SONG_DETAILS_KEY", PageParser.parseFavSong(getBaseActivity(), doc, song));

            intent.putExtra("TITLE_KEY", song.getTitle());
            intent.putExtra("ARTIST_KEY", song.getArtist());

            startActivity(intent);
        } else {
            // A null document is only logged and the user gets no message here.
            CrashReporter.logException(new Throwable("redirectToSongDetails null"));
        }
    }

    private void setupAdapter() {
        adapter = new FavAdapter(
                getBaseActivity(), new ArrayList<>(),
                new FavAdapter.SongActionListener() {
                    private void hideItem(View v) {
                        if (isAdded()) v.setVisibility(View.GONE);
                    }

                    private Boolean deleteSong(FavEntity song) {
                        getBaseActivity().getDatabase().favDao().deleteByHref(song.getHref());

                        return true;
                    }

                    private void onDeleteResult(Boolean deleted) {
                        // This runs after the adapter has already dropped the row, so deleting the
                        // last song shows the empty message; the deleted flag is always true and
                        // is not checked.
                        if (adapter.getItemCount() == 0) {
                            showErrorMessage();
                        } else {
                            hideError();
                        }
                    }

                    @Override
                    public void onSongRemove(FavEntity song) {
                        // The database delete runs on an IO thread, and its errors go to an empty
                        // handler.
                        disposables.add(
                                Single.fromCallable(() -> deleteSong(song))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(this::onDeleteResult, (error) -> {})
                        );
                    }

                    private Document fetchDocument(FavEntity song) {
                        return fetchSongDocument(song.getHref());
                    }

                    private void openSongIfAvailable(
                            FavEntity song,
                            View v,
                            Document document
                    ) {
                        // Results that arrive after the fragment is detached are ignored and leave
                        // the overlay as it is.
                        if (isAdded()) {
                            if (document != null) openSongDetails(document, song);

                            Handler handler = new Handler(Looper.getMainLooper());
                            // The progress overlay is hidden one second later whether or not a
                            // page was fetched.
                            handler.postDelayed(() -> hideItem(v), 1000);
                        }
                    }

                    private void hideItemLater(View v) {
                        if (isAdded()) v.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSongOpen(FavEntity song, View v) {
                        // With no connection nothing is fetched: a toast is shown, and the overlay
                        // is hidden after one second.
                        if (getBaseActivity().isNetworkAvailable()) {
                            disposables.add(
                                    Single
                                            .fromCallable(() -> fetchDocument(song))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    (document) -> openSongIfAvailable(song, v, document),
                                                    (error) -> v.setVisibility(View.GONE)
                                            )
                            );
                        } else {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(() -> hideItemLater(v), 1000);
                            Toast.makeText(getBaseActivity(), getString(R.string.error_internet_connection_1), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-to-refresh runs the same reload as the first load.
        swipeToRefresh.setOnRefreshListener(this::reloadSongs);
    }

    private void showErrorMessage() {
        firstMessage.setText(getString(R.string.fav_error_1));
        secondMessage.setText(getString(R.string.fav_error_2));
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackClicked() {
        getBaseActivity().onBackPressed();
    }

    public void reloadSongs() {
        if (isAdded()) {
            // The adapter is emptied before the query, so old rows disappear while loading;
            // showSongs or showLoadError later hides the spinner and ends the refresh animation.
            progress.setVisibility(View.VISIBLE);
            adapter.clearSongs();
            disposables.add(
                    Single.fromCallable(this::loadFavourites)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::showSongs, this::showLoadError)
            );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear disposes the pending loads, deletes and downloads, so their results are not
        // delivered to views that are gone; the container stays usable for a new view.
        disposables.clear();
    }

    @Override
    protected void initViews() {
        // Must exist before setupAdapter and reloadSongs, which add subscriptions to it.
        disposables = new CompositeDisposable();
        setupAdapter();
        reloadSongs();
        swipeToRefresh.setColorSchemeColors(ContextCompat.getColor(getBaseActivity(), R.color.gray_dark));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.favourite_list_fragment;
    }
}
