/*
 * Finds the required regulations view under the given root and attaches a debounced click listener
 * that calls regulationsClick on the AboutActivity; no field of the activity is set. unbind runs
 * once: it drops the activity, detaches the listener and clears the stored view, and throws
 * IllegalStateException on a repeat call.
 */
package lorlarex.tekstowo.tekstomobil.ui.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorlarex.tekstowo.tekstomobil.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View regulationsButtonView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.regulationsButton, "method 'regulationsClick'");
    regulationsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.regulationsClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    regulationsButtonView.setOnClickListener(null);
    regulationsButtonView = null;
  }
}
