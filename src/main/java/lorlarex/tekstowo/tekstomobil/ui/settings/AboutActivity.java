/*
 * Shows the about screen from its layout and, when the regulations control is clicked, opens the
 * site's regulations page in a browser, trying the com.android.chrome package first.
 */
package lorlarex.tekstowo.tekstomobil.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import butterknife.OnClick;

import lorlarex.tekstowo.tekstomobil.BaseActivity;
import lorlarex.tekstowo.tekstomobil.R;

public class AboutActivity extends BaseActivity {

    @Override
    protected void setupViews() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_about_activity;
    }

    @OnClick
    void regulationsClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tekstowo.pl/regulamin.html"));
        // Restricting the intent to one package makes startActivity throw
        // ActivityNotFoundException when that package is absent, which is what lets the catch
        // below retry without it.
        intent.setPackage("com.android.chrome");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Chrome browser presumably not installed so allow user to choose instead
            intent.setPackage(null);
            startActivity(intent);
        }

    }
}
