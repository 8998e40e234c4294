/*
 * Tests the RTO tab's registration lookup from end to end. The three typed parts become a
 * KL-P1-P2-P3 number, and the server from stubs/StandIn.java is asked for its details and owners.
 * The tests check the ViewRegistration screen these answers open, the DBHandler cache that stores
 * both answers, and the recent-searches screen that reads that cache. Tests that need answers
 * start their own server process and stop it in finally, and one runs with no server to get the
 * failure toast. Each test waits with Screen.idleUntil, which keeps the main looper running while
 * the answers come in.
 */
package net.brarivik.klrtocc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookupTest {

    /**
     * Home is selected at launch, so the RTO tab must be chosen and the looper run before the
     * number fields exist.
     */
    private static TabsActivity openRtoTab() {
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        ((BottomNavigationView) tabs.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_rto);
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /**
     * Fills the three part fields; the app is expected to add the prefix and dashes, so 07, AB,
     * 1234 becomes KL-07-AB-1234.
     */
    private static void type(TabsActivity tabs, String p1, String p2, String p3) {
        ((EditText) tabs.findViewById(R.id.registrationNoP1)).setText(p1);
        ((EditText) tabs.findViewById(R.id.registrationNoP2)).setText(p2);
        ((EditText) tabs.findViewById(R.id.registrationNoP3)).setText(p3);
    }

    /** Types the three parts, taps Registration details, and waits for a screen or a toast. */
    private static Intent lookUp(TabsActivity tabs, String p1, String p2, String p3) throws Exception {
        // Cleared so that a toast from an earlier lookup cannot end the wait at once.
        ShadowToast.reset();
        type(tabs, p1, p2, p3);
        tabs.findViewById(R.id.registrationDetailsButton).performClick();
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the started intent, because
        // getNextStartedActivity removes it from the queue; the method returns null when a toast
        // ended the wait.
        Screen.idleUntil(() -> ShadowToast.getLatestToast() != null
                || (next[0] = shadowOf(tabs).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String stubFile(String name) throws Exception {
        return Files.readString(Path.of("stubs/lookup/" + name));
    }

    @Test
    public void lookupOpensTheRegistrationScreenAndCachesBothAnswers() throws Exception {
        Process standIn = Screen.startStandIn();
        try {
            TabsActivity tabs = openRtoTab();
            Intent shown = lookUp(tabs, "07", "AB", "1234");
            assertEquals(ViewRegistration.class.getName(), shown.getComponent().getClassName());
            assertEquals("KL-07-AB-1234", shown.getStringExtra("registrationNumber"));
            // The extras must match the server's text exactly, not the same JSON written out again
            // in another form.
            assertEquals(stubFile("KL-07-AB-1234.details.json"), shown.getStringExtra("registration"));
            assertEquals(stubFile("KL-07-AB-1234.owners.json"), shown.getStringExtra("owners"));
            // A new DBHandler on the same context reads the database the app wrote to; REGDETAILS
            // holds the details answer and PREVOWNER holds the owners answer.
            DBHandler cache = new DBHandler(tabs);
            assertEquals(stubFile("KL-07-AB-1234.details.json"), cache.getRaw("KL-07-AB-1234", "REGDETAILS"));
            assertEquals(stubFile("KL-07-AB-1234.owners.json"), cache.getRaw("KL-07-AB-1234", "PREVOWNER"));
        } finally {
            standIn.destroy();
            standIn.waitFor();
        }
    }

    @Test
    public void aLookupKeepsItsNumberAndDropsTheOneBeforeAndAnswersAfterTheTabIsLeft() throws Exception {
        Process standIn = Screen.startStandIn();
        try {
            TabsActivity tabs = openRtoTab();
            DBHandler cache = new DBHandler(tabs);
            // a second lookup and an edit, typed while the first lookup is on its way
            type(tabs, "07", "ZZ", "0000");
            // This first click asks for KL-07-ZZ-0000, and the second follows at once; only the
            // second lookup may end up on screen.
            tabs.findViewById(R.id.registrationDetailsButton).performClick();
            type(tabs, "07", "AB", "1234");
            tabs.findViewById(R.id.registrationDetailsButton).performClick();
            // Editing the fields after the click must not change the number that gets shown.
            type(tabs, "01", "C", "5678");
            // peek leaves the intent in the queue so that the next line can take it.
            Screen.idleUntil(() -> shadowOf(tabs).peekNextStartedActivity() != null);
            Intent shown = shadowOf(tabs).getNextStartedActivity();
            assertEquals("KL-07-AB-1234", shown.getStringExtra("registrationNumber"));
            assertEquals(stubFile("KL-07-AB-1234.details.json"), shown.getStringExtra("registration"));
            assertEquals(stubFile("KL-07-AB-1234.owners.json"), shown.getStringExtra("owners"));
            // No toast may appear, so the dropped first lookup must not surface as an error.
            assertNull(ShadowToast.getLatestToast());
            assertEquals(List.of("KL-07-AB-1234", "KL-07-AB-1234"), List.of(cache.getRecentSearches().get(0).getRegistrationNumber(),
                    cache.getRecentSearches().get(1).getRegistrationNumber()));

            // leaving the tab while a lookup is on its way
            tabs.findViewById(R.id.registrationDetailsButton).performClick();
            ((BottomNavigationView) tabs.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
            // A real second gives the server time to answer before the looper runs; no screen may
            // open once the tab is gone.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(tabs).getNextStartedActivity());
            // Still two rows: neither the dropped first lookup nor the one cut off by leaving the
            // tab was cached.
            assertEquals(2, cache.getRecentSearches().size());
        } finally {
            standIn.destroy();
            standIn.waitFor();
        }
    }

    @Test
    public void emptyAndUnreachableLookupsToast() throws Exception {
        // An empty number gets the validity toast, and a well-formed number with no server running
        // gets the connection toast.
        TabsActivity tabs = openRtoTab();
        lookUp(tabs, "", "", "");
        assertEquals("Please Enter Valid Registration Number!", ShadowToast.getTextOfLatestToast());
        lookUp(tabs, "07", "AB", "1234");
        assertEquals("Connection Failed. Try Again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentSearchesListNewestFirstAndReopenFromTheCache() throws Exception {
        TabsActivity tabs = openRtoTab();
        // The server starts after the tab is open and stops before the recent searches are read,
        // so that screen and the registration reopened from it come from the cache alone.
        Process standIn = Screen.startStandIn();
        try {
            lookUp(tabs, "07", "ZZ", "0000");
            // An unknown number gets [] from the server and is expected to produce this toast.
            assertEquals("Please Check Registration Number!", ShadowToast.getTextOfLatestToast());
            // its owners answer may come after the toast; the next lookup still gets its own answers
            DBHandler cache = new DBHandler(tabs);
            // Waiting until its owners answer is cached keeps that late answer from arriving
            // during the next lookup.
            Screen.idleUntil(() -> cache.getRaw("KL-07-ZZ-0000", "PREVOWNER") != null);
            Intent shown = lookUp(tabs, "07", "AB", "1234");
            assertEquals(stubFile("KL-07-AB-1234.details.json"), shown.getStringExtra("registration"));
            assertEquals(stubFile("KL-07-AB-1234.owners.json"), shown.getStringExtra("owners"));
            // A third lookup, so that two fully answered numbers sit above the failed one in the
            // list.
            lookUp(tabs, "01", "C", "5678");
        } finally {
            standIn.destroy();
            standIn.waitFor();
        }
        tabs.findViewById(R.id.recentSearchesButton).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        RecentSearchActivity recent = Robolectric.buildActivity(RecentSearchActivity.class, next).setup().get();
        ListView list = recent.findViewById(R.id.listViewRecentSearch);
        List<String> texts = Screen.texts(list);
        // each lookup a row per cached answer: its details with their maker class, its owners with "--"
        assertEquals(List.of("KL-01-C-5678", "KL-01-C-5678", "KL-07-AB-1234", "KL-07-AB-1234"),
                List.of(texts.get(0), texts.get(2), texts.get(4), texts.get(6)));
        // The test leaves open which maker class belongs to which number; both just have to
        // appear.
        assertTrue(texts.containsAll(List.of("CITY ZX", "SWIFT VXI")));
        // The failed number has one row, its owners answer, at texts 8 and 9, with -- where a
        // maker class would go.
        assertEquals(List.of("KL-07-ZZ-0000", "--"), texts.subList(8, 10));
        // Five rows in all: two for each answered lookup and one for the failed one, whose []
        // details answer left no row.
        assertEquals(5, list.getCount());

        ShadowToast.reset();
        // Row 4 is the failed number, which has no details to open, so a toast appears instead of
        // a screen.
        list.performItemClick(null, 4, 4);
        assertEquals("Data Missing. Try Again!", ShadowToast.getTextOfLatestToast());
        // Row 1 belongs to KL-01-C-5678 and must open the screen with both of that number's cached
        // answers, even though no server is running.
        list.performItemClick(null, 1, 1);
        Intent shown = shadowOf(recent).getNextStartedActivity();
        assertEquals(ViewRegistration.class.getName(), shown.getComponent().getClassName());
        assertEquals("KL-01-C-5678", shown.getStringExtra("registrationNumber"));
        assertEquals(stubFile("KL-01-C-5678.details.json"), shown.getStringExtra("registration"));
        assertEquals(stubFile("KL-01-C-5678.owners.json"), shown.getStringExtra("owners"));

        // android.R.id.home is the action bar's up button, and pressing it must close the screen.
        shadowOf(recent).clickMenuItem(android.R.id.home);
        assertTrue(recent.isFinishing());
    }

    @Test
    public void cacheKeepsFirstAnswersMovesRepeatsUpAndListsTwenty() throws Exception {
        // Uses only the cache, with the application context, and needs no activity or server.
        DBHandler cache = new DBHandler(RuntimeEnvironment.getApplication());
        cache.insert("KL-07-AB-1234", "REGDETAILS", "{\"MakerClass\": \"SWIFT VXI\"}");
        for (int i = 0; i < 21; i++) {
            // The 2 ms pauses give each insert its own moment, so newest-first order has no ties.
            Thread.sleep(2);
            cache.insert("KL-01-C-" + i, "PREVOWNER", "[]");
        }
        // 22 entries were inserted in all, yet only the newest 20 are listed.
        assertEquals(20, cache.getRecentSearches().size());
        assertEquals("KL-01-C-20", cache.getRecentSearches().get(0).getRegistrationNumber());

        Thread.sleep(2);
        // This repeats a number and kind already stored: the first answer is kept, but the entry
        // moves to the top.
        cache.insert("KL-07-AB-1234", "REGDETAILS", "{\"MakerClass\": \"CITY ZX\"}");
        RecentSearchModel newest = cache.getRecentSearches().get(0);
        assertEquals("KL-07-AB-1234", newest.getRegistrationNumber());
        assertEquals("SWIFT VXI", newest.getMakerClass());
        assertEquals("{\"MakerClass\": \"SWIFT VXI\"}", cache.getRaw("KL-07-AB-1234", "REGDETAILS"));
    }
}
