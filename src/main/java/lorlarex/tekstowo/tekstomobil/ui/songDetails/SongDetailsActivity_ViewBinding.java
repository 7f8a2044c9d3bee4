/*
 * Wires a song-details activity to its inflated layout. The constructor looks up each view by id,
 * stores typed references in the activity's fields and attaches click listeners that forward to
 * the activity's handler methods. unbind reverses this, clearing the fields and listeners so the
 * views stop holding the activity. unbind may run only once per instance.
 */
package lorlarex.tekstowo.tekstomobil.ui.songDetails;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.zagum.switchicon.SwitchIconView;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.util.TabButton;

public class SongDetailsActivity_ViewBinding implements Unbinder
{
	/**
	 * The activity being bound. unbind sets it to null, which is how a second unbind call is
	 * detected.
	 */
	private SongDetailsActivity target;

	/**
	 * These references exist so unbind can remove each view's click listener. The last four views
	 * have no matching field on the activity, so these are the only references to them.
	 */
	private View textTabView;
	private View translationTabView;
	private View infoTabView;
	private View frameIconView;
	private View likeIconView;
	private View moreView;
	private View youtubeIconView;
	private View shareIconView;
	private View artistIconView;

	public SongDetailsActivity_ViewBinding(final SongDetailsActivity target, View source)
	{
		this.target = target;

		View view;
		// Each lookup throws IllegalStateException if the id is missing from source or the view is
		// not of the requested class. The quoted field or method text goes into the message, so a
		// layout change fails here instead of showing up later as a null field.
		target.songArtistAndTitle = Utils.findRequiredViewAsType(source, R.id.songArtistAndTitle, "field 'songArtistAndTitle'", TextView.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		target.youtubeLayout = Utils.findRequiredViewAsType(source, R.id.youtubeLayout, "field 'youtubeLayout'", RelativeLayout.class);
		target.youtubeFragment = Utils.findRequiredViewAsType(source, R.id.youtubeFragment, "field 'youtubeFragment'", FrameLayout.class);
		// The same view fills the textTab field and also receives the click handler, so it is
		// looked up untyped first and then cast separately.
		view = Utils.findRequiredView(source, R.id.textTab, "field 'textTab' and method 'textTabOnClick'");
		target.textTab = Utils.castView(view, R.id.textTab, "field 'textTab'", TabButton.class);
		textTabView = view;
		// The debouncing listener drops a click that follows another too closely, so a double tap
		// does not run the activity handler twice.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.textTabOnClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.translationTab, "field 'translationTab' and method 'translationTabOnClick'");
		target.translationTab = Utils.castView(view, R.id.translationTab, "field 'translationTab'", TabButton.class);
		translationTabView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.translationTabOnClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.infoTab, "field 'infoTab' and method 'infoTabOnClick'");
		target.infoTab = Utils.castView(view, R.id.infoTab, "field 'infoTab'", TabButton.class);
		infoTabView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.infoTabOnClick();
			}
		});
		target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
		view = Utils.findRequiredView(source, R.id.frameIcon, "field 'frameIcon' and method 'frameIconClick'");
		target.frameIcon = Utils.castView(view, R.id.frameIcon, "field 'frameIcon'", SwitchIconView.class);
		frameIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				// Unlike the tab handlers, the icon handlers receive the clicked view.
				target.frameIconClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.likeIcon, "field 'likeIcon' and method 'likeIconClick'");
		target.likeIcon = Utils.castView(view, R.id.likeIcon, "field 'likeIcon'", SwitchIconView.class);
		likeIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.likeIconClick(v);
			}
		});
		// Only a click handler is bound here. The activity keeps no field for this view.
		view = Utils.findRequiredView(source, R.id.more, "method 'moreClick'");
		moreView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.moreClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.youtubeIcon, "method 'youtubeIconClick'");
		youtubeIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.youtubeIconClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.shareIcon, "method 'shareClick'");
		shareIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.shareClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.artistIcon, "method 'artistIconClick'");
		artistIconView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.artistIconClick(v);
			}
		});
	}

	@Override
	public void unbind()
	{
		SongDetailsActivity target = this.target;
		// A second call finds target already null and throws, rather than silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling these fields drops the activity's references to views it no longer needs.
		target.songArtistAndTitle = null;
		target.viewPager = null;
		target.youtubeLayout = null;
		target.youtubeFragment = null;
		target.textTab = null;
		target.translationTab = null;
		target.infoTab = null;
		target.seekBar = null;
		target.frameIcon = null;
		target.likeIcon = null;

		// Removing each listener breaks the link from the view to its anonymous listener, which
		// holds the activity through the captured target.
		textTabView.setOnClickListener(null);
		textTabView = null;
		translationTabView.setOnClickListener(null);
		translationTabView = null;
		infoTabView.setOnClickListener(null);
		infoTabView = null;
		frameIconView.setOnClickListener(null);
		frameIconView = null;
		likeIconView.setOnClickListener(null);
		likeIconView = null;
		moreView.setOnClickListener(null);
		moreView = null;
		youtubeIconView.setOnClickListener(null);
		youtubeIconView = null;
		shareIconView.setOnClickListener(null);
		shareIconView = null;
		artistIconView.setOnClickListener(null);
		artistIconView = null;
	}
}
