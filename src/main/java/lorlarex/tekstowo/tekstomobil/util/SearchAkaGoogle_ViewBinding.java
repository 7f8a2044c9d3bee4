/*
 * Fills the search bar's view fields from its layout and routes voice icon clicks to
 * searchVoiceClick. unbind clears those fields and the click listener, and may be called only
 * once.
 */
package lorlarex.tekstowo.tekstomobil.util;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.zagum.switchicon.SwitchIconView;

import lorlarex.tekstowo.tekstomobil.R;

public class SearchAkaGoogle_ViewBinding implements Unbinder
{
	private SearchAkaGoogle target;
	private View voiceSearchIconView;

	public SearchAkaGoogle_ViewBinding(final SearchAkaGoogle target, View source)
	{
		this.target = target;

		// Each lookup throws IllegalStateException if the id is missing or the view has another
		// type. A layout without one of these views therefore fails when the binding is built.
		target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", RelativeLayout.class);
		target.appLogo = Utils.findRequiredViewAsType(source, R.id.appLogo, "field 'appLogo'", RelativeLayout.class);
		target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
		target.searchArtist = Utils.findRequiredViewAsType(source, R.id.searchArtist, "field 'searchArtist'", EditText.class);
		target.searchTitle = Utils.findRequiredViewAsType(source, R.id.searchTitle, "field 'searchTitle'", EditText.class);
		target.searchIcon = Utils.findRequiredViewAsType(source, R.id.searchIcon, "field 'searchIcon'", SwitchIconView.class);
		target.menuIcon = Utils.findRequiredViewAsType(source, R.id.menuIcon, "field 'menuIcon'", SwitchIconView.class);
		target.promoIcon = Utils.findRequiredViewAsType(source, R.id.promoIcon, "field 'promoIcon'", ImageView.class);
		View view;
		// The voice icon has no field on the target. This reference exists only so unbind can
		// detach its listener.
		view = Utils.findRequiredView(source, R.id.voiceSearchIcon, "method 'searchVoiceClick'");
		voiceSearchIconView = view;
		// The debouncing listener drops rapid repeat taps before they reach searchVoiceClick.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.searchVoiceClick(v);
			}
		});
	}

	@Override
	public void unbind()
	{
		SearchAkaGoogle target = this.target;
		// The target is cleared first, so a repeated call throws instead of nulling the fields
		// again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.frameLayout = null;
		target.appLogo = null;
		target.searchLayout = null;
		target.searchArtist = null;
		target.searchTitle = null;
		target.searchIcon = null;
		target.menuIcon = null;
		target.promoIcon = null;

		voiceSearchIconView.setOnClickListener(null);
		voiceSearchIconView = null;
	}
}
