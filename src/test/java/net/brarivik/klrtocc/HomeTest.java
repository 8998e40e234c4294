/*
 * Tests the Home tab against the listing pages that the server from stubs/StandIn.java builds out
 * of stubs/cars.tsv; each test starts a fresh server process and ends by killing it. The test
 * waits for the progress bar to be gone, then checks the car list row by row against the file. It
 * also checks that each tap opens the car's link with an ACTION_VIEW intent, and that leaving Home
 * and coming back keeps the loaded list.
 */
package net.brarivik.klrtocc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Process standIn;

    @Before
    public void startStandIn() throws Exception {
        standIn = Screen.startStandIn();
    }

    @After
    public void stopStandIn() throws Exception {
        // waitFor after destroy lets the process end fully, so the port is free before the next
        // test starts its own server.
        standIn.destroy();
        standIn.waitFor();
    }

    @Test
    public void homeListsTheCarsOfBothPagesAndOpensOneOnTap() throws Exception {
        TabsActivity tabs = Robolectric.buildActivity(TabsActivity.class).setup().get();
        // Loading happens off the main thread, and the bar turning GONE marks its end. idleUntil
        // gives up after 20 s, and then the assertion below fails.
        Screen.idleUntil(() -> tabs.findViewById(R.id.determinateBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, tabs.findViewById(R.id.determinateBar).getVisibility());
        ListView list = tabs.findViewById(R.id.latestCarList);

        // every car of cars.tsv with a page of its own, and not the one whose link is no web URL
        List<String[]> expected = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/cars.tsv"))) {
            // Columns: 0 page, 1 link, 2 model, then the detail cells; below, only the model and
            // the first four cells are checked.
            String[] car = line.split("\t");
            if (car[1].startsWith("/")) {
                expected.add(car);
            }
        }
        assertEquals(expected.size(), list.getAdapter().getCount());
        for (String[] car : expected) {
            int position = 0;
            // Rows are found by model name, so the list order is not checked; a model missing from
            // the list makes the search run past the end and fail there.
            while (!((Car) list.getItemAtPosition(position)).getModelName().equals(car[2])) {
                position++;
            }
            View row = list.getAdapter().getView(position, null, list);
            List<String> texts = Screen.texts(row);
            // The row's first five visible texts must be, in order, the model name and then
            // cars.tsv columns 3 to 6.
            assertEquals(List.of(car[2], car[3], car[4], car[5], car[6]), texts.subList(0, 5));
            // The image view must hold a decoded bitmap, which shows the car's picture was
            // fetched.
            assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.carImage)).getDrawable()).getBitmap());

            list.performItemClick(row, position, position);
            Intent view = shadowOf(tabs).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Relative links are expected to come out absolute: the base URL from the
            // klrtocc.listing system property followed by the link exactly as in cars.tsv.
            assertEquals(System.getProperty("klrtocc.listing") + car[1], view.getDataString());
        }

        // back on Home from another tab, the finished list shows again and its rows still open
        BottomNavigationView navigation = tabs.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_rto);
        shadowOf(Looper.getMainLooper()).idle();
        navigation.setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        ListView again = tabs.findViewById(R.id.latestCarList);
        assertEquals(expected.size(), again.getAdapter().getCount());
        // On return the bar is expected to be INVISIBLE, not GONE as after the first load, and no
        // wait is made, so the list must already be filled.
        assertEquals(View.INVISIBLE, tabs.findViewById(R.id.determinateBar).getVisibility());
        // A null row view is enough, since the click handler is expected to use only the position.
        again.performItemClick(null, 0, 0);
        assertEquals(((Car) again.getItemAtPosition(0)).getCarURL(), shadowOf(tabs).getNextStartedActivity().getDataString());
    }
}
