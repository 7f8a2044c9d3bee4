/*
 * Attaches the single itemView field of a SongsAdapter.ProgressHolder to its layout view by id and
 * detaches it on unbind. Unbinding twice throws IllegalStateException, because the first call
 * nulls target.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlarex.tekstowo.tekstomobil.R;

public class SongsAdapter$ProgressHolder_ViewBinding implements Unbinder
{
  private SongsAdapter.ProgressHolder target;

  public SongsAdapter$ProgressHolder_ViewBinding(SongsAdapter.ProgressHolder target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SongsAdapter.ProgressHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
  }
}
