/*
 * Checks the OBB button end to end on the fake primary volume. Expansion files are written into
 * Android/obb/com.example.game, a tree for the Saved folder is stored as the save location, and
 * the tests read the copied bytes back. At the default API level the first tap opens the folder
 * picker at the app's OBB folder and a second tap after the grant copies the files; at API 29 a
 * single tap copies straight from the path.
 */
package com.developer.ashishtech.apkobbextractor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ObbTest {
    private final File storage = Environment.getExternalStorageDirectory();
    private final File obbFolder = new File(storage, "Android/obb/com.example.game");
    private final File saved = new File(storage, "Saved");

    @Before
    public void setUp() throws Exception {
        TestApps.storage();
        TestApps.install("com.example.game", "Game", new byte[100], false);
        // Both folders must be newly made. Because of the short-circuit, Saved is not made if the
        // OBB folder fails, but the assertion fails either way.
        assertTrue(obbFolder.mkdirs() && saved.mkdirs());
        // Storing the save tree under urisave lets MainActivity start without asking for a save
        // folder.
        RuntimeEnvironment.getApplication().getSharedPreferences("apps", Context.MODE_PRIVATE).edit()
                .putString("urisave", DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Saved").toString()).apply();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private byte[] obb(String name, String text) throws Exception {
        // Writes the text's bytes in the default charset and returns the same bytes for
        // comparison.
        Files.write(new File(obbFolder, name).toPath(), text.getBytes());
        return text.getBytes();
    }

    @Test
    public void obbButtonCopiesTheGrantedObbFolder() throws Exception {
        byte[] main = obb("main.3.com.example.game.obb", "main expansion");
        byte[] patch = obb("patch.3.com.example.game.obb", "patch expansion");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestApps.row(activity, "Game").findViewById(R.id.obb).performClick();
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // The picker opens at the app's OBB folder; ':' and '/' in the document id appear
        // percent-encoded as %3A and %2F.
        assertTrue(picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString().endsWith("primary%3AAndroid%2Fobb%2Fcom.example.game"));
        // Request code 6 is the activity's OBB folder grant.
        TestApps.pickFolder(activity, 6, "primary:Android/obb/com.example.game");
        // The second tap finds the files listed after the grant and copies them.
        TestApps.row(activity, "Game").findViewById(R.id.obb).performClick();

        TestApps.awaitToast("All 2 OBB Files Saved");
        assertArrayEquals(main, Files.readAllBytes(new File(saved, "main.3.com.example.game.obb").toPath()));
        assertArrayEquals(patch, Files.readAllBytes(new File(saved, "patch.3.com.example.game.obb").toPath()));
    }

    @Test
    public void obbButtonOnAndroid10CopiesFromTheStoragePath() throws Exception {
        // Below API 30 the adapter lists the folder by path, so no picker is started.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        byte[] main = obb("main.3.com.example.game.obb", "main expansion");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestApps.row(activity, "Game").findViewById(R.id.obb).performClick();

        TestApps.awaitToast("All 1 OBB Files Saved");
        // Below API 30 the copy lands in APK+OBB Extractor at the storage root.
        assertArrayEquals(main, Files.readAllBytes(new File(storage, "APK+OBB Extractor/main.3.com.example.game.obb").toPath()));
    }

    @Test
    public void emptyObbFolderWritesNothing() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApps.row(activity, "Game").findViewById(R.id.obb).performClick();
        // The granted folder is empty, so nothing becomes pending.
        TestApps.pickFolder(activity, 6, "primary:Android/obb/com.example.game");

        TestApps.row(activity, "Game").findViewById(R.id.obb).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With nothing pending, the second tap asks for the grant again under request code 6,
        // writes nothing and shows no toast.
        assertEquals(6, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals(0, saved.list().length);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
