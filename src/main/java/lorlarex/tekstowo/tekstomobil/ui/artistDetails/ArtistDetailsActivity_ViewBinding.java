/*
 * Binds ArtistDetailsActivity's header views, ViewPager and three TabButton fields by id. It wires
 * each tab's click to the matching tab0OnClick, tab1OnClick or tab2OnClick method through a
 * debouncing listener. It keeps its own references to the three tab views, so unbind can remove
 * their listeners after clearing the activity's fields.
 */
package lorlarex.tekstowo.tekstomobil.ui.artistDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.util.TabButton;

public class ArtistDetailsActivity_ViewBinding implements Unbinder
{
  private ArtistDetailsActivity target;
  private View tab0View;
  private View tab1View;
  private View tab2View;

  public ArtistDetailsActivity_ViewBinding(final ArtistDetailsActivity target, View source) {
    this.target = target;

    target.artistName = Utils.findRequiredViewAsType(source, R.id.artistName, "field 'artistName'", TextView.class);
    target.artistImage = Utils.findRequiredViewAsType(source, R.id.artistImage, "field 'artistImage'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    // Each tab is looked up once as a plain View and then cast to TabButton for the field. The
    // same View is kept so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.tab_0, "field 'tab_0' and method 'tab0OnClick'");
    target.tab_0 = Utils.castView(view, R.id.tab_0, "field 'tab_0'", TabButton.class);
    tab0View = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive too close together, so rapid
    // taps do not trigger tab0OnClick over and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tab0OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_1, "field 'tab_1' and method 'tab1OnClick'");
    target.tab_1 = Utils.castView(view, R.id.tab_1, "field 'tab_1'", TabButton.class);
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tab1OnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_2, "field 'tab_2' and method 'tab2OnClick'");
    target.tab_2 = Utils.castView(view, R.id.tab_2, "field 'tab_2'", TabButton.class);
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tab2OnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ArtistDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.artistName = null;
    target.artistImage = null;
    target.viewPager = null;
    target.tab_0 = null;
    target.tab_1 = null;
    target.tab_2 = null;

    // Listeners are removed from the views before the references are dropped, so a later tap on a
    // view that is still attached cannot call into the unbound activity.
    tab0View.setOnClickListener(null);
    tab0View = null;
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
  }
}
