package lorlarex.tekstowo.tekstomobil.ui.others;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Objects;

import lorlarex.tekstowo.tekstomobil.BaseActivity;
import lorlarex.tekstowo.tekstomobil.R;

public class CrashActivity extends BaseActivity {

    @BindView
    Button restartButton;

    @Override
    protected void setupViews() {
        // The restart button is hidden when there is no intent or t returns null for it, so
        // restartButtonClick, which requires that value to be non-null, can only be clicked when
        // it exists.
        if (getIntent() == null || c.a.a.a_2.t(getIntent()) == null) {
            restartButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crash_activity;
    }

    @OnClick
    void restartButtonClick() {
        c.a.a.a_2.H(this, Objects.requireNonNull(c.a.a.a_2.t(getIntent())));
    }
}
