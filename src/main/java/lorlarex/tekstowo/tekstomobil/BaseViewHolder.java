/*
 * Gives the adapters' rows a common shape: bind takes the adapter position, and each holder must
 * supply recycle.
 */
package lorlarex.tekstowo.tekstomobil;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder the adapters bind by position. bind does nothing unless a holder overrides it.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
    }

    public abstract void recycle();
}
