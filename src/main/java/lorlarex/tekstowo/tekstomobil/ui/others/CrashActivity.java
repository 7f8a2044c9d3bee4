package lorlarex.tekstowo.tekstomobil.ui.others;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import java.util.Objects;

import lorlarex.tekstowo.tekstomobil.BaseActivity;
import lorlarex.tekstowo.tekstomobil.R;

public class CrashActivity extends BaseActivity {

    @BindView(R.id.restartButton)
    Button restartButton;

    @Override
    protected void setupViews() {
        // The restart button is hidden when there is no intent or getConfigFromIntent returns null
        // for it, so restartButtonClick, which requires that value to be non-null, can only be
        // clicked when it exists.
        if (getIntent() == null || CustomActivityOnCrash.getConfigFromIntent(getIntent()) == null) {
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
        CustomActivityOnCrash.restartApplication(this, Objects.requireNonNull(CustomActivityOnCrash.getConfigFromIntent(getIntent())));
    }
}
