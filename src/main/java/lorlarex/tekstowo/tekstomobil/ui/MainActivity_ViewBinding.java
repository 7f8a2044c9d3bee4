/*
 * Wires a MainActivity's view fields and click handlers to views found in a layout, and undoes
 * that wiring on unbind. The constructor looks up each id in source, casts the view to the field's
 * type and stores it on the target. Views that have a handler get a DebouncingOnClickListener that
 * calls the matching MainActivity method, and those views are also kept in private fields. unbind
 * may run only once: it nulls every target field, removes each stored listener and drops the
 * stored views, and a second call throws IllegalStateException.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.util.MySwitchButton;
import lorlarex.tekstowo.tekstomobil.util.SearchAkaGoogle;
import lorlarex.tekstowo.tekstomobil.util.TabButton;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Each view with a click handler is held here only so unbind can remove its listener; the four
   * tab views are also assigned to target fields.
   */
  private View viewTab0;

  private View viewTab1;

  private View viewTab2;

  private View viewTab3;

  private View viewAutoPlayYoutubeOption;

  private View viewSongsPushOption;

  private View viewPrivacyPolicyOption;

  private View viewPlayLayout;

  private View viewShareOption;

  private View viewRemoveAdsOption;

  /**
   * Every Utils.findRequired* call throws if source has no view with that id, and the AsType and
   * castView variants also throw if the view is of another class. The layout must therefore
   * contain all these ids. The quoted text only names the field or method in that error message.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.activityView = Utils.findRequiredViewAsType(source, R.id.activityView, "field 'activityView'", RelativeLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", SearchAkaGoogle.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", HorizontalScrollView.class);
    // A single lookup serves both the tab_0 field and its click handler, so the same view object
    // is cast, stored and given the listener.
    view = Utils.findRequiredView(source, R.id.tab_0, "field 'tab_0' and method 'searchTabOnClick'");
    target.tab_0 = Utils.castView(view, R.id.tab_0, "field 'tab_0'", TabButton.class);
    viewTab0 = view;
    // The listener captures target, so the view keeps the activity reachable until unbind clears
    // the listener. The debouncing base class filters out repeated clicks that come in quick
    // succession before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTabOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_1, "field 'tab_1' and method 'favTabOnClick'");
    target.tab_1 = Utils.castView(view, R.id.tab_1, "field 'tab_1'", TabButton.class);
    viewTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favTabOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "field 'tab_2' and method 'tab2OnClick'");
    target.tab_2 = Utils.castView(view, R.id.tab_2, "field 'tab_2'", TabButton.class);
    viewTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab2OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_3, "field 'tab_3' and method 'tab3OnClick'");
    target.tab_3 = Utils.castView(view, R.id.tab_3, "field 'tab_3'", TabButton.class);
    viewTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab3OnClick();
      }
    });
    target.autoPlayYoutube = Utils.findRequiredViewAsType(source, R.id.autoPlayYoutube, "field 'autoPlayYoutube'", MySwitchButton.class);
    target.footerText = Utils.findRequiredViewAsType(source, R.id.footerText, "field 'footerText'", TextView.class);
    target.fullLogo = Utils.findRequiredViewAsType(source, R.id.fullLogo, "field 'fullLogo'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", RelativeLayout.class);
    target.removeAdsLabel = Utils.findRequiredViewAsType(source, R.id.removeAdsLabel, "field 'removeAdsLabel'", TextView.class);
    // adContainerShadow is taken as a plain View, so no cast is needed and any view type with that
    // id is accepted.
    target.adContainerShadow = Utils.findRequiredView(source, R.id.adContainerShadow, "field 'adContainerShadow'");
    target.removeAdsPromo = Utils.findRequiredViewAsType(source, R.id.removeAdsPromo, "field 'removeAdsPromo'", ImageView.class);
    // The option rows from here on are bound only for clicks and have no field on MainActivity.
    view = Utils.findRequiredView(source, R.id.autoPlayYoutubeOption, "method 'clickAutoPlayYoutube'");
    viewAutoPlayYoutubeOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAutoPlayYoutube();
      }
    });
    view = Utils.findRequiredView(source, R.id.songsPushOption, "method 'clickSongsPushOption'");
    viewSongsPushOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSongsPushOption();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicyOption, "method 'clickPrivacyPolicy'");
    viewPrivacyPolicyOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrivacyPolicy();
      }
    });
    // A click on the playLayout view calls rateLayout; the handler's name does not match the id.
    view = Utils.findRequiredView(source, R.id.playLayout, "method 'rateLayout'");
    viewPlayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareOption, "method 'shareOptionClick'");
    viewShareOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareOptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.removeAdsOption, "method 'removeAdsOptionClick'");
    viewRemoveAdsOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeAdsOptionClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The field is read and nulled first, so any later call fails here instead of touching views
    // that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.activityView = null;
    target.search = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.tab_0 = null;
    target.tab_1 = null;
    target.tab_2 = null;
    target.tab_3 = null;
    target.autoPlayYoutube = null;
    target.footerText = null;
    target.fullLogo = null;
    target.adContainer = null;
    target.removeAdsLabel = null;
    target.adContainerShadow = null;
    target.removeAdsPromo = null;

    // Each listener is removed before its stored view is dropped, because the listener holds the
    // activity through target.
    viewTab0.setOnClickListener(null);
    viewTab0 = null;
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewTab3.setOnClickListener(null);
    viewTab3 = null;
    viewAutoPlayYoutubeOption.setOnClickListener(null);
    viewAutoPlayYoutubeOption = null;
    viewSongsPushOption.setOnClickListener(null);
    viewSongsPushOption = null;
    viewPrivacyPolicyOption.setOnClickListener(null);
    viewPrivacyPolicyOption = null;
    viewPlayLayout.setOnClickListener(null);
    viewPlayLayout = null;
    viewShareOption.setOnClickListener(null);
    viewShareOption = null;
    viewRemoveAdsOption.setOnClickListener(null);
    viewRemoveAdsOption = null;
  }
}
