/*
 * Gives every screen one start-up order: onCreate sets the layout a subclass names in getLayoutId,
 * binds the Butter Knife fields, and only then calls setupViews, so subclasses can already use
 * bound views there. It also holds the helpers the screens share: a connectivity check, the
 * application's single database, and keyboard hiding, which onSearchStarted reuses.
 */
package lorlarex.tekstowo.tekstomobil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import lorlarex.tekstowo.tekstomobil.database.MyDatabase;

/**
 * Base of every activity. onCreate sets the layout from getLayoutId, binds the activity's views,
 * then runs setupViews.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the layout inflated by the line above, and setupViews needs the bound
        // fields, so these three steps cannot be reordered.
        ButterKnife.bind(this);
        setupViews();
    }

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline here rather than failing.
        return info != null && info.isConnected();
    }

    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    public MyDatabase getDatabase() {
        return getApp().getDatabase();
    }

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void onSearchStarted() {
        hideKeyboard();
    }
}
