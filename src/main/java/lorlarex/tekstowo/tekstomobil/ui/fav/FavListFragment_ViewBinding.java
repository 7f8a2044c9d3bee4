/*
 * Connects the favourite list screen's fields to the views in its layout and releases them. The
 * constructor looks up each view by id in the given root view and casts it to the field's type.
 * unbind sets those fields to null and clears its own reference, so a second unbind throws
 * IllegalStateException.
 */
package lorlarex.tekstowo.tekstomobil.ui.fav;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import lorlarex.tekstowo.tekstomobil.R;

public class FavListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind.
   */
  private FavListFragment target;

  public FavListFragment_ViewBinding(FavListFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when no view with that id exists in the
    // layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", RelativeLayout.class);
    target.firstMessage = Utils.findRequiredViewAsType(source, R.id.firstMessage, "field 'firstMessage'", TextView.class);
    target.secondMessage = Utils.findRequiredViewAsType(source, R.id.secondMessage, "field 'secondMessage'", TextView.class);
    target.swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.swipeToRefresh, "field 'swipeToRefresh'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    FavListFragment target = this.target;
    // A repeated unbind is detected through the already-cleared reference and throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.errorLayout = null;
    target.firstMessage = null;
    target.secondMessage = null;
    target.swipeToRefresh = null;
    target.progress = null;
  }
}
