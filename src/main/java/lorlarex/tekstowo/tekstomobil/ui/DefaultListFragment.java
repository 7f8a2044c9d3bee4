/*
 * Shows a paged, endlessly scrolling list of songs loaded from web pages, with pull-to-refresh and
 * an optional alphabetical or popular sort. URL templates from newInstance's arguments are
 * formatted with a page number. loadPage fetches the document with Jsoup on an io thread, and
 * onPageLoaded parses it on the main thread through PageParser, then fills or extends
 * SongsAdapter. The fields page, totalPages, lastPage and loading are shared with the
 * EndlessScrollListener, and resetPaging must run before any reload from page 1. Tapping a song
 * fetches its page and opens SongDetailsActivity. initViews must create the disposables before
 * anything loads.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Scanner;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import lorlarex.tekstowo.tekstomobil.BaseFragment;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.model.Song;
import lorlarex.tekstowo.tekstomobil.ui.artistDetails.ArtistDetailsActivity;
import lorlarex.tekstowo.tekstomobil.ui.songDetails.SongDetailsActivity;
import lorlarex.tekstowo.tekstomobil.util.CrashReporter;
import lorlarex.tekstowo.tekstomobil.util.EndlessScrollListener;
import lorlarex.tekstowo.tekstomobil.util.parser.PageParser;

public class DefaultListFragment extends BaseFragment {

    //-----------------------------------------------------------------------------------------------
    // PROPERTIES
    //-----------------------------------------------------------------------------------------------

    private static final String FORMAT_URL_KEY = "FORMAT_URL_KEY";
    /**
     * A flag passed to PageParser.parseRankingList, together with its negation.
     */
    private static final String CUSTOM_RANKNG_KEY = "CUSTOM_RANKNG_KEY";
    /**
     * A template for popular order. When it is null the sort bar stays hidden and every page uses
     * FORMAT_URL_KEY.
     */
    private static final String SORT_URL_KEY = "SORT_URL_KEY";
    /**
     * These keys name the extras that openSongDetails puts on the intent for SongDetailsActivity.
     */
    private static final String SONG_DETAILS_KEY = "SONG_DETAILS_KEY";
    private static final String INSTRUMENTAL_KEY = "INSTRUMENTAL_KEY";
    private static final String FROM_ARTIST_KEY = "FROM_ARTIST_KEY";
    private static final String TITLE_KEY = "TITLE_KEY";
    private static final String ARTIST_KEY = "ARTIST_KEY";

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.progress) SpinKitView progress;
    @BindView(R.id.errorLayout) RelativeLayout errorLayout;
    @BindView(R.id.firstMessage) TextView firstMessage;
    @BindView(R.id.secondMessage) TextView secondMessage;
    @BindView(R.id.swipeToRefresh) SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.sortLayout) LinearLayout sortLayout;
    @BindView(R.id.alphabetLabel) TextView alphabetLabel;
    @BindView(R.id.popularLabel) TextView popularLabel;
    @BindView(R.id.sortDivider) View sortDivider;

    private CompositeDisposable disposables;
    private SongsAdapter adapter;
    /**
     * page is the 1-based number of the most recently requested page. totalPages starts at 30
     * until a loaded page's pager links give the real count.
     */
    private int page = 1,
                totalPages = 30;
    /**
     * lastPage stops the scroll listener from asking for more pages. loading stops it from
     * overlapping requests. popularSort picks which URL template is used.
     */
    private boolean lastPage = false,
                    customRanking,
                    loading = false, popularSort = false;

    //-----------------------------------------------------------------------------------------------
    // METHODS
    //-----------------------------------------------------------------------------------------------

    @OnClick(R.id.alphabetLabel)
    void clickAlphabetLabel(){
        // Without arguments there is no template, so the tap does nothing.
        if (getArguments() != null){
            popularSort = false;
            alphabetLabel.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.green_jade));
            popularLabel.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.gray_dark));
            // Resetting first makes loadPage take its page-1 branch, which clears the list before
            // the new order loads.
            resetPaging();
            // The template takes the page number through one format specifier; with 1 it yields
            // the first page's URL.
            loadPage(String.format(getArguments().getString(FORMAT_URL_KEY, ""), 1));
        }
    }

    @OnClick(R.id.popularLabel)
    void clickPopularLabel(){
        if (getArguments() != null){
            popularSort = true;
            alphabetLabel.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.gray_dark));
            popularLabel.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.green_jade));
            resetPaging();
            loadPage(String.format(getArguments().getString(SORT_URL_KEY, ""), 1));
        }
    }

    private void hideErrorLayout(){
        errorLayout.setVisibility(View.GONE);
    }

    private void hideProgress(){
        progress.setVisibility(View.GONE);
    }

    /**
     * A failed request gives null, which ends on the error path.
     */
    private Document connectDocument(String path){
        // Any failure, including a bad URL or an HTTP error, becomes null instead of an exception.
        Document document;
        try{
            document = Jsoup.connect(path).get();
        }catch (Exception e){
            document = null;
        }
        return document;
    }

    /**
     * Runs on the io thread from loadPage.
     */
    private Document loadDocument(String url){
        return connectDocument(url);
    }

    /**
     * sortByPopular may be null, which hides the sort options. rankingParse decides how PageParser
     * reads each page.
     */
    public static DefaultListFragment newInstance(String url, boolean rankingParse, String sortByPopular){
        DefaultListFragment fragment = new DefaultListFragment();

        Bundle b = new Bundle();
        b.putString(FORMAT_URL_KEY, url);
        b.putBoolean(CUSTOM_RANKNG_KEY, rankingParse);
        b.putString(SORT_URL_KEY, sortByPopular);
        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Fallback reader. Lines are joined without separators. On failure it gives null.
     */
    private Document fetchDocument(String path){
        StringBuilder baseString = new StringBuilder();
        try {
            URLConnection connection = new URL(path).openConnection();
            try (Scanner s = new Scanner(connection.getInputStream())) {
                while (s.hasNextLine()) baseString.append(s.nextLine());
            }
        }catch (Exception e){
            // The exception is logged and the caller gets null, as it would from the primary
            // fetch.
            CrashReporter.logException(new Throwable("alternativeConnectSongDetails", e));
            return null;
        }
        // Because the lines are joined with no separators, words split across line breaks run
        // together in the parsed text.
        return Jsoup.parse(baseString.toString());
    }

    private Document loadSongDocument(Song song){
        // The song's getArtist value is used as the site-relative path of its page.
        return fetchSongDocument(song.getArtist());
    }

    private Document fetchSongDocument(String path){
        path = String.format("https://www.tekstowo.pl%s", path);
        try{
            return Jsoup.connect(path).get();
        }catch (Exception e){
            // If Jsoup fails, the same full URL is retried with a plain URLConnection.
            return fetchDocument(path);
        }
    }

    private void openSongDetails(Document songDocument, Song song){
        // A null document opens nothing and is only logged.
        if (songDocument != null){
            Intent intent = new Intent(getBaseActivity(), SongDetailsActivity.class);
            intent.putExtra(SONG_DETAILS_KEY, PageParser.parseSongFromSong(getBaseActivity(), songDocument, song));
            if (song.isFavorite()) intent.putExtra(INSTRUMENTAL_KEY, true);
            if (getActivity() instanceof ArtistDetailsActivity) intent.putExtra(FROM_ARTIST_KEY, true);
            intent.putExtra(TITLE_KEY, song.getText());
            intent.putExtra(ARTIST_KEY, song.getTitle());
            startActivity(intent);
        }else CrashReporter.logException(new Throwable("redirectToSongDetails null"));
    }

    private void loadPage(String url){
        // When offline nothing is requested; the error layout is shown instead.
        if (getBaseActivity().isNetworkAvailable()){
            // Page 1 clears the list and shows the full-screen spinner. Later pages below
            // totalPages show the adapter's footer spinner. At or beyond totalPages, lastPage
            // stops further scrolling, but this page is still requested. For example, with
            // totalPages 5, asking for page 5 sets lastPage and still fetches it.
            if (page == 1){
                adapter.clear();
                showLoading();
            }
            else if (page < totalPages) adapter.showProgress();
            else lastPage = true;

            // loadDocument returns null on failure, and in RxJava 2 fromCallable turns a null
            // result into an error. That error path calls onPageLoaded(null), so every failure
            // reaches the error branch on the main thread.
            disposables.add(
                    Single.fromCallable(() -> loadDocument(url))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onPageLoaded, e -> onPageLoaded(null)));
        }
        else{
            // The page asked for is given back, so a later scroll asks for it again.
            if (page > 1) page--;
            // Clearing loading lets the scroll listener try again once the connection returns.
            loading = false;
            swipeToRefresh.setRefreshing(false);
            hideProgress();
            showError(getString(R.string.error_internet_connection_1), getString(R.string.error_internet_connection_2));
        }
    }

    /**
     * Invoked by the swipe-to-refresh gesture.
     */
    private void onRefresh(){
        if (getArguments() != null){
            resetPaging();
            // Reloads in the chosen order: popularSort is set only where a sort URL exists.
            loadPage(String.format(getArguments().getString(popularSort ? SORT_URL_KEY : FORMAT_URL_KEY, ""), 1));
        }
    }

    /**
     * The result can arrive after the fragment is detached, so nothing is touched unless it is
     * still added.
     */
    private void onSongLoaded(Song song, View clickedLayout, Document document){
        if (isAdded()){
            openSongDetails(document, song);
            // clickedLayout is hidden one second after the details screen is started, and again
            // only if the fragment is still added.
            new Handler(Looper.getMainLooper()).postDelayed(() -> hideViewIfAttached(clickedLayout), 1000);
        }
    }

    private void hideViewIfAttached(View view){
        if (isAdded()) view.setVisibility(View.GONE);
    }

    /**
     * On error clickedLayout is hidden at once. Offline, it is hidden after one second and a toast
     * is shown.
     */
    private void onSongClicked(Song song, View clickedLayout){
        if (getBaseActivity().isNetworkAvailable()) disposables.add(
                Single.fromCallable(() -> loadSongDocument(song))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(doc -> onSongLoaded(song, clickedLayout, doc), e -> clickedLayout.setVisibility(View.GONE)));
        else{
            new Handler(Looper.getMainLooper()).postDelayed(() -> hideLoadingView(clickedLayout), 1000);
            Toast.makeText(getBaseActivity(), getString(R.string.error_internet_connection_1), Toast.LENGTH_SHORT).show();
        }
    }

    private void hideLoadingView(View view){
        if (isAdded()) view.setVisibility(View.GONE);
    }

    /**
     * Restores the starting state: page 1, the default of 30 pages, and neither at the end nor
     * loading.
     */
    private void resetPaging(){
        page = 1;
        lastPage = false;
        totalPages = 30;
        loading = false;
    }

    private void setupRecyclerView(){
        // Each tap on a song goes to onSongClicked with the song and the view that was tapped.
        adapter = new SongsAdapter(getBaseActivity(), new ArrayList<>(), (s, v) -> { onSongClicked(s, v); }, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Turns off the overscroll glow at the list edges.
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override public boolean isLastPage() {
                return lastPage;
            }
            @Override public boolean isLoading() {
                return loading;
            }
            @Override protected void loadNextPage() {
                // Set before the request so the scroll listener does not ask again. It is cleared
                // when the page arrives, or at once when offline.
                loading = true;
                // The page is incremented before formatting, so the URL asks for the next page;
                // for example, after page 1 it requests page 2.
                page++;
                if (getArguments() != null){
                    String formatUrl;
                    // When a sort URL exists, popularSort picks the template; otherwise the plain
                    // template is always used.
                    if (getArguments().getString(SORT_URL_KEY) != null) formatUrl = String.format(getArguments().getString(popularSort ? SORT_URL_KEY : FORMAT_URL_KEY, ""), page);
                    else formatUrl = String.format(getArguments().getString(FORMAT_URL_KEY, ""), page);
                    loadPage(formatUrl);
                }
            }
        });
        swipeToRefresh.setOnRefreshListener(this::onRefresh);
    }

    private void showSortOptions(){
        if (getArguments() != null){
            // The sort bar and its divider appear only when newInstance received a sort URL.
            if (getArguments().getString(SORT_URL_KEY) != null){
                sortLayout.setVisibility(View.VISIBLE);
                sortDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showError(String message, String additionalMessage){
        firstMessage.setText(message);
        secondMessage.setText(additionalMessage);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void showLoading(){
        hideErrorLayout();
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * This runs on the main thread and handles both a loaded document and a failure, which arrives
     * as null.
     */
    private void onPageLoaded(Document document){
        if (isAdded()){
            if (document != null){
                // customRanking and its negation are passed as PageParser's two flags.
                ArrayList<Song> songs = PageParser.parseRankingList(document, customRanking, !customRanking);
                // An empty result after earlier pages just removes the footer spinner. An empty
                // first page shows a "no results" message. lastPage is not set in either case.
                if (songs.isEmpty()){
                    if (adapter.getItemCount() > 0){
                        adapter.hideProgress();
                        loading = false;
                    }else{
                        showError(getString(R.string.search_no_results_1), getString(R.string.search_no_results_2));
                        swipeToRefresh.setRefreshing(false);
                        hideProgress();
                    }
                }else{
                    // The pager links are the ".page" elements inside ".padding". The title of the
                    // last one is read as the total page count; for example, a title of "12" sets
                    // totalPages to 12.
                    ArrayList<Element> pageLinks = document.select(".padding").select(".page");
                    if (pageLinks != null && !pageLinks.isEmpty()) totalPages = Integer.parseInt(pageLinks.get(pageLinks.size() - 1).attr("title"));
                    // Page 1 replaces the list. Later pages are appended and release the loading
                    // flag.
                    if (page == 1){
                        adapter.setSongs(songs);
                        hideProgress();
                        swipeToRefresh.setRefreshing(false);
                    }else{
                        adapter.hideProgress();
                        loading = false;
                        adapter.addSongs(songs);
                    }
                }
            }else{
                // Any failure clears the list, including songs already loaded from earlier pages,
                // and shows the generic error.
                hideProgress();
                swipeToRefresh.setRefreshing(false);
                adapter.clear();
                showError(getString(R.string.error_1), getString(R.string.error_2));
            }
        }
    }

    //-----------------------------------------------------------------------------------------------
    // FRAGMENT LIFE CYCLE
    //-----------------------------------------------------------------------------------------------

    @Override
    protected int getLayoutId() {
        return R.layout.default_list_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing cancels pending fetches, so no callback touches views that no longer exist.
        disposables.clear();
    }

    @Override
    public void onBackClicked() {
        getBaseActivity().onBackPressed();
    }

    @Override
    protected void initViews() {
        // This must come first, because setupRecyclerView's listeners and loadPage both add to it.
        disposables = new CompositeDisposable();
        setupRecyclerView();
        if (getArguments() != null) {
            // The flag is read before the first load, because onPageLoaded passes it to the
            // parser.
            customRanking = getArguments().getBoolean(CUSTOM_RANKNG_KEY, false);
            loadPage(String.format(getArguments().getString(FORMAT_URL_KEY, ""), 1));
            showSortOptions();
        }
        // Sets the colour of the refresh spinner.
        swipeToRefresh.setColorSchemeColors(ContextCompat.getColor(getBaseActivity(), R.color.gray_dark));
    }

}
