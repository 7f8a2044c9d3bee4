/*
 * A layout with a single label that it shows as an on or off switch. setActive changes the text,
 * selected state and color together.
 */
package lorlarex.tekstowo.tekstomobil.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import lorlarex.tekstowo.tekstomobil.R;

public class MySwitchButton extends RelativeLayout
{
	/**
	 * These hold color resource ids, not colors. setActive resolves them with ContextCompat each
	 * time.
	 */
	private int inactiveColor;
	private int activeColor;
	private TextView label;

	public MySwitchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public MySwitchButton(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews()
	{
		inactiveColor = R.color.gray;
		activeColor = R.color.green_jade;
		View layout = View.inflate(getContext(), R.layout.my_swtich_button,this);
		label = layout.findViewById(R.id.switchItem);
	}

	public void setActive(boolean active)
	{
		label.setText(getContext().getString(active ? R.string.all_on : R.string.all_off));
		label.setSelected(active);
		label.setTextColor(ContextCompat.getColor(getContext(), active ? activeColor : inactiveColor));
	}

}
