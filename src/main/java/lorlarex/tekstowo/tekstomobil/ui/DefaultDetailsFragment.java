/*
 * Displays one HTML string passed in through newInstance's arguments. initViews reads it back,
 * renders it as styled text or shows a no-data message, and applies the saved size. setTextSize
 * lets the host resize the text later.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.BindView;

import lorlarex.tekstowo.tekstomobil.BaseFragment;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.util.AppSettings;

/**
 * Shows one HTML text passed in through the arguments, sized from AppSettings.getTextSize.
 */
public class DefaultDetailsFragment extends BaseFragment {

    /**
     * The key under which newInstance stores the text and initViews reads it back.
     */
    private static final String TEXT_KEY = "TEXT_KEY";

    @BindView(R.id.text) TextView text;

    public static DefaultDetailsFragment newInstance(String txt){
        DefaultDetailsFragment fragment = new DefaultDetailsFragment();

        Bundle b = new Bundle();
        b.putString(TEXT_KEY, txt);
        fragment.setArguments(b);

        return fragment;
    }

    //-----------------------------------------------------------------------------------------------
    // FRAGMENT LIFE CYCLE
    //-----------------------------------------------------------------------------------------------

    @Override
    protected int getLayoutId() {
        return R.layout.default_details_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onBackClicked() {
        getBaseActivity().onBackPressed();
    }

    @Override
    protected void initViews() {
        // Without an activity or arguments nothing is rendered and the saved size is not applied.
        if (getActivity() != null && getArguments() != null) {
            String html = getArguments().getString(TEXT_KEY);

            // Both a null and an empty string show the no_data message instead of blank text.
            if (html == null || html.isEmpty()) text.setText(R.string.no_data);
            else {
                // The markup becomes formatting spans, so tags are not shown as literal text.
                Spanned txt = Html.fromHtml(html);
                text.setText(txt);
            }
            // The size is set in sp, so it also follows the system font scale.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.getTextSize(getBaseActivity()));
        }
    }

    public void setTextSize(int size){
        // The text view is null before binding and after unbind, and then the call is ignored.
        if (text != null) text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

}
