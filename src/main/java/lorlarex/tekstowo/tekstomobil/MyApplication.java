/*
 * Builds the process-wide objects once at start-up, crash reporting first, then the Room database
 * and the billing object; activities reach them through BaseActivity.getApp and getDatabase.
 */
package lorlarex.tekstowo.tekstomobil;

import android.app.Application;

import androidx.room.Room;

import org.solovyev.android.checkout.Billing;

import lorlarex.tekstowo.tekstomobil.database.MyDatabase;
import lorlarex.tekstowo.tekstomobil.util.CrashReporter;

/**
 * The application named in the manifest. Starts crash reporting and holds the one database and the
 * billing object for the whole process.
 */
public class MyApplication extends Application {
    private MyDatabase database;
    private Billing billing;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporter.init(this);
        // Room opens the file on first use rather than here, and without allowMainThreadQueries it
        // rejects queries run on the main thread.
        database = Room.databaseBuilder(this, MyDatabase.class, "tekstowo.db").build();
        billing = new Billing(this);
    }

    public MyDatabase getDatabase() {
        return database;
    }

    public Billing getBilling() {
        return billing;
    }
}
