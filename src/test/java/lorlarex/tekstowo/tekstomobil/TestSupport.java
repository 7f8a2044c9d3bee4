/*
 * Gives the Robolectric tests one way to drive the app: the site server starts before any page
 * loads, the main looper is pumped in step with background threads until a condition holds, and
 * screens are read as the texts a user would see. idleFor advances the looper's clock so posted
 * and animated work runs without real time passing, while waitUntil spends real time so threads
 * off the main looper can finish.
 */
package lorlarex.tekstowo.tekstomobil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import lorlarex.tekstowo.tekstomobil.site.SiteStub;
import lorlarex.tekstowo.tekstomobil.ui.MainActivity;

/**
 * Shared steps of the tests: the stand-in site, waiting for work on the io thread, launching the main screen and
 * reading what a screen shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in site (once per JVM) and routes the site's host to it. */
    public static void startSite() {
        try {
            SiteStub.start();
        } catch (Exception e) {
            // Wrapping the checked exception spares callers a throws clause and fails the test at
            // once.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, letting the io thread work in between, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        // Wall-clock deadline, because the awaited work runs on real threads and does not follow
        // the looper's clock.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            // Each pass runs what other threads have posted to the main looper so far; without it,
            // results handed to the UI thread would never be delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short real pause gives the other threads time to work between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs tasks posted together with the change that made the condition true, so
        // the screen is current on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Advances the main looper's clock, running what falls due (animations, delayed posts). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launches MainActivity with the given intent (or the launcher's) and runs the intro animations out. */
    public static MainActivity launchMain(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        MainActivity activity = (intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent)).setup().get();
        idleFor(4_000);
        return activity;
    }

    /**
     * Taps the view as a user does, then runs the main looper. Butter Knife's click handlers share one static
     * "enabled" flag that a post re-arms; a test that ends before that post runs leaves it off for the next test, so a
     * tap re-arms it first, as the time between a user's taps does.
     */
    public static void tap(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        // One second of looper time also runs any delayed post the click set off.
        idleFor(1_000);
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Scrolls the list to the row at position (the scroll listeners see it) and returns the row's shown texts. */
    public static List<String> shownRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The layout of the scrolled-to row is posted, so the clock is moved before the row is
        // read.
        idleFor(100);
        list.scrollBy(0, 0); // applies the adapter changes still pending, as a user's scroll does
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which makes
        // this call throw.
        return shownTexts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is hidden, itself or through an ancestor, is skipped together with all its
        // children.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews add nothing; subclasses such as buttons count as TextViews too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth first, so a group's own text comes before
            // its children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
