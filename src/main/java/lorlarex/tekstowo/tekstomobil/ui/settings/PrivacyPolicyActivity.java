/*
 * Shows the privacy policy screen from its layout; clicking the about option starts AboutActivity
 * on top of it without finishing this screen.
 */
package lorlarex.tekstowo.tekstomobil.ui.settings;

import android.content.Intent;

import butterknife.OnClick;

import lorlarex.tekstowo.tekstomobil.BaseActivity;
import lorlarex.tekstowo.tekstomobil.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void setupViews() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_privacy_policy_activity;
    }

    @OnClick
    void clickAboutOption() {
        startActivity(new Intent(this, AboutActivity.class));
    }
}
