/*
 * Searches a lyrics site and shows the results as a paged, endlessly scrolling list, then opens
 * the tapped row. loadPage records the query and page, checks the network and prepares the list.
 * It then fetches the results page with Jsoup on an io thread and passes the Document back on the
 * main thread to showSearchResults. That method parses rows with PageParser, reads the total page
 * count from the pagination links, and either replaces or appends rows. An EndlessScrollListener
 * asks for later pages through isLastPage, isLoading and currentPage, and swipe-to-refresh
 * restarts at page one. All fetches share one CompositeDisposable, which is cleared when the view
 * is destroyed.
 */
package lorlarex.tekstowo.tekstomobil.ui;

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

import java.io.IOException;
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

public class SearchFragment extends BaseFragment {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.progress)
  SpinKitView progress;
  @BindView(R.id.errorLayout)
  RelativeLayout errorLayout;
  @BindView(R.id.firstMessage)
  TextView firstMessage;
  @BindView(R.id.secondMessage)
  TextView secondMessage;
  @BindView(R.id.swipeToRefresh)
  SwipeRefreshLayout swipeToRefresh;
  private SongsAdapter songsAdapter;
  private CompositeDisposable disposables;
  /**
   * The last query, reused by scrolling and refresh. An empty title makes the result be parsed as
   * an artist's song list.
   */
  private String searchTitle = "";
  private String searchArtist = "";
  /**
   * The 1-based page last asked for. loadNextPage increments it, and the offline path moves it
   * back one.
   */
  private int currentPage = 1;
  /**
   * Set when a later page reaches totalPages, which stops the scroll listener from asking for
   * more.
   */
  private boolean isLastPage = false;
  /**
   * Stays 1 until a parsed page carries pagination links.
   */
  private int totalPages = 1;
  /**
   * True while a later page is in flight. It keeps the scroll listener from asking for the same
   * page twice.
   */
  private boolean isLoading = false;

  static SearchFragment newInstance() {
    return new SearchFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.search_fragment;
  }

  @Override
  protected void initViews() {
    // The container must exist before any load, because loadPage and onSongClick add to it.
    disposables = new CompositeDisposable();
    setupRecyclerView();
    swipeToRefresh.setColorSchemeColors(ContextCompat.getColor(getBaseActivity(), R.color.gray_dark));
    showMessage("Wyszukaj utwór", "Wpisz tytuł / artystę");
    // Tapping the message area asks the hosting MainActivity to reset the search.
    errorLayout.setOnClickListener(this::onErrorLayoutClick);
  }

  @Override
  public void onBackClicked() {
    getBaseActivity().onBackPressed();
  }

  private void onErrorLayoutClick(View v) {
    if (getActivity() != null) ((MainActivity) getActivity()).resetSearch();
  }

  private void setupRecyclerView() {
    // The adapter starts empty; setSongs and addSongs fill it once results arrive.
    songsAdapter = new SongsAdapter(getBaseActivity(), new ArrayList<>(), this::onSongClick, false);

    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(songsAdapter);
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
      @Override
      public boolean isLastPage() {
        return SearchFragment.this.isLastPage;
      }

      @Override
      public boolean isLoading() {
        return SearchFragment.this.isLoading;
      }

      @Override
      protected void loadNextPage() {
        // isLoading is raised before the request so that further scroll events are ignored until
        // the result clears it.
        SearchFragment.this.isLoading = true;
        SearchFragment.this.currentPage++;
        loadPage(searchArtist, searchTitle, SearchFragment.this.currentPage);
      }
    });
    swipeToRefresh.setOnRefreshListener(this::reloadFirstPage);
  }

  /**
   * Paging flags are reset before the reload; loadPage with page 1 then empties the list.
   */
  private void reloadFirstPage() {
    resetPaging();
    loadPage(searchArtist, searchTitle, 1);
  }

  /**
   * currentPage is left unchanged here, because loadPage sets it from its argument.
   */
  void resetPaging() {
    isLastPage = false;
    totalPages = 1;
    isLoading = false;
  }

  /**
   * Nothing is shown until the fetch returns, except the list or loading state chosen below. The
   * result then arrives through onSearchResult.
   */
  void loadPage(String artistName, String title, int page) {
    searchTitle = title;
    searchArtist = artistName;
    currentPage = page;

    // getActivity is checked first so that getBaseActivity is only reached while the fragment has
    // an activity.
    if (getActivity() == null || !getBaseActivity().isNetworkAvailable()) {
      // The page asked for is given back, so a later scroll asks for it again.
      if (page > 1) currentPage = page - 1;
      isLoading = false;
      if (isAdded()) {
        stopRefreshing();
        showMessage(getString(R.string.error_internet_connection_1),
                getString(R.string.error_internet_connection_2));
      }
      return;
    }

    // When the fragment is not attached, it does no view work and starts no fetch.
    if (!isAdded()) {
      return;
    }

    if (currentPage == 1) {
      songsAdapter.clear();
      showLoading();
    } else {
      // Example: with totalPages 3, page 2 shows the adapter's progress row, while page 3 sets
      // isLastPage instead. Page 3 is still fetched and appended.
      if (currentPage < totalPages) {
        songsAdapter.showProgress();
      } else {
        isLastPage = true;
      }
    }

    // Each outcome goes to onSearchResult with the title of this request. A thrown error is passed
    // as a null document, so it ends in the same error message.
    disposables.add(
            Single.fromCallable(() -> fetchSearchPage(artistName, title, page))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(document -> onSearchResult(title, document), error -> onSearchResult(title, null))
    );
  }

  private Document fetchSearchPage(String artistName, String title, int page) {
    return loadSearchPage(artistName, title, page);
  }

  private void onSearchResult(String title, Document document) {
    // The result can arrive after the fragment is detached; in that case it is dropped.
    if (!isAdded()) {
      return;
    }
    boolean isArtistList = title.isEmpty();
    showSearchResults(document, isArtistList);
  }

  private void showSearchResults(Document document, boolean isArtistList) {
    if (!isAdded()) {
      return;
    }
    // A null document clears the whole list and shows the error, also when a later page failed.
    if (document == null) {
      hideProgress();
      stopRefreshing();
      songsAdapter.clear();
      showMessage(getString(R.string.error_1), getString(R.string.error_2));
      return;
    }

    ArrayList<Song> songs;
    if (isArtistList) {
      // An artist list (empty title) and a title search are parsed with different PageParser
      // methods.
      songs = PageParser.parseSongList(document, false);
    } else {
      songs = PageParser.parseRankingList(document, false, false);
    }

    if (songs.isEmpty()) {
      // An empty later page only drops the loading row and lets endless scroll go on.
      if (currentPage > 1) {
        songsAdapter.hideProgress();
        isLoading = false;
        return;
      }
      showMessage(getString(R.string.search_no_results_1),
              getString(R.string.search_no_results_2));
      stopRefreshing();
      hideProgress();
      return;
    }

    // The last ".page" element inside ".padding" carries the page count in its title attribute.
    // For example, a title of "7" sets totalPages to 7. If no such links are found, the previous
    // value is kept.
    ArrayList<Element> pages = document.select(".padding").select(".page");

    if (pages != null && !pages.isEmpty()) {
      String total = pages.get(pages.size() - 1).attr("title");
      totalPages = Integer.parseInt(total);
    }

    // Page 1 replaces the list, while later pages drop the progress row and append their rows.
    if (currentPage == 1) {
      songsAdapter.setSongs(songs);
      stopRefreshing();
      hideProgress();
    } else {
      // isLoading is cleared when a later page arrives, here or in the empty-page branch above.
      // That is what lets endless scroll ask for the next page.
      songsAdapter.hideProgress();
      isLoading = false;
      songsAdapter.addSongs(songs);
    }
  }

  /**
   * Page 1 uses the URL without a page segment, and later pages add ",strona,N". For example, page
   * 3 ends in ",strona,3.html". Artist and title are inserted into the URL as they are passed in.
   */
  private Document loadSearchPage(String artistName, String title, int page) {
    String url;
    if (page == 1) {
      url = String.format("https://www.tekstowo.pl/szukaj,wykonawca,%s,tytul,%s.html", artistName, title);
    } else {
      url = String.format("https://www.tekstowo.pl/szukaj,wykonawca,%s,tytul,%s,strona,%s.html",
              artistName, title, String.valueOf(page));
    }

    try {
      return Jsoup.connect(url).get();
    } catch (Exception e) {
      // Any failure gives null, which shows the error message.
      return null;
    }
  }

  private void hideProgress() {
    progress.setVisibility(View.GONE);
  }

  private void stopRefreshing() {
    // The view can already be gone when a late failure reaches here, hence the null check.
    if (swipeToRefresh != null) {
      swipeToRefresh.setRefreshing(false);
    }
  }

  private void showLoading() {
    hideErrorLayout();
    progress.setVisibility(View.VISIBLE);
  }

  private void showMessage(String text1, String text2) {
    firstMessage.setText(text1);
    secondMessage.setText(text2);
    errorLayout.setVisibility(View.VISIBLE);
  }

  private void hideErrorLayout() {
    errorLayout.setVisibility(View.GONE);
  }

  /**
   * A translated song opens from a site path read from getArtist. Otherwise, an artist page URL is
   * built from getArtist after its first 18 characters. The tapped row's progress view is hidden
   * on every path.
   */
  private void onSongClick(Song song, View songProgress) {
    if (getBaseActivity().isNetworkAvailable()) {
      String url;

      if (song.isTranslated()) {
        url = String.format("https://www.tekstowo.pl%s", song.getArtist());
      } else {
        url = String.format("https://www.tekstowo.pl/wykonawca,%s", song.getArtist().substring(18));
      }

      // The error case hides the progress view at once. The success case starts the next screen
      // first and hides the view one second later.
      disposables.add(
              Single.fromCallable(() -> fetchDocument(url))
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(document -> onSongDetailsLoaded(song, songProgress, document),
                        error -> onSongDetailsError(songProgress, error))
      );
    } else {
      // When offline, the progress view is hidden one second later and a short toast reports the
      // missing connection.
      new Handler(Looper.getMainLooper()).postDelayed(() -> hideViewAfterDelay(songProgress), 1000);
      Toast.makeText(getBaseActivity(), getString(R.string.error_internet_connection_1), Toast.LENGTH_SHORT).show();
    }
  }

  private Document fetchDocument(String url) {
    return loadDocument(url);
  }

  private void onSongDetailsLoaded(Song song, View songProgress, Document document) {
    // The activity is started only while attached, because the fetch may finish after the fragment
    // has gone.
    if (isAdded()) {
      redirectToSongDetails(document, song);
      new Handler(Looper.getMainLooper()).postDelayed(() -> hideViewIfAttached(songProgress), 1000);
    }
  }

  private void onSongDetailsError(View songProgress, Throwable error) {
    if (isAdded()) {
      songProgress.setVisibility(View.GONE);
    }
  }

  /**
   * Both delayed hides check isAdded again, since the fragment may be detached by the time the
   * posted task runs.
   */
  private void hideViewAfterDelay(View songProgress) {
    if (isAdded()) {
      songProgress.setVisibility(View.GONE);
    }
  }

  private void hideViewIfAttached(View songProgress) {
    if (isAdded()) {
      songProgress.setVisibility(View.GONE);
    }
  }

  // Falls back to reading the page through a plain URLConnection when Jsoup fails
  private Document loadDocument(String songUrl) {
    // Only an IOException triggers the fallback. Any other exception reaches onSongDetailsError
    // through the Single.
    try {
      return Jsoup.connect(songUrl).get();
    } catch (IOException ignored) {
      return loadDocumentByScanner(songUrl);
    }
  }

  /**
   * Lines are joined with no separator. After an IOException it logs and returns null.
   */
  private Document loadDocumentByScanner(String songUrl) {
    StringBuilder response = new StringBuilder();
    try {
      URL url = new URL(songUrl);
      URLConnection conn = url.openConnection();
      // try-with-resources closes the scanner and the stream even when reading fails partway.
      try (Scanner sc = new Scanner(conn.getInputStream())) {
        while (sc.hasNextLine()) {
          response.append(sc.nextLine());
        }
      }

    } catch (IOException ex) {
      CrashReporter
              .logException(new Throwable("alternativeConnectSongDetails", ex));
      return null;
    }
    return Jsoup.parse(response.toString());
  }

  /**
   * A null document starts no activity and is only logged. The caller still hides the progress
   * view after its delay.
   */
  private void redirectToSongDetails(Document document, Song song) {
    if (document != null) {

      Intent intent;
      if (song.isTranslated()) {
        intent = new Intent(getBaseActivity(), SongDetailsActivity.class);
        intent.putExtra("SONG_DETAILS_KEY",
                PageParser.parseSongFromSong(getBaseActivity(), document, song));
        // A favorite song also adds INSTRUMENTAL_KEY set to true.
        if (song.isFavorite()) {
          intent.putExtra("INSTRUMENTAL_KEY", true);
        }
      } else {
        intent = new Intent(getBaseActivity(), ArtistDetailsActivity.class);
        intent.putExtra("ARTIST_DETAILS_KEY", PageParser.parseArtist(document, song.getTitle()));
      }

      // Both targets get the same two extras: TITLE_KEY holds song.getText() and ARTIST_KEY holds
      // song.getTitle().
      intent.putExtra("TITLE_KEY", song.getText());
      intent.putExtra("ARTIST_KEY", song.getTitle());
      startActivity(intent);
    } else {
      CrashReporter.logException(new Throwable("redirectToSongDetails null"));
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // clear disposes every pending fetch so that no callback touches the destroyed views, and the
    // container can still accept new subscriptions.
    disposables.clear();
  }
}
