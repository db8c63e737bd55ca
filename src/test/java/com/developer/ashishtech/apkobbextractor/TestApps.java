/*
 * Static helpers shared by the Robolectric tests. install writes the given bytes to a temporary
 * APK and registers a package whose sourceDir points at it, so the app reads real sizes and
 * contents. storage and pickFolder let the activities' document-tree code work on real files under
 * the external storage folder. rows, row and text read the list after a layout pass, and
 * awaitToast waits for work running on background threads.
 */
package com.developer.ashishtech.apkobbextractor;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.externalstorage.ExternalStorageProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Installs apps, gives the device its primary storage volume and documents provider, answers the
 * folder picker, and reads MainActivity's rows, as a user sees them.
 */
final class TestApps {
    static void install(String packageName, String label, byte[] apk, boolean system) throws IOException {
        // The package name is used as the temp-file prefix; File.createTempFile needs a prefix of
        // at least three characters and adds a unique suffix.
        File file = File.createTempFile(packageName, ".apk");
        Files.write(file.toPath(), apk);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // A non-localized label lets the label load without any app resources.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.sourceDir = file.getPath();
        // FLAG_SYSTEM marks a system app; passing 0 clears every flag.
        packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
    }

    static List<View> rows(Activity activity) {
        // A frame passes, so the list lays out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        // Only attached children are read, so a row scrolled out of view is missing and row()
        // fails for it.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static View row(Activity activity, String label) {
        for (View row : rows(activity)) {
            if (text(row, R.id.AppName).equals(label)) {
                return row;
            }
        }
        // Failing with the label named makes a missing row easy to spot in the test output.
        throw new AssertionError("no row " + label);
    }

    static String text(View row, int id) {
        // Assumes the view with that id is a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The primary volume and its documents provider, over the external storage folder. */
    static void storage() {
        Context context = RuntimeEnvironment.getApplication();
        // The volume id "primary" matches the "primary:..." document ids the tests pass to
        // pickFolder and storeFolder.
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", Environment.getExternalStorageDirectory(), "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).setIsEmulated(true).build());
        // Registers the provider under its authority, so DocumentsContract calls on these tree
        // URIs resolve to real files.
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
    }

    /** Answers the folder picker that the activity started for requestCode with the tree of documentId. */
    static Uri pickFolder(Activity activity, int requestCode, String documentId) {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Checks that the activity started a tree picker with the expected request code before
        // answering it.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(requestCode, picker.requestCode);
        Uri tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, documentId);
        // The read and write grant flags let the activity take persistable permission on the
        // returned tree.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return tree;
    }

    /** Runs the main looper until the toast shows, while background work and timers go on. */
    static void awaitToast(String text) throws InterruptedException {
        // Polls for up to 100 rounds of 50 ms, about five seconds. Sleeping gives the executor
        // thread time to work, and idling runs the toast it posts to the main thread.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout, the failure message shows the latest toast text instead of the expected one.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
