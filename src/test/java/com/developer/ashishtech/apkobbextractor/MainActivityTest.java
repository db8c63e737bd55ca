/*
 * Starts MainActivity under Robolectric with packages installed by TestApps and checks the list as
 * a user sees it. User apps appear with formatted sizes and system apps stay hidden. A long press
 * drives both the row's tick and the Save All button.
 */
package com.developer.ashishtech.apkobbextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsInstalledUserAppsWithTheirSizes() throws Exception {
        TestApps.install("com.example.notes", "Notes", new byte[1500], false);
        TestApps.install("com.example.game", "Game", new byte[3000], false);
        TestApps.install("com.example.clock", "System Clock", new byte[10], true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Map<String, String> sizes = new HashMap<>();
        for (View row : TestApps.rows(activity)) {
            // Prints each row for inspection; none of the assertions depend on this output.
            System.out.println(TestApps.text(row, R.id.AppName) + " | " + TestApps.text(row, R.id.AppSize) + " | " + TestApps.text(row, R.id.PackageName));
            sizes.put(TestApps.text(row, R.id.AppName), TestApps.text(row, R.id.AppSize));
        }
        // A 1500-byte APK shows as "1.50 kB", so sizes are given in thousands of bytes with two
        // decimals; 3000 bytes gives "3.00 kB".
        assertEquals("1.50 kB", sizes.get("Notes"));
        assertEquals("3.00 kB", sizes.get("Game"));
        // The app installed with the system flag is left out of the default list.
        assertFalse(sizes.containsKey("System Clock"));
    }

    @Test
    public void longPressTogglesSelectionAndSaveAll() throws Exception {
        TestApps.install("com.example.notes", "Notes", new byte[1500], false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = TestApps.row(activity, "Notes");

        row.performLongClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.selectbox).getVisibility());
        // Save All appears as soon as one app is selected, through the adapter's listener.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saveall).getVisibility());
        assertEquals("Notes", Adapter.getSelectedApp().get(0).appname);

        // A second long press clears the only selection, so the listener hides Save All again.
        row.performLongClick();
        assertEquals(View.GONE, row.findViewById(R.id.selectbox).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.saveall).getVisibility());
    }
}
