/*
 * Runs the app's main screen: a four-page ViewPager with a matching tab strip, a side drawer of
 * options, banner and interstitial ads, in-app billing for ad removal, and rate and review
 * prompts. setupViews wires these in order: the drawer, the pager and the search bar, then
 * billing, ads and the rate dialog, and finally it opens a song if the launching intent carries a
 * data URI or a "SONG" extra. Tab clicks go through navigateToTab, which may show an interstitial
 * before switching pages, and page changes call updateTabs to keep the highlights in step. Billing
 * state is shared through inventory and purchaseInProgress, which the inventory callback refreshes
 * after each purchase request. Songs are fetched off the main thread as Jsoup documents and handed
 * to SongDetailsActivity.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Scanner;

import javax.annotation.Nonnull;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

import lorlarex.tekstowo.tekstomobil.BaseActivity;
import lorlarex.tekstowo.tekstomobil.DetailsPagerAdapter;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.ui.fav.FavListFragment;
import lorlarex.tekstowo.tekstomobil.ui.settings.PrivacyPolicyActivity;
import lorlarex.tekstowo.tekstomobil.ui.songDetails.SongDetailsActivity;
import lorlarex.tekstowo.tekstomobil.util.AppSettings;
import lorlarex.tekstowo.tekstomobil.util.CommonDialog;
import lorlarex.tekstowo.tekstomobil.util.CrashReporter;
import lorlarex.tekstowo.tekstomobil.util.InstallUtils;
import lorlarex.tekstowo.tekstomobil.util.MySwitchButton;
import lorlarex.tekstowo.tekstomobil.util.ProductIds;
import lorlarex.tekstowo.tekstomobil.util.SearchAkaGoogle;
import lorlarex.tekstowo.tekstomobil.util.TabButton;
import lorlarex.tekstowo.tekstomobil.util.parser.SongPageParser;

public class MainActivity extends BaseActivity {

    /**
     * Billing session bound to this activity. It is created and started in initCheckout, receives
     * activity results so purchase flows can complete, and is stopped in onDestroy.
     */
    private ActivityCheckout checkout;

    /**
     * Created only when ads are enabled and the network is up at setup time, otherwise null;
     * navigateWithAd checks for null before using it.
     */
    private InterstitialAd facebookInterstitial;
    /**
     * Set in setupAds. runAfterAd requests a new ad after each close, so a later tab switch can
     * show one again.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Kept so the search bar and voice results can drive searches. The favourites fragment is kept
     * so it can be reloaded when its page is selected or the activity resumes.
     */
    private SearchFragment searchFragment;
    private FavListFragment favFragment;

    /**
     * Holds the song-loading subscriptions so onDestroy can dispose of them. It is created in
     * setupViews, so setupViews must run before loadSong.
     */
    private CompositeDisposable disposables;

    @BindView(R.id.search)
    SearchAkaGoogle search;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.activityView)
    RelativeLayout activityView;
    @BindView(R.id.adContainer)
    RelativeLayout adContainer;
    @BindView(R.id.adContainerShadow)
    View adContainerShadow;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fullLogo)
    RelativeLayout fullLogo;
    @BindView(R.id.footerText)
    TextView footerText;
    @BindView(R.id.autoPlayYoutube)
    MySwitchButton autoPlayYoutube;
    @BindView(R.id.tab_0)
    TabButton tab_0;
    @BindView(R.id.tab_1)
    TabButton tab_1;
    @BindView(R.id.tab_2)
    TabButton tab_2;
    @BindView(R.id.tab_3)
    TabButton tab_3;
    @BindView(R.id.tabLayout)
    HorizontalScrollView tabLayout;
    @BindView(R.id.removeAdsLabel)
    TextView removeAdsLabel;
    @BindView(R.id.removeAdsPromo)
    ImageView removeAdsPromo;

    /**
     * Last loaded "inapp" product. It stays null until the first successful inventory callback,
     * and removeAdsOptionClick checks for that before starting a purchase.
     */
    private Inventory.Product inventory;
    private InventoryLoadedListener purchaseListener;

    private PublisherAdView adView;

    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    /**
     * Blocks removeAdsOptionClick from starting a second flow. The click sets it; purchase
     * callbacks and error paths clear it. The inventory callback leaves it true once ad removal is
     * owned, so later clicks are ignored.
     */
    private boolean purchaseInProgress = false;

    /**
     * Index of the highlighted page, written by updateTabs. onResume reads it to reload favourites
     * when page 1 is showing.
     */
    private int currentTab;


    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    /**
     * Highlights exactly one of the four tab buttons. Index 0 scrolls the strip to its left edge
     * and index 3 to its right edge so the active tab stays in view; indices 1 and 2 keep the
     * current scroll. Any other value only updates currentTab.
     */
    private void updateTabs(int tabNumber) {
        currentTab = tabNumber;
        switch (tabNumber) {
            case 0:
                tab_0.setActive(true);
                tab_1.setActive(false);
                tab_2.setActive(false);
                tab_3.setActive(false);
                tabLayout.scrollTo(0, 0);
                break;
            case 1:
                tab_0.setActive(false);
                tab_1.setActive(true);
                tab_2.setActive(false);
                tab_3.setActive(false);
                break;
            case 2:
                tab_0.setActive(false);
                tab_1.setActive(false);
                tab_2.setActive(true);
                tab_3.setActive(false);
                break;
            case 3:
                tab_0.setActive(false);
                tab_1.setActive(false);
                tab_2.setActive(false);
                tab_3.setActive(true);
                tabLayout.fullScroll(View.FOCUS_RIGHT);
                break;
        }
    }

    /**
     * Applies the loaded billing state to settings and UI. If the "inapp" type is unsupported, it
     * logs the fact and leaves inventory unchanged. Owning "teksto.removeads" turns ads off and
     * hides the banner area and the promo; otherwise ads are turned back on and the promo is
     * shown.
     */
    private class InventoryLoadedListener implements Inventory.Callback {
        @Override
        public void onLoaded(@Nonnull Inventory.Products products) {
            final Inventory.Product prod = products.get("inapp");
            if (!prod.supported) {
                CrashReporter.logException(new Throwable("Billing is not supported, user can't purchase anything"));
                return;
            }
            if (prod.isPurchased("teksto.removeads")) {
                AppSettings.setAdsEnabled(MainActivity.this, false);
                adContainer.setVisibility(View.GONE);
                adContainerShadow.setVisibility(View.GONE);
                removeAdsLabel.setText(R.string.remove_ads_thank_you);
                removeAdsPromo.setVisibility(View.GONE);
                // Staying true after a confirmed purchase keeps the remove-ads option inert.
                purchaseInProgress = true;
            } else {
                AppSettings.setAdsEnabled(MainActivity.this, true);
                removeAdsLabel.setText(R.string.remove_ads);
                removeAdsPromo.setVisibility(View.VISIBLE);
                purchaseInProgress = false;
            }
            inventory = prod;
        }
    }

    /**
     * queryInventory dereferences checkout and passes purchaseListener, so both are set before the
     * first inventory load starts here.
     */
    private void initCheckout() {
        checkout = Checkout.forActivity(MainActivity.this, getApp().getBilling());
        checkout.start();
        purchaseListener = new InventoryLoadedListener();
        queryInventory();
    }

    /**
     * Reads the stored ads setting, which the asynchronous inventory callback may change later.
     * navigateWithAd checks whether the ad has loaded before showing it.
     */
    private void loadInterstitial() {
        if (AppSettings.isAdsEnabled(this) && isNetworkAvailable()) {
            facebookInterstitial = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
            facebookInterstitial.loadAd();
        }
    }


    /**
     * The order of addFragment calls fixes the page indices used by the tabs: 0 search, 1
     * favourites, 2 monthly ranking, 3 yearly ranking. Each ranking fragment gets a URL template
     * with one %s slot.
     */
    private void setupViewPager() {
        searchFragment = SearchFragment.newInstance();
        favFragment = FavListFragment.newInstance();
        DefaultListFragment monthRankingFragment = DefaultListFragment.newInstance("https://www.tekstowo.pl/rankingi,miesiac,strona,%s.html", false, null);
        DefaultListFragment yearRankingFragment = DefaultListFragment.newInstance("https://www.tekstowo.pl/rankingi,rok,strona,%s.html", false, null);
        DetailsPagerAdapter adapter = new DetailsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(searchFragment);
        adapter.addFragment(favFragment);
        adapter.addFragment(monthRankingFragment);
        adapter.addFragment(yearRankingFragment);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int i) {
                updateTabs(i);
                if (i == 1) {
                    // Favourites are reloaded every time page 1 is selected, so changes made
                    // elsewhere appear.
                    favFragment.reloadSongs();
                }
            }

            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // On a fresh pager, setting item 0 when it is already 0 does not fire onPageSelected, so
        // currentTab is assigned directly.
        viewPager.setCurrentItem(0);
        currentTab = 0;
    }

    /**
     * When ads are off or there is no network, this hides either the existing banner view or, if
     * none exists, the whole container and its shadow. Otherwise it adds a smart banner to
     * adContainer and shows the container only after an ad loads. It also starts loading the
     * interstitial that runAfterAd uses.
     */
    private void setupAds() {
        if (!AppSettings.isAdsEnabled(this) || !isNetworkAvailable()) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            } else {
                adContainer.setVisibility(View.GONE);
                adContainerShadow.setVisibility(View.GONE);
            }
        } else {
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

            adView = new PublisherAdView(this);
            adView.setAdUnitId(InstallUtils.decryptString("OTtaGD82fic2JndoQU58d2Jlc3JpbkROen5leHp3a21DTHlxZ2U="));
            adView.setAdSizes(AdSize.SMART_BANNER);
            adContainer.addView(adView);
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    showAdContainer();
                    // A view hidden by an earlier failed load becomes visible again when a later
                    // load succeeds.
                    if (adView.getVisibility() == View.GONE) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Only the banner view is hidden on failure; the container and its shadow keep
                    // their current visibility.
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                }
            });
            adView.loadAd(adRequest);

            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(InstallUtils.decryptString("OTtaGD82fic2JndoQU58d2Jlc3JpbkROen5leHF8aWNBQHhxa2E="));
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Uses a transparent scrim and zero elevation, so the scaled content, not an overlay, shows
     * the drawer opening.
     */
    private void setupDrawer() {
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerLayout.setDrawerElevation(0.0F);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            public void onDrawerOpened(@NonNull final View drawerView) {
            }

            // slideOffset runs from 0 (closed) to 1 (open), and the scale falls linearly from 1 to
            // 0.9. Scaling pivots on the view's centre, so the left edge moves in by half the lost
            // width; the translation subtracts that half. Example: drawer 300, content 1000, fully
            // open gives slideX 0.1, scale 0.9 and translation 300 - 1000*0.1/2 = 250, which
            // places the left edge at 300.
            public void onDrawerSlide(@NonNull final View drawerView, final float slideOffset) {
                final float slideX = slideOffset * (1.0F - 0.9F);
                final float slideXReverse = 1.0F - slideX;
                activityView.setScaleX(slideXReverse);
                activityView.setScaleY(slideXReverse);
                float currentXScale = drawerView.getWidth() * slideOffset - activityView.getWidth() * slideX / 2.0F;
                activityView.setTranslationX(currentXScale);
            }
        });

        // The footer's version text is a fixed literal, not read from the package info.
        footerText.setText(String.format("%s %s", getString(R.string.info_version), "1.2.5"));
    }

    /**
     * Shown only from day 2, the day after the install day, and until the user answers once. Both
     * buttons record that the dialog was shown.
     */
    private void showRateDialog() {
        if (InstallUtils.getDaysSinceInstall(this) >= 2 && !AppSettings.isRateDialogShown(this)) {
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setIcon(R.drawable.ic_google_play);
            String upperString = getString(R.string.rate_app_first);
            String lowerString = getString(R.string.rate_app_second);
            final CommonDialog.DialogListener sl = new CommonDialog.DialogListener() {
                @Override
                public void onPositive() {
                    // Reuses the drawer's rate action, which opens the store listing.
                    rateLayout();
                    AppSettings.setRateDialogShown(MainActivity.this, true);
                    // Each answer is logged through CrashReporter as a throwable whose message
                    // names the choice.
                    CrashReporter.logException(new Throwable("Rate Dialog: Confirm"));
                }

                @Override
                public void onNegative() {
                    AppSettings.setRateDialogShown(MainActivity.this, true);
                    CrashReporter.logException(new Throwable("Rate Dialog: Cancel"));
                }

                @Override
                public void onCheckboxChanged(Boolean isChecked) {

                }
            };

            String confirmBt = getString(R.string.rate_app_positive);
            String negativeBt = getString(R.string.rate_app_negative);
            dialog.showDialog(upperString, lowerString, sl, confirmBt, negativeBt, false, false);
        }
    }

    /**
     * Voice search starts the platform speech recogniser with request code 1234, which
     * onActivityResult matches; if no recogniser is installed, a toast is shown. A typed search
     * jumps straight to page 0 with no interstitial, resets paging, loads page 1 and may show the
     * in-app review.
     */
    private void setupSearch() {
        search.setOnClickListener(new SearchAkaGoogle.SearchListener() {
            public void onVoiceSearch() {
                // Voice Search
                try {
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    startActivityForResult(intent, 1234);
                } catch (ActivityNotFoundException a) {
                    Toast t = Toast.makeText(MainActivity.this, "Brak aplikacji Google do wyszukiwania głosowego. Zainstaluj ze sklepu Google Play i spróbuj ponownie.", Toast.LENGTH_LONG);
                    t.show();
                }
            }

            public void onSearch(String artist, String title) {
                viewPager.setCurrentItem(0);
                searchFragment.resetPaging();
                searchFragment.loadPage(artist, title, 1);
                tabLayout.scrollTo(0, 0);
                showReviewPrompt();
            }
        });
        // The search bar's menu button opens the navigation drawer.
        search.setMenuClickListener(view -> openDrawer(view));
    }

    /**
     * The container is revealed only when a banner view exists, so a late callback cannot show an
     * empty container.
     */
    private void showAdContainer() {
        if (this.adView != null) {
            adContainer.setVisibility(View.VISIBLE);
            adContainerShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs action at once unless the AdMob interstitial is loaded; in that case action waits until
     * the ad is closed, and a fresh ad is requested first. The listener is replaced on every call,
     * so only the latest action is tied to the ad.
     */
    private void runAfterAd(Runnable action) {
        final com.google.android.gms.ads.InterstitialAd interstitial = adMobInterstitial;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    adMobInterstitial.loadAd(new AdRequest.Builder().build());
                    action.run();
                }
            });
            interstitial.show();
        } else {
            action.run();
        }
    }

    /**
     * With ads on and the network up, navigation may show an interstitial first; otherwise the
     * page changes immediately.
     */
    private void navigateToTab(final int position) {
        if (AppSettings.isAdsEnabled(this) && isNetworkAvailable()) {
            navigateWithAd(position);
        } else {
            viewPager.setCurrentItem(position);
        }
    }


    /**
     * Hides the full-screen logo overlay that loadSong shows while a song is being fetched.
     */
    private void hideLogo() {
        fullLogo.setVisibility(View.GONE);
    }


    /**
     * Hides the soft keyboard, opens the start-side drawer and returns the tab strip to its first
     * tab.
     */
    private void openDrawer(View view) {
        hideKeyboard();
        drawerLayout.openDrawer(Gravity.START);
        tabLayout.scrollTo(0, 0);
    }


    private void switchPage(int page) {
        viewPager.setCurrentItem(page);
    }

    /**
     * Behaves the same as switchPage. navigateWithAd uses it after an Audience Network
     * interstitial and switchPage after the AdMob path.
     */
    private void switchPageAfterInterstitial(int page) {
        viewPager.setCurrentItem(page);
    }


    /**
     * Shared by purchase and consume requests. Success and error both clear the in-progress flag
     * and reload the inventory so the UI follows the billing state; errors are also logged.
     */
    private <T> RequestListener<T> createPurchaseListener() {
        return new RequestListener<T>() {
            @Override
            public void onSuccess(T result) {
                purchaseInProgress = false;
                queryInventory();
            }

            @Override
            public void onError(int response, @Nonnull Exception e) {
                purchaseInProgress = false;
                CrashReporter.logException(e);
                queryInventory();
            }
        };
    }


    /**
     * Starts the billing purchase flow for the SKU with no payload. Without a checkout, it clears
     * the flag so the option can be tapped again.
     */
    private void startCheckout(Sku item) {
        if (checkout != null) {
            checkout.startPurchaseFlow(item, null, createPurchaseListener());
        } else {
            purchaseInProgress = false;
            CrashReporter.logException(new Throwable("Purchase checkout null"));
        }
    }

    /**
     * Waits until billing is ready, then consumes the purchase token. The flag is cleared before
     * the consume request finishes, and the listener reloads the inventory afterwards.
     */
    private void consumePurchase(final Purchase purchase) {
        if (checkout != null) {
            checkout.whenReady(new Checkout.EmptyListener() {
                @Override
                public void onReady(@Nonnull BillingRequests requests) {
                    purchaseInProgress = false;
                    requests.consume(purchase.token, createPurchaseListener());
                }
            });
        } else {
            CrashReporter.logException(new Throwable("Purchase consume null"));
            purchaseInProgress = false;
        }
    }

    /**
     * Method to fetch song from url.
     *
     * @param url - url to fetch
     * @return - Jsoup Document
     */
    private Document getDocument(String url) {
        // If Jsoup's request throws IOException, the page is read again through a plain
        // URLConnection. That fallback may return null, and exceptions other than IOException
        // leave this method unhandled.
        Document doc;
        try {
            doc = Jsoup.connect(url).get();
        } catch (IOException ex) {
            doc = alternativeConnectSongDetails(url);
        }
        return doc;
    }

    /**
     * Accepts only http and https URLs. Any failure is logged and gives null. Lines are joined
     * without separators.
     */
    private Document alternativeConnectSongDetails(String songUrl) {
        // The stream is decoded with Scanner's default charset and closed by try-with-resources.
        // Example: the lines "<p>a" and "b</p>" become "<p>ab</p>".
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(songUrl);
            String protocol = url.getProtocol();
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                throw new IOException("Unsupported protocol: " + protocol);
            }
            URLConnection urlConnection = url.openConnection();
            try (Scanner sc = new Scanner(urlConnection.getInputStream())) {
                while (sc.hasNextLine()) {
                    content.append(sc.nextLine());
                }
            }
        } catch (Exception e) {
            CrashReporter.logException(new Throwable("alternativeConnectSongDetails", e));
            return null;
        }
        return Jsoup.parse(content.toString());
    }


    /**
     * Shows the logo overlay, fetches on the io scheduler and delivers on the main thread. On
     * success it opens the details screen and hides the logo one second later; on error it hides
     * the logo at once. In RxJava 2, a null from fromCallable ends the Single with an error, which
     * takes the error path.
     */
    private void loadSong(String url, boolean songOfDay) {
        fullLogo.setVisibility(View.VISIBLE);

        disposables.add(Single.fromCallable(() -> getDocument(url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(doc -> {
            redirectToSongDetails(doc, songOfDay);
            new Handler(Looper.getMainLooper()).postDelayed(this::hideLogo, 1000L);
        }, throwable -> fullLogo.setVisibility(View.GONE)));
    }

    /**
     * The song is parsed by SongPageParser. Artist and title come from the title attribute of the
     * third and fourth ".green" elements, with "?" when there are too few. Example: with 3
     * matches, the artist comes from index 2 and the title is "?".
     */
    private void redirectToSongDetails(Document doc, boolean songOfDay) {
        if (doc != null) {
            final Intent songDetailsIntent = new Intent(this, SongDetailsActivity.class);
            songDetailsIntent.putExtra("SONG_DETAILS_KEY", SongPageParser.parseSong(this, doc));
            ArrayList<Element> navBar = doc.select(".green");
            songDetailsIntent.putExtra("ARTIST_KEY", navBar.size() > 2 ? navBar.get(2).attr("title") : "?");
            songDetailsIntent.putExtra("TITLE_KEY", navBar.size() > 3 ? navBar.get(3).attr("title") : "?");
            if (songOfDay) {
                songDetailsIntent.putExtra("SONG_OF_DAY", true);
            }
            startActivity(songDetailsIntent);
        } else {
            CrashReporter.logException(new Throwable("redirectToSongDetails null"));
        }
    }


    /**
     * Asks for all purchases plus the SKU details of ProductIds under "inapp" and delivers the
     * result to purchaseListener. It needs initCheckout to have run.
     */
    private void queryInventory() {
        final Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        request.loadSkus("inapp", ProductIds.getProductIds());
        checkout.loadInventory(request, purchaseListener);
    }

    /**
     * Only the first SKU is used. A purchase already in PURCHASED state is consumed instead of
     * bought again; otherwise the purchase flow starts. An empty SKU list throws
     * IndexOutOfBoundsException, which shows a toast, clears the flag and logs the error.
     */
    private void checkPurchase() {
        try {
            final Purchase purchase = inventory.getPurchaseInState(inventory.getSkus().get(0), Purchase.State.PURCHASED);
            if (purchase != null) {
                consumePurchase(purchase);
            } else {
                startCheckout(inventory.getSkus().get(0));
            }
        } catch (IndexOutOfBoundsException e) {
            Toast.makeText(this, "There was a problem with payments. Check the internet connection and try again", Toast.LENGTH_SHORT).show();
            purchaseInProgress = false;
            CrashReporter.logException(e);
        }
    }

    /**
     * Does nothing until requestInAppReview has stored a ReviewInfo. The Play review library
     * decides whether a dialog actually appears, and completion is logged either way.
     */
    void showReviewPrompt() {
        if (reviewInfo != null) {
            reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(result -> {
                    CrashReporter.logException(new Throwable("In app review Complete"));
            });
        }
    }

    /**
     * disposables is created before any loadSong call. The tab label resources do not follow tab
     * indices: tab 1 shows main_tab_2 and tab 2 shows main_tab_1. A data URI takes precedence over
     * the "SONG" extra, and only the extra marks the song as song of the day.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void setupViews() {
        disposables = new CompositeDisposable();
        tab_0.setActive(true);
        tab_0.setText(getString(R.string.main_tab_0));
        tab_1.setText(getString(R.string.main_tab_2));
        tab_2.setText(getString(R.string.main_tab_1));
        tab_3.setText(getString(R.string.main_tab_top_year));

        setupDrawer();
        setupViewPager();
        setupSearch();

        // Restores the auto-play switch from the stored setting.
        autoPlayYoutube.setActive(AppSettings.isAutoPlayYoutube(this));

        initCheckout();
        loadInterstitial();
        setupAds();
        showRateDialog();

        if (getIntent().getData() != null) {
            loadSong(getIntent().getData().toString(), false);
        } else if (getIntent().getStringExtra("SONG") != null) {
            loadSong(getIntent().getStringExtra("SONG"), true);
        }

        requestInAppReview();
    }

    /**
     * Prepares a ReviewInfo asynchronously, only when online. Offline, both reviewManager and
     * reviewInfo stay null, and showReviewPrompt checks reviewInfo first.
     */
    private void requestInAppReview() {
        if (isNetworkAvailable()) {
            reviewManager = ReviewManagerFactory.create(this);
            final Task request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (request.isSuccessful()) {
                    reviewInfo = (ReviewInfo) request.getResult();
                }
            });
        }
    }

    /**
     * Moves focus to the title field of the search bar.
     */
    public void resetSearch() {
        search.focusSearchTitle();
    }

    /**
     * action runs only when the interstitial is dismissed. Errors are only logged.
     */
    public void showInterstitial(Runnable action) {
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Ad displayed
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                action.run();
            }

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
                // Ad impression
            }
        });
        facebookInterstitial.show();
    }

    /**
     * Prefers a loaded, still-valid Audience Network interstitial. Otherwise runAfterAd shows the
     * AdMob interstitial if it has loaded, or switches pages immediately. Example: tapping tab 2
     * with no ad loaded selects page 2 at once.
     */
    public void navigateWithAd(int position) {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
            showInterstitial(() -> switchPageAfterInterstitial(position));
        } else {
            runAfterAd(() -> switchPage(position));
        }
    }

    /**
     * The four tab click handlers map to page indices 0 to 3 through navigateToTab.
     */
    @OnClick
    void searchTabOnClick() {
        navigateToTab(0);
    }

    @OnClick
    void favTabOnClick() {
        navigateToTab(1);
    }

    @OnClick
    void tab2OnClick() {
        navigateToTab(2);
    }

    @OnClick
    void tab3OnClick() {
        navigateToTab(3);
    }


    //DRAWER///////////////////////////////


    @OnClick
    void removeAdsOptionClick() {
        // The flag stops a second flow from starting while one is running. A null inventory means
        // no successful inventory load has happened yet.
        if (purchaseInProgress) {
            return;
        }
        purchaseInProgress = true;

        if (inventory != null) {
            checkPurchase();
        } else {
            Toast.makeText(this, "There was a problem with payments. Check the internet connection and try again", Toast.LENGTH_SHORT).show();
            purchaseInProgress = false;
        }
    }

    @OnClick
    void clickAutoPlayYoutube() {
        // Flips the stored auto-play setting and mirrors the new value on the switch.
        if (AppSettings.isAutoPlayYoutube(this)) {
            AppSettings.setAutoPlayYoutube(this, false);
            autoPlayYoutube.setActive(false);
        } else {
            AppSettings.setAutoPlayYoutube(this, true);
            autoPlayYoutube.setActive(true);
        }
    }


    @OnClick
    void clickPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    /**
     * Chooses the notification-settings intent by API level. Android 8 and above use the
     * documented package extra, API 21 to 25 use the "app_package" and "app_uid" extras, and older
     * versions open the app-details screen.
     */
    @OnClick
    void clickSongsPushOption() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName()); // for Android 8 and above
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            //for Android 4-
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivity(intent);
    }


    /**
     * Tries a specific messaging package first. If it is not installed, the package is cleared so
     * the system chooses a handler for the plain-text share.
     */
    @OnClick
    void shareOptionClick() {
        final String shareAppUrl = "https://play.google.com/store/apps/details?id=lorlarex.tekstowo.tekstomobil";
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareAppUrl);
        share.setType("text/plain");
        share.setPackage("com.facebook.orca");
        try {
            startActivity(share);
        } catch (android.content.ActivityNotFoundException ex) {
            share.setPackage(null);
            startActivity(share);
        }
    }

    @OnClick
    void rateLayout() {
        // Opens the store listing through the market scheme. If no app handles it, the error is
        // logged and a toast is shown. The rate dialog calls this too.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            CrashReporter.logException(e);
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (checkout != null) {
            // Billing results go to checkout first so a purchase flow can finish, independent of
            // the voice-search handling below.
            checkout.onActivityResult(requestCode, resultCode, data);
        }

        // Only the first recognition result is used. As for typed searches, paging is reset and the
        // search starts from page 1 with the inputs parsed from it.
        if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (thingsYouSaid != null && thingsYouSaid.size() > 0) {
                String result = thingsYouSaid.get(0);
                search.setSearchText(result);
                searchFragment.resetPaging();
                searchFragment.loadPage(search.getTextArtistInput(), search.getTextTitleInput(), 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer instead of leaving the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Assumes setupViews ran, since disposables is created there.
        disposables.dispose();
        // Each ad and billing object is released only if it was created, since ads may have been
        // disabled or offline at setup.
        if (adView != null) {
            adView.destroy();
        }
        if (checkout != null) {
            checkout.stop();
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads favourites when returning to page 1, so changes made while away show up.
        if (currentTab == 1) {
            favFragment.reloadSongs();
        }
    }
}
