/*
 * Checks where Save All writes APKs and how that folder is chosen. The cases covered are the
 * first-start folder dialog and its picker, a tree stored in preferences, the interstitial-ad
 * path, the fixed Downloads folder below API 33, and the settings screen that changes or shows the
 * folder. Each test installs Notes with known APK bytes over the fake primary volume and compares
 * the saved file's bytes with them.
 */
package com.developer.ashishtech.apkobbextractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaveFolderTest {
    private final byte[] apk = "a base APK of Notes".getBytes();
    private final File saved = new File(Environment.getExternalStorageDirectory(), "Saved");

    @Before
    public void setUp() throws Exception {
        TestApps.storage();
        TestApps.install("com.example.notes", "Notes", apk, false);
        assertTrue(saved.mkdirs());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /**
     * Writes the urisave preference as a tree URI, as a finished folder pick would leave it, so
     * MainActivity starts without the folder dialog.
     */
    private static void storeFolder(String documentId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("apps", Context.MODE_PRIVATE).edit()
                .putString("urisave", DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", documentId).toString()).apply();
    }

    /**
     * Selects Notes by long press, taps Save All, and then runs main-looper tasks due within the
     * next second, so delayed work before the save can run.
     */
    private static void saveNotes(MainActivity activity) {
        TestApps.row(activity, "Notes").performLongClick();
        activity.findViewById(R.id.saveall).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void firstStartAsksForTheSaveFolderAndKeepsIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, so the user has to pick a folder.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.button_save).performClick();
        // Request code 7 is the save-folder picker.
        Uri tree = TestApps.pickFolder(activity, 7, "primary:Saved");

        assertEquals(tree.toString(), activity.getSharedPreferences("apps", Context.MODE_PRIVATE).getString("urisave", null));
        // Read and write access to the picked tree is persisted, so it stays usable after a
        // restart.
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        // Clears recorded dialogs, so the next check sees only what the second launch shows.
        ShadowDialog.reset();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // The later launch builds savepathuri from the stored tree and the tree's own document id.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:Saved"), later.savepathuri);
    }

    @Test
    public void cancelledFolderPickShowsTheDialogAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.button_save).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;

        // A cancelled pick opens a new folder dialog rather than leaving the user without a
        // folder.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);

        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveAllCopiesSelectedApksIntoTheGrantedFolder() throws Exception {
        storeFolder("primary:Saved");
        saveNotes(Robolectric.buildActivity(MainActivity.class).setup().get());

        TestApps.awaitToast("All Selected 1 APKs Saved");
        // The APK is saved under the app's label with the .apk suffix.
        assertArrayEquals(apk, Files.readAllBytes(new File(saved, "Notes.apk").toPath()));
    }

    @Test
    public void saveAllSavesWhenTheLoadedAdFailsToShow() throws Exception {
        storeFolder("primary:Saved");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Replaces the loaded ad with a stub whose show does nothing and whose callback at once
        // reports a failure to show. The save must therefore run through the failure path, and the
        // activity must drop the ad afterwards.
        ReflectionHelpers.setField(activity, "minterstirialAd", new InterstitialAd() {
            @Override
            public void show(Activity activity) {
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Ad could not be shown"));
            }
        });
        saveNotes(activity);

        TestApps.awaitToast("All Selected 1 APKs Saved");
        assertArrayEquals(apk, Files.readAllBytes(new File(saved, "Notes.apk").toPath()));
        assertNull(ReflectionHelpers.getField(activity, "minterstirialAd"));
    }

    @Test
    public void saveAllOnAndroid12SavesIntoDownloads() throws Exception {
        // At API 31 the APK goes to Downloads/APK+OBB Extractor with no folder tree. Downloads is
        // made first so that the output folder has a parent.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        saveNotes(Robolectric.buildActivity(MainActivity.class).setup().get());

        TestApps.awaitToast("All Selected 1 APKs Saved");
        assertArrayEquals(apk, Files.readAllBytes(new File(downloads, "APK+OBB Extractor/Notes.apk").toPath()));
    }

    @Test
    public void settingsChangesTheSaveFolder() throws Exception {
        storeFolder("primary:Saved");
        File other = new File(Environment.getExternalStorageDirectory(), "Other");
        assertTrue(other.mkdir());
        settings screen = Robolectric.buildActivity(settings.class).setup().get();
        TextView folder = screen.findViewById(R.id.selectedpath);
        // The label shows the last folder name of the stored tree.
        assertEquals("Selected Folder : Saved", folder.getText().toString());

        screen.findViewById(R.id.extract_folder).performClick();
        TestApps.pickFolder(screen, 7, "primary:Other");
        assertEquals("Selected Folder : Other", folder.getText().toString());

        // After a new pick, settings relaunches MainActivity with an intent that makes it show
        // "Folder Changed".
        Intent restart = shadowOf(screen).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("Folder Changed", ShadowToast.getTextOfLatestToast());
        saveNotes(activity);
        TestApps.awaitToast("All Selected 1 APKs Saved");
        // The next save goes to the newly picked folder.
        assertArrayEquals(apk, Files.readAllBytes(new File(other, "Notes.apk").toPath()));
    }

    @Test
    public void settingsBelowAndroid13ShowsTheFixedFolder() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        settings screen = Robolectric.buildActivity(settings.class).setup().get();

        // Below API 33 the screen shows the fixed Downloads path and hides textView5, and the
        // folder button only shows a toast.
        assertEquals("Extracted Folder : Downloads/APK+OBB Extractor", ((TextView) screen.findViewById(R.id.selectedpath)).getText().toString());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.textView5).getVisibility());
        screen.findViewById(R.id.extract_folder).performClick();
        assertEquals("This Feature Work Only Android 13 and Above Version", ShadowToast.getTextOfLatestToast());
    }
}
