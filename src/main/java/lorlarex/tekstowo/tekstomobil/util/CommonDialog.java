/*
 * Shows a non-cancellable alert from a custom layout with an icon, a main text, an optional second
 * text, two labelled buttons and an optional checkbox. The constructor inflates and binds the
 * views once. showDialog then fills them for one use, stores the listener and shows the dialog.
 * Each button pulses, reports to the listener (or logs through CrashReporter when the listener is
 * null) and dismisses. Checkbox changes go to the same listener.
 */
package lorlarex.tekstowo.tekstomobil.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import lorlarex.tekstowo.tekstomobil.R;

public class CommonDialog extends AlertDialog
{
	private ImageView iconView;
	private TextView textView;
	private Button positiveButton;
	private Button negativeButton;
	private TextView secondTextView;
	private int backgroundResId;
	private View dialogView;
	private DialogListener listener;
	private RelativeLayout checkboxLayout;
	private CheckBox importantCheckbox;
	private TextView importantLabel;

	@SuppressLint("InflateParams")
	public CommonDialog(Context context)
	{
		super(context);
		// A transparent background inset by 50 pixels on each side leaves a margin around the
		// layout. The layout's own drawable provides the visible shape.
		if (getWindow() != null) {
			ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
			InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable, 50);
			getWindow().setBackgroundDrawable(insetDrawable);
		}
		// Inflated with no parent because the dialog supplies the container, hence the suppressed
		// lint warning.
		dialogView = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog, null, false);
		setView(dialogView);
		// Back presses and outside taps are ignored, so the dialog ends only through a button.
		setCancelable(false);
		// initBackground must run before the background is applied below, because backgroundResId
		// is 0 until then.
		initBackground();
		// Must follow inflation, as every lookup searches dialogView.
		bindViews();
		dialogView.setBackground(ContextCompat.getDrawable(context, backgroundResId));
	}

	private void bindViews()
	{
		iconView = dialogView.findViewById(R.id.dialogIcon);
		textView = dialogView.findViewById(R.id.dialogText);
		secondTextView = dialogView.findViewById(R.id.dialogSecondText);
		positiveButton = dialogView.findViewById(R.id.buttonPositive);
		negativeButton = dialogView.findViewById(R.id.buttonNegative);
		checkboxLayout = dialogView.findViewById(R.id.checkboxLayout);
		importantCheckbox = dialogView.findViewById(R.id.importantCheckbox);
		importantLabel = dialogView.findViewById(R.id.importantCheckboxLabel);
	}

	/**
	 * Lets a tap on the label flip the checkbox. Once the change listener is attached, this also
	 * reaches onCheckboxChanged.
	 */
	private void toggleCheckbox(View view)
	{
		importantCheckbox.setChecked(!importantCheckbox.isChecked());
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Puts the image on the layout's own icon view rather than on the alert's built-in title icon.
	 */
	@Override
	public void setIcon(int resourceId)
	{
		iconView.setImageResource(resourceId);
	}

	/**
	 * Reads the listener field that showDialog stored.
	 */
	private void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		listener.onCheckboxChanged(isChecked);
	}

	private void onPositiveClick(DialogListener dialogListener, View view)
	{
		// The pulse starts and dismiss follows at once, without waiting for the 500 ms animation.
		YoYo.with(Techniques.Pulse)
			.duration(500)
			.playOn(view);
		if (dialogListener != null)
			dialogListener.onPositive();
		else
			reportMissingListener();
		dismiss();
	}

	private void onNegativeClick(DialogListener dialogListener, View view)
	{
		YoYo.with(Techniques.Pulse)
			.duration(500)
			.playOn(view);
		if (dialogListener != null)
			dialogListener.onNegative();
		else
			reportMissingListener();
		dismiss();
	}

	private void reportMissingListener()
	{
		CrashReporter.logException(new Throwable("BottomSheetDialog: Listener is null but should be initialized before use"));
	}

	private void setListener(DialogListener dialogListener)
	{
		listener = dialogListener;
	}

	private void initBackground()
	{
		backgroundResId = R.drawable.common_dialog_white;
	}

	private void setupCheckbox(Boolean isChecked)
	{
		importantLabel.setOnClickListener(this::toggleCheckbox);
		// The value is set while no change listener is attached, so the initial state does not
		// call onCheckboxChanged. isChecked must not be null, as it is unboxed.
		importantCheckbox.setOnCheckedChangeListener(null);
		importantCheckbox.setChecked(isChecked);
		importantCheckbox.setOnCheckedChangeListener(this::onCheckedChanged);
	}

	/**
	 * Can be called again on the same dialog, and each call replaces the listener, texts and
	 * button handlers. showCheckbox must not be null, since it is unboxed. checkboxValue is read
	 * only when the checkbox is shown.
	 */
	public void showDialog(String mainText, String secondaryText, DialogListener listener, String positiveLabel, String negativeLabel, Boolean showCheckbox, Boolean checkboxValue)
	{
		setListener(listener);
		textView.setText(mainText);
		// A null second text hides its view so it takes no space. Any other value, even an empty
		// one, shows it.
		if (secondaryText != null) {
			secondTextView.setVisibility(View.VISIBLE);
			secondTextView.setText(secondaryText);
		} else {
			secondTextView.setVisibility(View.GONE);
		}
		positiveButton.setText(positiveLabel);
		// The listener passed to this call is captured, so the buttons use it directly rather than
		// the field.
		positiveButton.setOnClickListener(view -> onPositiveClick(listener, view));
		negativeButton.setText(negativeLabel);
		negativeButton.setOnClickListener(view -> onNegativeClick(listener, view));
		if (showCheckbox) {
			checkboxLayout.setVisibility(View.VISIBLE);
			setupCheckbox(checkboxValue);
		} else {
			checkboxLayout.setVisibility(View.GONE);
		}
		show();
	}

	public interface DialogListener
	{
		void onPositive();

		void onNegative();

		void onCheckboxChanged(Boolean isChecked);
	}
}
