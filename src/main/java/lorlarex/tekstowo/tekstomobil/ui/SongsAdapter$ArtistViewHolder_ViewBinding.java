/*
 * Fills the four view fields of a SongsAdapter.ArtistViewHolder from its row layout and clears
 * them again on unbind. The constructor looks up each view by id and casts it to the field's type,
 * so a layout lacking one of these ids fails when the holder is created, not later in bind.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorlarex.tekstowo.tekstomobil.R;

public class SongsAdapter$ArtistViewHolder_ViewBinding implements Unbinder
{
  private SongsAdapter.ArtistViewHolder target;

  public SongsAdapter$ArtistViewHolder_ViewBinding(SongsAdapter.ArtistViewHolder target, View source) {
    this.target = target;

    target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", RelativeLayout.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
    target.artistSongsCount = Utils.findRequiredViewAsType(source, R.id.artistSongsCount, "field 'artistSongsCount'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SongsAdapter.ArtistViewHolder target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.artist = null;
    target.artistSongsCount = null;
    target.progress = null;
  }
}
