/*
 * Robolectric tests of the app's navigation that need no server. They cover the launcher's splash
 * screen and its timed hand-off to the tabbed main screen, bottom-navigation tab switches, back
 * presses and recreation, the About-us menu item, and the registration screen fed from the lookup
 * data files. Each test builds the next activity itself from the intent that the previous one
 * started, read through shadowOf. It runs the main looper with idle() after any action that posts
 * work, and reads visible text with Screen.texts.
 */
package net.brarivik.klrtocc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherShowsForFourSecondsThenOpensTabsOnHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The intent comes from the package manager, as a home screen would get it, and its target
        // must be SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Checks the hand-off from both sides of the four seconds in the test's name: nothing has
        // started after 3 s, and TabsActivity has started by 5 s. Real sleeps mean this test takes
        // at least 5 s.
        Thread.sleep(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Thread.sleep(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TabsActivity.class.getName(), next.getComponent().getClassName());
        // The splash is expected to finish itself once it has started the tabs screen.
        assertTrue(splash.isFinishing());

        // Built from the very intent the splash started, so whatever it carries reaches the tabs
        // screen as on a device.
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class, next).setup().get();
        List<String> texts = Screen.texts(tabs.getWindow().getDecorView());
        // The collected texts are the failure message, so a missing label shows what the screen
        // did show.
        assertTrue(texts.toString(), texts.containsAll(List.of("CarClub", "Home", "RTO", "About", "Contact")));
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
        // isShown needs the view and every ancestor to be visible, so this also proves Home's list
        // is on screen and not just created.
        assertTrue(tabs.findViewById(R.id.latestCarList).isShown());
    }

    @Test
    public void bottomNavigationSwitchesTabs() throws Exception {
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        BottomNavigationView navigation = tabs.findViewById(R.id.navigation);
        // Starts with RTO, because Home is already selected at launch and selecting it again would
        // prove nothing; Home comes last to show that returning works.
        int[] items = {R.id.navigation_rto, R.id.navigation_about, R.id.navigation_contact, R.id.navigation_home};
        Class<?>[] shown = {RtoFragment.class, AboutFragment.class, ContactFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // The fragment switch is posted, so the looper must run before the container holds the
            // new fragment.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], tabs.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
    }

    @Test
    public void backClosesOnTheFirstTabAndRecreationKeepsTheTab() throws Exception {
        // A fresh screen on its first tab must close on the first back press.
        assertClosesOnBack(Robolectric.buildActivity(TabsActivity.class).setup().get());

        ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_rto);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() runs the full destroy-and-create cycle with saved state, as a rotation does,
        // and the RTO tab must survive it.
        TabsActivity tabs = controller.recreate().get();
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RtoFragment);
        // On any other tab, back is expected to return to Home instead of closing; only a back
        // press from Home finishes the screen.
        tabs.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
        assertClosesOnBack(tabs);
    }

    /**
     * isFinishing is checked beforehand too, so a screen that was already closing cannot pass.
     */
    private static void assertClosesOnBack(TabsActivity tabs) {
        assertFalse(tabs.isFinishing());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void aboutUsItemOpensItsScreen() throws Exception {
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        // Goes through the activity's options-item handling; the started intent is then used to
        // build QuestionActivity.
        shadowOf(tabs).clickMenuItem(R.id.action_aboutus);
        Intent next = shadowOf(tabs).getNextStartedActivity();
        QuestionActivity about = Robolectric.buildActivity(QuestionActivity.class, next).setup().get();
        // Compared with the string resource itself, so the check still holds if the wording
        // changes.
        assertTrue(Screen.texts(about.getWindow().getDecorView()).contains(about.getString(R.string.about_text)));
    }

    @Test
    public void registrationScreenShowsEveryFieldAndOneRowPerOwner() throws Exception {
        // Relative paths, so the tests must run with the project root as the working directory.
        String details = Files.readString(Path.of("stubs/lookup/KL-07-AB-1234.details.json"));
        String owners = Files.readString(Path.of("stubs/lookup/KL-07-AB-1234.owners.json"));
        Intent intent = new Intent().putExtra("registrationNumber", "KL-07-AB-1234")
                .putExtra("registration", details).putExtra("owners", owners);
        ViewRegistration screen = Robolectric.buildActivity(ViewRegistration.class, intent).setup().get();
        assertEquals("KL-07-AB-1234", screen.getSupportActionBar().getTitle());

        List<String> shown = new ArrayList<>();
        ViewPager pager = screen.findViewById(R.id.pager);
        // Each page is made current and the looper run before its text is read, because only the
        // current page and its neighbours are sure to have views.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            shown.addAll(Screen.texts(pager));
        }
        JSONObject registration = new JSONObject(details);
        // Every details value, whatever its key, must appear somewhere on the four pages;
        // getString also turns numbers into text for the comparison.
        for (Iterator<String> keys = registration.keys(); keys.hasNext(); ) {
            String value = registration.getString(keys.next());
            assertTrue(value, shown.contains(value));
        }
        ListView ownerList = screen.findViewById(R.id.listView);
        // The owners data file is expected to hold two owners, one list row each.
        assertEquals(2, ownerList.getAdapter().getCount());
        JSONArray ownerArray = new JSONArray(owners);
        for (int i = 0; i < ownerArray.length(); i++) {
            // Every field of every owner must be shown, not just one field per row.
            for (Iterator<String> keys = ownerArray.getJSONObject(i).keys(); keys.hasNext(); ) {
                assertTrue(shown.contains(ownerArray.getJSONObject(i).getString(keys.next())));
            }
        }
    }
}
