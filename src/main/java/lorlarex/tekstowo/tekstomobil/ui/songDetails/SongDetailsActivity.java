/*
 * Shows one song. The screen has a three-page pager of detail fragments with matching tab buttons,
 * an optional embedded YouTube player, a favourite toggle stored in the local database, a
 * text-size slider, and share, browser and artist actions. setupViews reads the SongMeta from the
 * intent and starts the favourite lookup; only when that SongMeta is present does it build the
 * pager and player. Database work and the artist-page download run on the io scheduler and report
 * back on the main thread, through subscriptions held in one CompositeDisposable that onDestroy
 * disposes. A back press from a song-of-the-day launch may show an interstitial ad before
 * finishing.
 */
package lorlarex.tekstowo.tekstomobil.ui.songDetails;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import lorlarex.tekstowo.tekstomobil.BaseActivity;
import lorlarex.tekstowo.tekstomobil.DetailsPagerAdapter;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.database.dao.FavDao;
import lorlarex.tekstowo.tekstomobil.database.dao.FavEntity;
import lorlarex.tekstowo.tekstomobil.model.SongMeta;
import lorlarex.tekstowo.tekstomobil.ui.DefaultDetailsFragment;
import lorlarex.tekstowo.tekstomobil.ui.artistDetails.ArtistDetailsActivity;
import lorlarex.tekstowo.tekstomobil.util.AppSettings;
import lorlarex.tekstowo.tekstomobil.util.CrashReporter;
import lorlarex.tekstowo.tekstomobil.util.InstallUtils;
import lorlarex.tekstowo.tekstomobil.util.TabButton;
import lorlarex.tekstowo.tekstomobil.util.parser.PageParser;

public class SongDetailsActivity extends BaseActivity {

    /**
     * Read once from the SONG_DETAILS_KEY extra in setupViews and may be null, in which case no
     * pager or player is built. Its getters supply the fragment contents, the page path, the video
     * id and the favourites key.
     */
    private SongMeta songDetails;

    /**
     * Assigned only in the player's init-success callback when the player was not restored, so it
     * stays null until then and every use checks it first.
     */
    private YouTubePlayer youTubePlayer;

    /**
     * Page index 0, 1 or 2. It is set by setupViewPager and selectTab, and the slider listener
     * reads it to decide which fragment to resize.
     */
    private int currentTab;

    /**
     * getSystemService may return null; vibrate checks for that before using it.
     */
    private Vibrator vibrator;

    /**
     * Width of the player layout captured in setupYoutubeLayout, which frameIconClick restores
     * when the player comes back from hidden; it stays 0 for a song without a video.
     */
    private int youtubeLayoutWidth = 0;
    /**
     * Together with isYoutubeHidden this encodes three player states: normal (both false),
     * fullscreen, and hidden. frameIconClick never sets both to true.
     */
    private boolean isFullscreen = false;
    private boolean isYoutubeHidden = false;
    /**
     * Blocks a second like tap while an add or remove is still running; each of the four result
     * callbacks clears it, on success or on error.
     */
    private boolean isLikeInProgress = false;
    /**
     * Whether the song is stored as a favourite. The database lookup and every add or remove
     * callback set it, and it decides whether the next tap adds or removes.
     */
    private boolean isLiked = false;

    /**
     * The three fragments are created in setupViewPager, so they are null when songDetails is
     * null; the slider listener checks for that before resizing.
     */
    private DefaultDetailsFragment textFragment;
    private DefaultDetailsFragment translationFragment;
    private DefaultDetailsFragment infoFragment;

    /**
     * Created at the start of setupViews, before loadFavouriteState adds to it, and disposed in
     * onDestroy so pending results are no longer delivered.
     */
    private CompositeDisposable disposables;
    private YouTubePlayerSupportFragment youTubePlayerFragment;

    /**
     * Non-null only when loadInterstitialAd's conditions held; showInterstitialOrFinish treats
     * null as no ad and finishes directly.
     */
    private InterstitialAd interstitialAd;

    @BindView(R.id.frameIcon)
    SwitchIconView frameIcon;

