/*
 * Drives MainActivity's toolbar menu, its search bar and back handling, the rate links, and the
 * storage-permission flow under Robolectric. Each test installs two user apps and one system app
 * in setUp, then starts the activity through start(). After every menu action the main looper is
 * run, so posted work lands before the assertions. Tests that lower SDK_INT depend on tearDown to
 * put it back for the tests that follow.
 */
package com.developer.ashishtech.apkobbextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints$Builder$$ExternalSyntheticApiModelOutline0;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MenuTest {
    /**
     * Set by start(); the helpers below read it, so each test must call start() first.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApps.install("com.example.notes", "Notes", new byte[10], false);
        TestApps.install("com.example.game", "Game", new byte[10], false);
        TestApps.install("com.example.clock", "System Clock", new byte[10], true);
    }

    @After
    public void tearDown() {
        // Puts the static SDK_INT back to 35 after tests that lowered it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main thread, so the list and menu are ready.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private void menu(int id) {
        // Fires the item's handler as a tap would; the flags argument is 0.
        toolbar().getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the labels of the laid-out rows, in display order.
     */
    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (View row : TestApps.rows(activity)) {
            labels.add(TestApps.text(row, R.id.AppName));
        }
        return labels;
    }

    private boolean titleShown() {
        // Tests the title bit within the action bar's display-option mask.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0;
    }

    @Test
    public void searchFiltersByLabelAndClosesWithBackArrowOrBackKey() {
        start();
        // Opening search shows the search view and hides both the title and the search item.
        menu(R.id.search_bar);
        SearchView search = activity.findViewById(R.id.searchview);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals("Search Apps", search.getQueryHint().toString());
        assertFalse(titleShown());
        assertFalse(toolbar().getMenu().findItem(R.id.search_bar).isVisible());

        // "GAM" finds "Game", so the match ignores case.
        search.setQuery("GAM", false);
        assertEquals(List.of("Game"), labels());
        // A query that matches nothing shows a toast instead.
        search.setQuery("zzz", false);
        assertEquals("APK is not installed", ShadowToast.getTextOfLatestToast());
        // An empty query brings back the unfiltered row count.
        search.setQuery("", false);
        assertEquals(3, labels().size());

        search.setQuery("note", false);
        // The back arrow closes search and drops the "note" filter, so the full list returns.
        activity.findViewById(R.id.backbtn).performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertTrue(titleShown());
        assertTrue(toolbar().getMenu().findItem(R.id.search_bar).isVisible());
        assertEquals(3, labels().size());

        menu(R.id.search_bar);
        search.setQuery("note", false);
        // The back key is sent as a down and then an up event, and the looper is run because the
        // handling is posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.getVisibility());
        assertTrue(titleShown());
        assertTrue(toolbar().getMenu().findItem(R.id.search_bar).isVisible());
        assertEquals(3, labels().size());
    }

    @Test
    public void showSystemAppsTogglesSystemAppsInTheList() {
        start();
        menu(R.id.showsys);
        // The item is checkable, and each tap flips its check along with the system rows.
        assertTrue(toolbar().getMenu().findItem(R.id.showsys).isChecked());
        assertTrue(labels().contains("System Clock"));

        // Kept so the test can check that turning the option off and on again restores the same
        // rows in the same order.
        List<String> withSystemApps = labels();

        menu(R.id.showsys);
        assertFalse(labels().contains("System Clock"));
        menu(R.id.showsys);
        assertEquals(withSystemApps, labels());
    }

    @Test
    public void selectShowsTheLongClickHint() {
        start();
        menu(R.id.select);
        // The menu item only shows a hint; selection itself happens by long press.
        assertEquals("Please Long Click on App to Select", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        start();
        menu(R.id.rate);
        // The menu's rate item starts a market: link. The shadow records the intent whether or not
        // anything could open it.
        assertEquals(Uri.parse("market://details?id=com.developer.ashishtech.apkobbextractor"), shadowOf(activity).getNextStartedActivity().getData());

        // With nothing that opens market: links, settings' rate card falls back to the web page.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.developer.ashishtech.apkobbextractor");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        settings screen = Robolectric.buildActivity(settings.class).setup().get();
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // market link fails and the settings screen falls back to the web page registered above.
        shadowOf(screen.getApplication()).checkActivities(true);
        screen.findViewById(R.id.rateus).performClick();
        assertEquals(web, shadowOf(screen).getNextStartedActivity().getData());
    }

    /**
     * Delivers a result that denies WRITE_EXTERNAL_STORAGE to the given permission request. It
     * returns the next intent the activity starts for a result, or null when none follows.
     */
    private Intent deny(Intent request) {
        Intent denial = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, denial);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    @Test
    public void storagePermissionIsAskedAgainAfterADenialUntilRefusedForGood() {
        // At API level 30 the activity asks for WRITE_EXTERNAL_STORAGE when it starts.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        start();
        ShadowActivity.IntentForResult first = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_WRITE_STORAGE, first.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // With a rationale to show, a denial opens the explanation dialog instead of asking again
        // at once, which is why deny returns null here.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        assertNull(deny(first.intent));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission necessary", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        Button ask = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The positive button's text uses the app's pink color.
        assertEquals(ContextCompat.getColor(activity, R.color.pink), ask.getCurrentTextColor());
        ask.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent second = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Tapping the positive button starts a new system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, second.getAction());

        // Denied with "Don't ask again": the system offers no rationale and would refuse a new request at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertNull(deny(second));
        // The dialog from the first denial is still the latest, so no new dialog was opened.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void apiWrappersCallThroughToThePlatform() {
        start();
        AppBarLayout appBar = activity.findViewById(R.id.Appbar);
        // The drawable overload returns a non-null result for the tick drawable, and the
        // single-argument overload returns the app bar's outline provider.
        assertTrue(Constraints$Builder$$ExternalSyntheticApiModelOutline0.m(activity, R.drawable.tick) != null);
        assertEquals(appBar.getOutlineProvider(), Constraints$Builder$$ExternalSyntheticApiModelOutline0.m(appBar));
        // Together the two setter calls must leave both focus flags true on the app bar.
        Constraints$Builder$$ExternalSyntheticApiModelOutline0.m(appBar, true);
        Constraints$Builder$$ExternalSyntheticApiModelOutline0.m$1(appBar, true);
        assertTrue(appBar.isKeyboardNavigationCluster());
        assertTrue(appBar.getTouchscreenBlocksFocus());
    }
}
