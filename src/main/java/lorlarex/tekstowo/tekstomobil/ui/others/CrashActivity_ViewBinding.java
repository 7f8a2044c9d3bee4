/*
 * Connects a CrashActivity to its layout. The constructor finds the required restart button under
 * the given root view, stores it in the activity's restartButton field and attaches a debounced
 * click listener that calls restartButtonClick. unbind undoes these steps.
 */
package lorlarex.tekstowo.tekstomobil.ui.others;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorlarex.tekstowo.tekstomobil.R;

public class CrashActivity_ViewBinding implements Unbinder {
  private CrashActivity target;

  private View restartButtonView;

  public CrashActivity_ViewBinding(final CrashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.restartButton, "field 'restartButton' and method 'restartButtonClick'");
    target.restartButton = Utils.castView(view, R.id.restartButton, "field 'restartButton'", Button.class);
    restartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restartButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CrashActivity target = this.target;
    // Clearing target first makes unbind one-shot: a second call sees null and throws
    // IllegalStateException instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restartButton = null;

    restartButtonView.setOnClickListener(null);
    restartButtonView = null;
  }
}
