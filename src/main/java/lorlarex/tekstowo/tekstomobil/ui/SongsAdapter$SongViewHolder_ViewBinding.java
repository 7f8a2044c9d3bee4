/*
 * Connects the seven view fields of a SongsAdapter.SongViewHolder to views found by id in the song
 * row layout, casting each to its declared type, and sets them all back to null on unbind. The
 * lookups run in the holder's constructor, so they succeed before the click handler or bind can
 * touch any of these fields.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.zagum.switchicon.SwitchIconView;

import lorlarex.tekstowo.tekstomobil.R;

public class SongsAdapter$SongViewHolder_ViewBinding implements Unbinder
{
  private SongsAdapter.SongViewHolder target;

  public SongsAdapter$SongViewHolder_ViewBinding(SongsAdapter.SongViewHolder target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", RelativeLayout.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.videoCheck = Utils.findRequiredViewAsType(source, R.id.videoCheck, "field 'videoCheck'", TextView.class);
    // This field is a SwitchIconView, not a TextView, so the layout view with this id must be of
    // that type or the cast fails.
    target.translationCheck = Utils.findRequiredViewAsType(source, R.id.translationCheck, "field 'translationCheck'", SwitchIconView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SongsAdapter.SongViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call throw instead of
    // repeating the work.
    this.target = null;

    target.itemView = null;
    target.index = null;
    target.artist = null;
    target.title = null;
    target.videoCheck = null;
    target.translationCheck = null;
    target.progress = null;
  }
}
