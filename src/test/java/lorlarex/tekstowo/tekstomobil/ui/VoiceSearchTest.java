/*
 * Checks the voice search button of MainActivity. The button starts speech recognition for a
 * result, and the first recognized phrase becomes the search title. The test first searches and
 * pages to the end, so the later voice search must start its paging afresh. It then checks the
 * toast shown when no activity can handle the recognizer intent.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    /**
     * The microphone starts the speech recognizer, whose result fills the title field with its first letter
     * upper-cased and runs the search from page 1, paging anew after an earlier search paged to its end; with no
     * recognizer app a Polish toast says so.
     */
    @Test
    public void spokenTitleIsSearched() {
        TestSupport.startSite();
        MainActivity activity = TestSupport.launchMain(null);
        EditText title = activity.findViewById(R.id.searchTitle);
        title.setText("przyśpiewka");
        // This query gives 30 and then 45 rows, so paging has reached its last page before the
        // voice search.
        title.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get().getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 30);
        // Binding row 29, the last of page 1, loads page 2.
        TestSupport.shownRow(list, 29);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 45);

        TestSupport.tap(activity.findViewById(R.id.voiceSearchIcon));
        // The recognizer is started for a result; its intent is taken from the shadow so an answer
        // can be handed back.
        ShadowActivity.IntentForResult recognizer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());

        // Two results come back; only the first is used, with its first letter upper-cased, so
        // "północna opowieść" becomes "Północna opowieść".
        shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("północna opowieść", "północ"))));
        assertEquals("Północna opowieść", title.getText().toString());
        TestSupport.waitUntil(() -> TestSupport.shownTexts(activity.findViewById(R.id.viewPager)).contains("Północna opowieść 1"));
        // Paging again from row 29 gives 34 rows (30 + 4), which requires the new search to have
        // reset the paging left at its end.
        TestSupport.shownRow(list, 29);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 34);

        // With checkActivities(true), startActivity throws for intents that no activity resolves,
        // which is the no-recognizer case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TestSupport.tap(activity.findViewById(R.id.voiceSearchIcon));
        assertEquals("Brak aplikacji Google do wyszukiwania głosowego. Zainstaluj ze sklepu Google Play i spróbuj ponownie.",
                ShadowToast.getTextOfLatestToast());
    }
}
