/*
 * Asks a subclass for the next page when a linear list has been scrolled to its last loaded item.
 * This is skipped while the subclass reports that it is loading or has no more pages.
 */
package lorlarex.tekstowo.tekstomobil.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener
{
	private LinearLayoutManager layoutManager;

	public EndlessScrollListener(LinearLayoutManager layoutManager)
	{
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		super.onScrolled(recyclerView, dx, dy);

		int visibleItemCount = layoutManager.getChildCount();
		int totalItemCount = layoutManager.getItemCount();
		int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

		System.out.println("MAREK isLoading: " + isLoading());
		System.out.println("MAREK isLastPage: " + isLastPage());
		System.out.println("MAREK visibleItemCount: " + visibleItemCount);
		System.out.println("MAREK firstVisibleItemPosition: " + firstVisibleItemPosition);
		System.out.println("MAREK totalItemCount: " + totalItemCount);

		if (!isLoading() && !isLastPage()) {
			// Fires when the last loaded item is on screen. For example, with 10 children shown
			// from position 25 of 35, 10 + 25 >= 35. It never fires for a negative first position,
			// as when no item is visible, or for a list under 30 items.
			if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
				&& firstVisibleItemPosition >= 0
				&& totalItemCount >= 30) {
				loadNextPage();
			}
		}
	}

	protected abstract void loadNextPage();

	public abstract boolean isLastPage();

	public abstract boolean isLoading();
}
