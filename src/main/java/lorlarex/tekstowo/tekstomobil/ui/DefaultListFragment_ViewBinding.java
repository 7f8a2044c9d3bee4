/*
 * Binds ten view fields of DefaultListFragment from the root view. The alphabet and popular labels
 * are wired to clickAlphabetLabel and clickPopularLabel through debouncing listeners. unbind nulls
 * every field and detaches both listeners; calling it twice throws.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import lorlarex.tekstowo.tekstomobil.R;

public class DefaultListFragment_ViewBinding implements Unbinder {
  private DefaultListFragment target;

  /**
   * The clickable label views are kept so unbind can remove their listeners.
   */
  private View alphabetLabelView;

  private View popularLabelView;

  /**
   * target is final because the anonymous click listeners capture it.
   */
  public DefaultListFragment_ViewBinding(final DefaultListFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at once if the view is missing or has another type, so the layout must
    // define every id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SpinKitView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", RelativeLayout.class);
    target.firstMessage = Utils.findRequiredViewAsType(source, R.id.firstMessage, "field 'firstMessage'", TextView.class);
    target.secondMessage = Utils.findRequiredViewAsType(source, R.id.secondMessage, "field 'secondMessage'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.sortLayout, "field 'sortLayout'", LinearLayout.class);
    // The view is found and cast in two steps, so the same instance that is stored in the field
    // also gets the listener.
    view = Utils.findRequiredView(source, R.id.alphabetLabel, "field 'alphabetLabel' and method 'clickAlphabetLabel'");
    target.alphabetLabel = Utils.castView(view, R.id.alphabetLabel, "field 'alphabetLabel'", TextView.class);
    alphabetLabelView = view;
    // The debouncing listener ignores a second tap that comes in before the first has been
    // handled, so a quick double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAlphabetLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.popularLabel, "field 'popularLabel' and method 'clickPopularLabel'");
    target.popularLabel = Utils.castView(view, R.id.popularLabel, "field 'popularLabel'", TextView.class);
    popularLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickPopularLabel();
      }
    });
    // sortDivider is stored as a plain View, so no cast is needed.
    target.sortDivider = Utils.findRequiredView(source, R.id.sortDivider, "field 'sortDivider'");
  }

  @Override
  public void unbind() {
    DefaultListFragment target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progress = null;
    target.errorLayout = null;
    target.firstMessage = null;
    target.secondMessage = null;
    target.swipeToRefresh = null;
    target.sortLayout = null;
    target.alphabetLabel = null;
    target.popularLabel = null;
    target.sortDivider = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    alphabetLabelView.setOnClickListener(null);
    alphabetLabelView = null;
    popularLabelView.setOnClickListener(null);
    popularLabelView = null;
  }
}
