/*
 * Shows one artist's screen: a name, an optional image and three tabs over a ViewPager. setupViews
 * reads a SongInfo from the launching Intent, fills the header and tab labels, loads the image
 * with Glide, and then calls setupPager, which builds the three page fragments. Tab clicks move
 * the pager, and the pager's page-change callback calls selectTab, so the highlighted TabButton
 * follows both clicks and swipes. If the Intent carries no SongInfo, the error is only reported
 * and the pager never gets an adapter.
 */
package lorlarex.tekstowo.tekstomobil.ui.artistDetails;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import lorlarex.tekstowo.tekstomobil.BaseActivity;
import lorlarex.tekstowo.tekstomobil.DetailsPagerAdapter;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.model.SongInfo;
import lorlarex.tekstowo.tekstomobil.ui.DefaultDetailsFragment;
import lorlarex.tekstowo.tekstomobil.ui.DefaultListFragment;
import lorlarex.tekstowo.tekstomobil.util.CrashReporter;
import lorlarex.tekstowo.tekstomobil.util.TabButton;

public class ArtistDetailsActivity extends BaseActivity {

    @BindView(R.id.artistName)
    TextView artistName;
    @BindView(R.id.artistImage)
    ImageView artistImage;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab_0)
    TabButton tab_0;
    @BindView(R.id.tab_1)
    TabButton tab_1;
    @BindView(R.id.tab_2)
    TabButton tab_2;
    private SongInfo artistDetails;
    private int selectedTab;

    /**
     * Exactly one of the three buttons ends up active. A position outside 0 to 2 updates
     * selectedTab but leaves the highlights as they were.
     */
    private void selectTab(int position) {
        selectedTab = position;
        switch (position) {
            case 0:
                tab_0.setActive(true);
                tab_1.setActive(false);
                tab_2.setActive(false);
                break;
            case 1:
                tab_0.setActive(false);
                tab_1.setActive(true);
                tab_2.setActive(false);
                break;
            case 2:
                tab_0.setActive(false);
                tab_1.setActive(false);
                tab_2.setActive(true);
                break;
        }
    }

    private void setupPager() {
        // the path loses its ".html" ending; the trailing "%s" is left for the page number
        String alphaURL = String.format("https://www.tekstowo.pl%s,alfabetycznie,strona,%s.html", artistDetails.getTranslator().substring(0, artistDetails.getTranslator().length() - 5),
                "%s");
        // Both templates drop the last five characters of getTranslator(), so a value "/a,b.html"
        // becomes "/a,b" before the sort suffix is added.
        String popularURL = String.format("https://www.tekstowo.pl%s,popularne,malejaco,strona,%s.html", artistDetails.getTranslator().substring(0, artistDetails.getTranslator().length() - 5),
                "%s");
        final DetailsPagerAdapter adapter = new DetailsPagerAdapter(getSupportFragmentManager());
        // The first page gets both URL templates plus the true flag. The second and third pages
        // each get one SongInfo string, href and artist respectively.
        adapter.addFragment(DefaultListFragment.newInstance(alphaURL, true, popularURL));
        adapter.addFragment(DefaultDetailsFragment.newInstance(artistDetails.getHref()));
        adapter.addFragment(DefaultDetailsFragment.newInstance(artistDetails.getArtist()));
        viewPager.setAdapter(adapter);
        // Keeps the tab highlight in step with the visible page, including pages reached by
        // swiping.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setCurrentItem(0);
        // Matches the tab_0 highlight set in setupViews.
        selectedTab = 0;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void setupViews() {
        // Without this extra, artistDetails stays null and the else branch below only logs.
        artistDetails = (SongInfo) getIntent().getSerializableExtra("ARTIST_DETAILS_KEY");
        tab_0.setActive(true);
        if (artistDetails != null) {
            // Coming from a song's details, the title is used whole as the name. Otherwise the
            // title must end with a count in parentheses: "Name (12)" shows "Name " as the name
            // and adds "(12)" to the first tab's label, and a title with no "(" makes substring
            // throw.
            if (getIntent().hasExtra("FROM_SONG_DETAILS_KEY")) {
                tab_0.setText(getString(R.string.artist_tab_0));
                artistName.setText(artistDetails.getTitle());
            } else {
                String songsCount = artistDetails.getTitle().substring(artistDetails.getTitle().lastIndexOf("("));
                tab_0.setText(String.format("%s %s", getString(R.string.artist_tab_0), songsCount));
                artistName.setText(artistDetails.getTitle().substring(0, artistDetails.getTitle().lastIndexOf("(")));
            }
            tab_1.setText(getString(R.string.artist_tab_1));
            tab_2.setText(getString(R.string.artist_tab_2));
            // The text field holds a path relative to the site root. When it is null, the image
            // view is hidden rather than left empty.
            if (artistDetails.getText() != null) {
                String url = String.format("https://www.tekstowo.pl%s", artistDetails.getText());
                // A transparent color fills the view until the image loads, and a failed load
                // shows ic_done.
                Glide.with(this)
                        .load(url)
                        .apply(new RequestOptions()
                                .centerCrop()
                                .placeholder(R.color.transparent)
                                .error(R.drawable.ic_done)
                        )
                        .into(artistImage);
            } else artistImage.setVisibility(View.GONE);
            setupPager();
        } else
            CrashReporter.logException(new Throwable("Artist details null"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.artist_details_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick
    void tab0OnClick() {
        // When the page changes, onPageSelected calls selectTab, so the click handlers need not
        // update the highlights themselves.
        viewPager.setCurrentItem(0);
    }

    @OnClick
    void tab1OnClick() {
        viewPager.setCurrentItem(1);
    }

    @OnClick
    void tab2OnClick() {
        viewPager.setCurrentItem(2);
    }
}
