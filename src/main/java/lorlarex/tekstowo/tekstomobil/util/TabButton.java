/*
 * A tab made of a label and an indicator view. When active, the indicator is shown and tinted and
 * the label takes the active color. When inactive, the indicator is gone and the label uses a dark
 * gray resource.
 */
package lorlarex.tekstowo.tekstomobil.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lorlarex.tekstowo.tekstomobil.R;

public class TabButton extends RelativeLayout
{
	private View activeView;
	private TextView label;
	/**
	 * These are color resource ids, resolved with ContextCompat when used.
	 */
	private int activeViewColor;
	private int activeTextColor;

	public TabButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public TabButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews()
	{
		initColors();
		View layout = View.inflate(getContext(), R.layout.tab_button,this);
		label = layout.findViewById(R.id.tabName);
		activeView = layout.findViewById(R.id.tabActiveView);
	}

	private void initColors()
	{
		activeViewColor = R.color.green_jade;
		activeTextColor = R.color.green_jade;
	}

	public void tintBackground(Context context, View view, int color) {
		Drawable drawable = view.getBackground();
		// mutate gives this view its own drawable state, so the tint does not spread to other
		// views that loaded the same background. Only shape and gradient drawables are tinted; any
		// other type is left as is. A view with no background throws NullPointerException.
		drawable.mutate();
		if (drawable instanceof ShapeDrawable) {
			((ShapeDrawable) drawable).getPaint().setColor(ContextCompat.getColor(context, color));
		} else if (drawable instanceof GradientDrawable) {
			((GradientDrawable) drawable).setColor(ContextCompat.getColor(context, color));
		}
	}

	public void setActive(boolean active)
	{
		if (active) {
			activeView.setVisibility(VISIBLE);
			label.setTextColor(ContextCompat.getColor(getContext(), activeTextColor));
			tintBackground(getContext(), activeView, activeViewColor);
		} else {
			// The indicator keeps its last tint, which is applied again on the next activation.
			activeView.setVisibility(GONE);
			label.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark));
		}
	}

	public void setText(String text)
	{
		label.setText(text);
	}

}
