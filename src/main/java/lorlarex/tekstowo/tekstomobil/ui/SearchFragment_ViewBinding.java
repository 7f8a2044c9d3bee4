/*
 * Assigns the six SearchFragment view fields from a layout and clears them again on unbind. Each
 * lookup throws if source lacks the id or holds a view of another class. No listeners are attached
 * here, so unbind only nulls the fields, and calling it a second time throws
 * IllegalStateException.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import lorlarex.tekstowo.tekstomobil.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * All six ids must be present in the layout passed as source.
   */
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SpinKitView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", RelativeLayout.class);
    target.firstMessage = Utils.findRequiredViewAsType(source, R.id.firstMessage, "field 'firstMessage'", TextView.class);
    target.secondMessage = Utils.findRequiredViewAsType(source, R.id.secondMessage, "field 'secondMessage'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // The stored target is nulled before the fields are cleared, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progress = null;
    target.errorLayout = null;
    target.firstMessage = null;
    target.secondMessage = null;
    target.swipeToRefresh = null;
  }
}