    @BindView(R.id.likeIcon)
    SwitchIconView likeIcon;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.youtubeLayout)
    RelativeLayout youtubeLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.songArtistAndTitle)
    TextView songArtistAndTitle;

    @BindView(R.id.textTab)
    TabButton textTab;

    @BindView(R.id.translationTab)
    TabButton translationTab;

    @BindView(R.id.infoTab)
    TabButton infoTab;

    @BindView(R.id.youtubeFragment)
    FrameLayout youtubeFragment;

    /**
     * Runs on the main thread with the downloaded artist page. The page and the ARTIST_KEY extra
     * are parsed into the ARTIST_DETAILS_KEY extra, and FROM_SONG_DETAILS_KEY is set to true
     * alongside it. A null document is only logged, and no screen opens.
     */
    private void redirectToArtistDetails(Document document) {
        if (document != null) {
            Intent intent = new Intent(SongDetailsActivity.this, ArtistDetailsActivity.class);
            intent.putExtra("ARTIST_DETAILS_KEY", PageParser.parseArtist(document, getIntent().getStringExtra("ARTIST_KEY")));
            intent.putExtra("FROM_SONG_DETAILS_KEY", true);
            SongDetailsActivity.this.startActivity(intent);
        } else {
            CrashReporter.logException(new Throwable("redirectToSongDetails null"));
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void setupViews() {

        // Must come before loadFavouriteState, which adds its subscription to this container.
        disposables = new CompositeDisposable();

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        songDetails = (SongMeta) getIntent().getSerializableExtra("SONG_DETAILS_KEY");

        // The lookup is asynchronous, so the like icon and isLiked are updated later on the main
        // thread. If songDetails is null, the callable throws and the error handler shows the off
        // icon.
        loadFavouriteState();

        textTab.setText(getString(R.string.song_tab_0));
        translationTab.setText(getString(R.string.song_tab_1));
        infoTab.setText(getString(R.string.song_tab_2));

        // Only the tab buttons are marked here; the pager and its page are created later by
        // bindSongDetails.
        if (getIntent().hasExtra("INSTRUMENTAL_KEY")) {
            infoTab.setActive(true);
        } else {
            textTab.setActive(true);
        }

        // The pager, the fragments and the player exist only when the intent carried song details.
        if (songDetails != null) {
            bindSongDetails();
        }

        // This runs after bindSongDetails, so with auto-play off it overrides the visible state
        // set in setupYoutubeLayout. Because isYoutubeHidden is now true, the first frame-icon tap
        // shows the player again.
        if (!AppSettings.isAutoPlayYoutube(this)) {
            isYoutubeHidden = true;
            youtubeLayout.setVisibility(View.GONE);
        }

        // The slider position is the saved level, not a size. The listener below turns each new
        // level into a size through InstallUtils.getSizeForLevel.
        seekBar.setProgress(AppSettings.getTextSizeLevel(this));
        seekBar.getProgressDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.gray_dark), PorterDuff.Mode.SRC_IN);
        // setProgress above runs before this listener is attached, so restoring the saved level
        // does not fire onProgressChanged or re-save anything.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
                // Both the level and the size derived from it are saved. selectTab later reads the
                // size back through getTextSize.
                int size = InstallUtils.getSizeForLevel(value);
                AppSettings.saveTextSizeLevel(SongDetailsActivity.this, value);
                AppSettings.saveTextSize(SongDetailsActivity.this, size);
                // Only the visible fragment is resized here; the other fragments get the saved
                // size when selectTab next runs for them.
                switch (currentTab) {
                    case 0:
                        if (textFragment != null) {
                            textFragment.setTextSize(size);
                        }
                        break;
                    case 1:
                        if (translationFragment != null) {
                            translationFragment.setTextSize(size);
                        }
                        break;
                    case 2:
                        if (infoFragment != null) {
                            infoFragment.setTextSize(size);
                        }
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        loadInterstitialAd();
    }

    /**
     * An ad is loaded only when ads are enabled, the screen was opened as song of the day, and the
     * network is up. Otherwise interstitialAd stays null and back just finishes.
     */
    private void loadInterstitialAd(){
        if(AppSettings.isAdsEnabled(this)
                && getIntent().hasExtra("SONG_OF_DAY")
                && isNetworkAvailable()){
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            // Loading starts early so the ad may be ready by the time back is pressed;
            // showInterstitialOrFinish shows it only if isAdLoaded is true by then.
            interstitialAd.loadAd();
        }
    }

    /**
     * A non-null getLyricist value is used as the video id; an empty string also counts as present
     * here. The width is read after showYoutubeFragment has made the layout visible, and
     * frameIconClick restores it later. With no id, both the player area and the frame toggle are
     * hidden.
     */
    private void setupYoutubeLayout() {
        if (songDetails.getLyricist() != null) {
            showYoutubeFragment();
            initYoutubePlayer(songDetails.getLyricist());
            youtubeLayoutWidth = youtubeLayout.getLayoutParams().width;
            frameIcon.setVisibility(View.VISIBLE);
        } else {
            youtubeLayout.setVisibility(View.GONE);
            frameIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A new player fragment replaces whatever the youtubeFragment container held. The field must
     * be assigned before initYoutubePlayer, which calls initialize on it.
     */
    private void showYoutubeFragment() {
        youtubeLayout.setVisibility(View.VISIBLE);
        youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.youtubeFragment, youTubePlayerFragment);
        fragmentTransaction.commit();
    }

    /**
     * Each page is a DefaultDetailsFragment built from one SongMeta value: page 0 from
     * getReleaseYear, page 1 from getLanguage and page 2 from getComposer. The order in which
     * fragments are added fixes the index that the tab clicks, selectTab and the slider switch
     * rely on.
     */
    private void setupViewPager() {
        textFragment = DefaultDetailsFragment.newInstance(songDetails.getReleaseYear());
        translationFragment = DefaultDetailsFragment.newInstance(songDetails.getLanguage());
        infoFragment = DefaultDetailsFragment.newInstance(songDetails.getComposer());

        DetailsPagerAdapter adapter = new DetailsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(textFragment);
        adapter.addFragment(translationFragment);
        adapter.addFragment(infoFragment);

        viewPager.setAdapter(adapter);
        // Page changes, whether from a swipe or a tab click, go through selectTab, which keeps the
        // tab buttons, currentTab and the text size in step.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // currentTab is set directly so it matches page 0 without depending on a page-change
        // callback.
        viewPager.setCurrentItem(0);
        currentTab = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.song_details_activity;
    }

    /**
     * When the screen was launched with FROM_ARTIST_KEY, it just finishes instead of opening
     * another artist screen. Otherwise, with network available, it downloads the page at the site
     * root plus the getCoverUrl path off the main thread and hands it to redirectToArtistDetails.
     * Without network it only shows a toast.
     */
    @OnClick
    void artistIconClick(View v) {
        YoYo.with(Techniques.Pulse).duration(500).playOn(v);
        vibrate();
        if (getIntent().hasExtra("FROM_ARTIST_KEY")) {
            SongDetailsActivity.this.finish();
        } else {
            if (isNetworkAvailable()) {

                final String url = String.format("https://www.tekstowo.pl%s", songDetails.getCoverUrl());

                // fetch the artist page off the main thread
                disposables.add(
                        Single.fromCallable(() -> fetchArtistPage(url))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::redirectToArtistDetails, throwable -> {
                                }));
            } else {
                Toast.makeText(this, getString(R.string.error_internet_connection_1), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Uses the same download path as a song page, including its fallback.
     */
    private Document fetchArtistPage(String url) {
        return fetchSongPage(url);
    }

    /**
     * Tries Jsoup's own fetch first; only an IOException leads to the plain URLConnection read.
     * Runtime exceptions pass through to the calling Single.
     */
    private Document fetchSongPage(String url) {
        try {
            return Jsoup.connect(url).get();
        } catch (IOException exception) {
            return fetchSongPageFallback(url);
        }
    }

    /**
     * Lines are joined without separators. On any failure the error is logged and null is
     * returned.
     */
    private Document fetchSongPageFallback(String url) {
        StringBuilder apiResult = new StringBuilder();
        try {
            URLConnection connection = new URL(url).openConnection();
            // try-with-resources closes the Scanner, and with it the connection's input stream,
            // even when reading fails partway.
            try (Scanner scanner = new Scanner(connection.getInputStream())) {
                while (scanner.hasNextLine()) {
                    apiResult.append(scanner.nextLine());
                }
            }

        } catch (Exception ex) {
            CrashReporter.logException(new Throwable("alternativeConnectSongDetails", ex));
            return null;
        }

        return Jsoup.parse(apiResult.toString());
    }

    /**
     * Sends the site root plus the getDuration path as plain text, pinned first to the
     * com.facebook.orca package. An ActivityNotFoundException from that attempt leads to the
     * unpinned retry below.
     */
    @OnClick
    void shareClick(View v) {
        YoYo.with(Techniques.Pulse).duration(500).playOn(v);
        vibrate();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://www.tekstowo.pl" + songDetails.getDuration());
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.facebook.orca");
        try {
            startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            // Facebook Messenger presumably not installed so allow user to choose instead
            sendIntent.setPackage(null);
            startActivity(sendIntent);
        }
    }

    /**
     * Opens the same page address as shareClick with a view intent, trying the com.android.chrome
     * package before any app that can handle it.
     */
    @OnClick
    void moreClick(View v) {
        YoYo.with(Techniques.Pulse).duration(500).playOn(v);
        vibrate();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tekstowo.pl" + songDetails.getDuration()));
        intent.setPackage("com.android.chrome");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null);
            startActivity(intent);
        }
    }

    /**
     * The tab clicks only move the pager. Tab highlighting, currentTab and the text size follow
     * from onPageSelected calling selectTab.
     */
    @OnClick
    void textTabOnClick() {
        vibrate();
        viewPager.setCurrentItem(0);
    }

    @OnClick
    void translationTabOnClick() {
        vibrate();
        viewPager.setCurrentItem(1);
    }

    @OnClick
    void infoTabOnClick() {
        vibrate();
        viewPager.setCurrentItem(2);
    }

    /**
     * Keeps exactly one tab button active and applies the saved text size to the newly shown
     * fragment, because the slider resized only the fragment that was visible at the time. An
     * index outside 0 to 2 only updates currentTab.
     */
    private void selectTab(int index) {
        currentTab = index;
        switch (index) {
            case 0:
                textTab.setActive(true);
                translationTab.setActive(false);
                infoTab.setActive(false);
                textFragment.setTextSize(AppSettings.getTextSize(this));
                break;
            case 1:
                textTab.setActive(false);
                translationTab.setActive(true);
                infoTab.setActive(false);
                translationFragment.setTextSize(AppSettings.getTextSize(this));
                break;
            case 2:
                textTab.setActive(false);
                translationTab.setActive(false);
                infoTab.setActive(true);
                infoFragment.setTextSize(AppSettings.getTextSize(this));
                break;
        }
    }

    /**
     * Cycles the player from normal to fullscreen, then hidden, then normal again. From normal,
     * the layout widens to MATCH_PARENT with the DEFAULT style. From fullscreen, the layout is
     * hidden and playback paused. From hidden, the layout returns at the saved width, playback
     * resumes and the style goes back to MINIMAL.
     */
    @OnClick
    void frameIconClick(View v) {
        YoYo.with(Techniques.Pulse).duration(500).playOn(v);
        vibrate();
        ViewGroup.LayoutParams layoutParams = youtubeLayout.getLayoutParams();
        if (isFullscreen) {
            isFullscreen = false;
            isYoutubeHidden = true;
            if (youTubePlayer != null) {
                youTubePlayer.pause();
            }
            youtubeLayout.setVisibility(View.GONE);
        } else if (isYoutubeHidden) {
            isFullscreen = false;
            isYoutubeHidden = false;
            youtubeLayout.setVisibility(View.VISIBLE);
            layoutParams.width = youtubeLayoutWidth;
            youtubeLayout.setLayoutParams(layoutParams);
            if (youTubePlayer != null) {
                youTubePlayer.play();
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            }
        } else {
            isFullscreen = true;
            isYoutubeHidden = false;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            youtubeLayout.setLayoutParams(layoutParams);
            if (youTubePlayer != null) {
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            }
        }
    }

    /**
     * Taps are ignored while isLikeInProgress is true. The flag is cleared by whichever add or
     * remove callback completes, and isLiked decides which direction this tap takes.
     */
    @OnClick
    void likeIconClick(View v) {
        if (isLikeInProgress) {
            return;
        }
        isLikeInProgress = true;
        vibrate();
        YoYo.with(Techniques.Pulse).duration(500).playOn(v);
        if (isLiked) {
            removeFromFavourites();
        } else {
            addToFavourites();
        }
    }

    /**
     * Limited to the com.google.android.youtube package, the search query is the getAlbum value,
     * the same text shown in songArtistAndTitle.
     */
    @OnClick
    void youtubeIconClick(View v) {
        vibrate();
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setPackage("com.google.android.youtube");
        intent.putExtra("query", songDetails.getAlbum());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * A 5 ms one-shot at default amplitude. On API levels below O (26) nothing happens, and a null
     * vibrator service is skipped.
     */
    private void vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (vibrator != null) {
                vibrator.vibrate(VibrationEffect.createOneShot(5, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
    }

    /**
     * The insert runs on the io scheduler. The Boolean result only signals completion, and the
     * callbacks update the icon, isLiked and isLikeInProgress on the main thread.
     */
    private void addToFavourites() {
        disposables.add(
                Single.fromCallable(this::saveSongToDatabase)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onAddedToFavourites,
                                this::onAddFavouriteError
                        ));
    }

    /**
     * Mirrors addToFavourites for a delete, with callbacks that restore the liked state on error.
     */
    private void removeFromFavourites() {
        disposables.add(
                Single.fromCallable(this::deleteSongFromDatabase)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onRemovedFromFavourites,
                                this::onRemoveFavouriteError
                        ));
    }

    /**
     * The getDuration value is the key for the lookup, the insert and the delete, so all three
     * find the same row.
     */
    private FavEntity loadFavouriteFromDatabase() {
        return getDatabase().favDao().findByHref(songDetails.getDuration());
    }

    private void loadFavouriteState() {
        disposables.add(
                Single.fromCallable(this::loadFavouriteFromDatabase)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onFavouriteLoaded,
                                this::onFavouriteLoadError
                        ));
    }

    private void onFavouriteLoaded(FavEntity favEntity) {
        if (favEntity != null) {
            isLiked = true;
            likeIcon.setImageDrawable(ContextCompat.getDrawable(SongDetailsActivity.this, R.drawable.ic_favourite_on));
        } else {
            isLiked = false;
            likeIcon.setImageDrawable(ContextCompat.getDrawable(SongDetailsActivity.this, R.drawable.ic_favourite_off));
        }
    }

    /**
     * Any failure in the lookup shows the off icon and leaves isLiked as it was, which is false
     * unless it was set earlier.
     */
    private void onFavouriteLoadError(Throwable throwable) {
        likeIcon.setImageDrawable(ContextCompat.getDrawable(SongDetailsActivity.this, R.drawable.ic_favourite_off));
    }

    /**
     * Deletes by key and reports true; any exception reaches onRemoveFavouriteError instead of
     * onRemovedFromFavourites.
     */
    private Boolean deleteSongFromDatabase() {
        getDatabase().favDao().deleteByHref(songDetails.getDuration());
        return true;
    }

    /**
     * Builds the row from the key, the TITLE_KEY and ARTIST_KEY extras, and two flags that need
     * non-null, non-empty values. For example, getLanguage "" and getLyricist "abc" give
     * translation false and video true.
     */
    private Boolean saveSongToDatabase() {
        FavDao favDao = getDatabase().favDao();
        FavEntity.Builder builder = FavEntity.builder();
        builder.withHref(songDetails.getDuration());
        builder.withTitle(getIntent().getStringExtra("TITLE_KEY"));
        builder.withArtist(getIntent().getStringExtra("ARTIST_KEY"));
        builder.withTranslation(songDetails.getLanguage() != null && !songDetails.getLanguage().isEmpty());
        builder.withVideo(songDetails.getLyricist() != null && !songDetails.getLyricist().isEmpty());
        favDao.insert(builder.build());
        return true;
    }

    /**
     * Sets the on icon and isLiked before releasing the in-progress guard, so the next tap removes
     * the song.
     */
    private void onAddedToFavourites(Boolean response) {
        likeIcon.setImageDrawable(ContextCompat.getDrawable(SongDetailsActivity.this, R.drawable.ic_favourite_on));
        isLiked = true;
        Toast.makeText(this, "Piosenka dodana do ulubionych", Toast.LENGTH_SHORT).show();
        isLikeInProgress = false;
    }

    /**
     * A failed insert returns to the not-liked state shown before the tap.
     */
    private void onAddFavouriteError(Throwable throwable) {
        likeIcon.setImageDrawable(ContextCompat.getDrawable(SongDetailsActivity.this, R.drawable.ic_favourite_off));
        isLiked = false;
        isLikeInProgress = false;
    }

    private void onRemovedFromFavourites(Boolean response) {
        likeIcon.setImageDrawable(ContextCompat.getDrawable(SongDetailsActivity.this, R.drawable.ic_favourite_off));
        isLiked = false;
        Toast.makeText(this, "Piosenka usunięta z ulubionych", Toast.LENGTH_SHORT).show();
        isLikeInProgress = false;
    }

    /**
     * A failed delete returns to the liked state shown before the tap.
     */
    private void onRemoveFavouriteError(Throwable throwable) {
        likeIcon.setImageDrawable(ContextCompat.getDrawable(SongDetailsActivity.this, R.drawable.ic_favourite_on));
        isLiked = true;
        isLikeInProgress = false;
    }

    /**
     * Called only with non-null songDetails; getAlbum becomes the header text.
     */
    private void bindSongDetails() {
        songArtistAndTitle.setText(songDetails.getAlbum());
        setupViewPager();
        setupYoutubeLayout();
    }

    /**
     * Initialization is asynchronous. On success, the player is stored, set to MINIMAL without its
     * own fullscreen button (frameIconClick handles sizing), and asked to load videoId. On
     * failure, a toast is the only effect.
     */
    private void initYoutubePlayer(final String videoId) {
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY",
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                       YouTubePlayer player, boolean wasRestored) {
                        // A restored player is left as it is, and youTubePlayer is not assigned in
                        // that case.
                        if (!wasRestored) {
                            YouTubePlayer.PlayerStyle style = YouTubePlayer.PlayerStyle.MINIMAL;
                            youTubePlayer = player;
                            youTubePlayer.setPlayerStyle(style);
                            youTubePlayer.setShowFullscreenButton(false);
                            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                                @Override
                                public void onLoaded(String s) {
                                    // loadVideo starts playback on its own, so this pause is what
                                    // keeps the video still when auto-play is off.
                                    if(AppSettings.isAutoPlayYoutube(SongDetailsActivity.this)) {
                                        youTubePlayer.play();
                                    } else {
                                        youTubePlayer.pause();
                                    }
                                }

                                @Override
                                public void onLoading() {

                                }

                                @Override
                                public void onAdStarted() {

                                }

                                @Override
                                public void onVideoStarted() {

                                }

                                @Override
                                public void onVideoEnded() {

                                }

                                @Override
                                public void onError(YouTubePlayer.ErrorReason errorReason) {

                                }
                            });
                            youTubePlayer.loadVideo(videoId);
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                        Toast.makeText(SongDetailsActivity.this, "Something is wrong. Check URL and Internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * When an ad object exists, the listener it receives finishes the activity once the ad is
     * dismissed; a load error is only logged. The ad is shown only when isAdLoaded is already
     * true, and then the method returns so that finish waits for the dismissal. In every other
     * case, the activity finishes at once.
     */
    public void showInterstitialOrFinish() {
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    CrashReporter.logException(new Throwable("Welcome Interstitial ad failed to load:" + adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    finish();
                }
            });
        }
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            CrashReporter.logException(new Throwable("Song of the Day - Fb ads open"));
            interstitialAd.show();
            return;
        }
        finish();
    }

    /**
     * Only song-of-the-day launches take the ad path; all other launches use the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().hasExtra("SONG_OF_DAY")) {
            showInterstitialOrFinish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases the player and disposes every pending subscription before the base teardown, so no
     * database or network result is delivered to this screen afterwards.
     */
    @Override
    protected void onDestroy() {

        if (youTubePlayer != null) {
            youTubePlayer.release();
        }

        if (youTubePlayerFragment != null) {
            youTubePlayerFragment.onDestroy();
        }

        disposables.dispose();

        super.onDestroy();
    }
}
