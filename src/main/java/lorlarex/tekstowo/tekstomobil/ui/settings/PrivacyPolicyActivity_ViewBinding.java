/*
 * Finds the required about-option view under the given root and attaches a debounced click
 * listener that calls clickAboutOption on the PrivacyPolicyActivity; no field of the activity is
 * set. unbind runs once: it drops the activity, detaches the listener and clears the stored view,
 * and throws IllegalStateException if called again.
 */
package lorlarex.tekstowo.tekstomobil.ui.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorlarex.tekstowo.tekstomobil.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View aboutOptionView;

  public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.aboutOption, "method 'clickAboutOption'");
    aboutOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAboutOption();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    aboutOptionView.setOnClickListener(null);
    aboutOptionView = null;
  }
}
