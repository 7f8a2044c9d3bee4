/*
 * Binds DefaultDetailsFragment's text field to the R.id.text view in the given root and nulls it
 * again on unbind. Calling unbind a second time throws.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlarex.tekstowo.tekstomobil.R;

public class DefaultDetailsFragment_ViewBinding implements Unbinder {
  private DefaultDetailsFragment target;

  public DefaultDetailsFragment_ViewBinding(DefaultDetailsFragment target, View source) {
    this.target = target;

    // The lookup throws at once if the layout has no such view or the view is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultDetailsFragment target = this.target;
    // The cleared target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
