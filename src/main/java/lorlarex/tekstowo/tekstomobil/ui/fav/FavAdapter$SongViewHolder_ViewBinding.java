/*
 * Connects the widget fields of a favourite-list row holder to the views in its inflated row, and
 * later releases them. ButterKnife.bind(this, itemView) in the holder's constructor creates this
 * binder. Its constructor fills every field by looking up an id in the given row view. unbind then
 * sets those same fields to null, and only the first call succeeds.
 */
package lorlarex.tekstowo.tekstomobil.ui.fav;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.zagum.switchicon.SwitchIconView;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import lorlarex.tekstowo.tekstomobil.R;

public class FavAdapter$SongViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private FavAdapter.SongViewHolder target;

  public FavAdapter$SongViewHolder_ViewBinding(FavAdapter.SongViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the row view for the id and casts the result to the field's type; the
    // string names the field in the error raised when that view is absent.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.videoCheck = Utils.findRequiredViewAsType(source, R.id.videoCheck, "field 'videoCheck'", TextView.class);
    target.translationCheck = Utils.findRequiredViewAsType(source, R.id.translationCheck, "field 'translationCheck'", SwitchIconView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
    target.cancelDelete = Utils.findRequiredViewAsType(source, R.id.cancelDelete, "field 'cancelDelete'", Button.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", Button.class);
  }

  @Override
  public void unbind() {
    FavAdapter.SongViewHolder target = this.target;
    // A repeated call finds the reference already cleared and throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.index = null;
    target.artist = null;
    target.title = null;
    target.videoCheck = null;
    target.translationCheck = null;
    target.progress = null;
    target.cancelDelete = null;
    target.delete = null;
  }
}
