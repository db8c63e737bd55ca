/*
 * Lists the installed apps, lets the user select some through Adapter, and copies each selected
 * app's base APK file to a save location that depends on the API level. API 33+ writes into a
 * document tree chosen in the system picker; that tree's URI is kept in the "apps" preferences
 * under "urisave" and loaded into savepathuri. A second picker, with request code 6, reads the
 * files of an app's OBB folder into obbdata. The same appList, savepath, obbdata and obbdataold
 * lists go to every Adapter built here, on first setup, on search and on the system-app toggle. On
 * API 33+, savepathuri must be set through SavedFolder, the picker result or Methodforsave before
 * a copy runs, because each APK document is created inside that tree.
 */
package com.developer.ashishtech.apkobbextractor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MainActivity extends AppCompatActivity implements AppSelectListener {
    /**
     * Installed apps without FLAG_SYSTEM, filled once in onCreate; search and the back actions
     * rebuild the list from here.
     */
    ArrayList<model> appList = new ArrayList<>();
    /**
     * Output stream for the current APK on API 33+, opened on a newly created SAF document; it is
     * replaced on each pass of the copy loop.
     */
    OutputStream destStream;
    /**
     * Target file for the current APK on API 32 and below, replaced on each pass of the copy loop.
     */
    private File destFile;
    /**
     * Filled by getObbFiles with one entry per child of the OBB folder tree the user picked; each
     * pick appends to it.
     */
    ArrayList<model> obbdata = new ArrayList<>();
    /**
     * Filled only by getData, on API 29 and below, with one fixed path under Android/obb.
     */
    ArrayList<model> obbdataold = new ArrayList<>();
    /**
     * Each getsave or Methodforsave call appends the save tree URI here, so the list can hold more
     * than one entry.
     */
    ArrayList<model> savepath = new ArrayList<>();
    Toolbar toolbar;
    SearchView searchView;
    ImageView backbtn, saveall;
    private InterstitialAd minterstirialAd;
    /**
     * Tree URI of the save folder on API 33+; the copy loop creates each APK document under it.
     */
    Uri savepathuri;
    /**
     * The copy loop's counter, kept as a field so the finishing toast can read it; once the loop
     * ends it equals the number of apps that were processed.
     */
    int selectedIndex;
    private AdView mAdView;
    /**
     * Every installed app, system ones included; rebuilt from scratch each time the system-app
     * option is checked.
     */
    ArrayList<model> allApps = new ArrayList<>();

    /**
     * Request code for the storage permission; onRequestPermissionsResult matches on it.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;

    /**
     * Holds the save-folder prompt, so its button handler can dismiss it.
     */
    Dialog dialog;
    /**
     * Written only by getData.
     */
    String targetPath;

    /**
     * Builds the toolbar, the ads, the save button logic and the app list; the installed-app scan
     * runs on the UI thread at the end.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // An incoming "key" extra is treated as a tree URI string and made the save folder before
        // the list is set up.
        if (this.getIntent() != null) {
            if (this.getIntent().hasExtra("key")) {
                Methodforsave(this.getIntent().getStringExtra("key"));

            }
        }
        setupRecyclerview();
        AppBarLayout appBarLayout = findViewById(R.id.Appbar);


        // One thread per activity, so copy batches from repeated save taps run one after another
        // in the order they were submitted.
        ExecutorService service = Executors.newSingleThreadExecutor();

        toolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.searchview);
        searchView.setVisibility(View.GONE);

        backbtn = findViewById(R.id.backbtn);
        saveall = findViewById(R.id.saveall);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            // Below API 21 the toolbar and app bar get the rounded_below drawable; from 21 up they
            // get roundbar.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_below));
            } else {
                toolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.roundbar));
            }
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("APK+OBB Extractor");
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setTitle("APK+OBB Extractor");
        }


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_below));
        } else {
            appBarLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.roundbar));
        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The load result decides what the save button does: a loaded ad is stored here, and a
        // failure leaves the field null so saving starts without an ad.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                minterstirialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                minterstirialAd = interstitialAd;
            }
        });


        saveall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Waits 1000 ms before acting. With a loaded interstitial, saving starts once the ad
                // is dismissed or fails to show. With none loaded, it saves straight away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (minterstirialAd != null) {
                            minterstirialAd.show(MainActivity.this);
                            minterstirialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();

                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    Saveall();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Log.d("error",adError.toString());
                                    minterstirialAd = null;
                                    Saveall();

                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    // The ad is cleared once it shows. Loading happens only in
                                    // onCreate, so each later tap saves straight away.
                                    minterstirialAd = null;

                                }
                            });
                        } else {
                            Saveall();
                        }
                    }
                }, 1000);
            }

            // Queues the copy of every selected APK on the executor, then shows a blocking
            // progress dialog on the UI thread while the copy runs.
            private void Saveall() {

                Future<?> copy = service.submit(() -> {
                    // The selection is read from Adapter's static getSelectedApp when the task
                    // runs, not when the button was tapped.
                    List<model> AppList = Adapter.getSelectedApp();
                    for (selectedIndex = 0; selectedIndex < AppList.size(); selectedIndex++) {
                        File sourceFile = AppList.get(selectedIndex).sourceDir;

                        // There are three storage layouts. API 30 to 32 write into Downloads/APK+OBB
                        // Extractor. API 33+ creates a document in the user-granted tree with the
                        // APK MIME type. Everything else writes to APK+OBB Extractor at the
                        // storage root.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                            checkFolder();
                            // The file name is the app label plus ".apk". Two selected apps with
                            // the same label go to the same path on API 32 and below, and
                            // FileOutputStream truncates, so the later one replaces the earlier.
                            destFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "APK+OBB Extractor" + "/" + AppList.get(selectedIndex).appname + ".apk");
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                try {
                                    // Creates a new document with the APK MIME type in the granted
                                    // tree. Any failure, including a null savepathuri, is
                                    // rethrown, which ends the loop for the remaining apps and
                                    // reaches copy.get().
                                    Uri destUri = DocumentsContract.createDocument(getContentResolver(), savepathuri, "application/vnd.android.package-archive", AppList.get(selectedIndex).appname + ".apk");
                                    destStream = getContentResolver().openOutputStream(destUri);


                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }
                            } else {
                                checkFolder();
                                destFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "APK+OBB Extractor" + "/" + AppList.get(selectedIndex).appname + ".apk");
                            }

                        }
                        try (InputStream in = new FileInputStream(sourceFile);
                             // Up to API 32 the copy goes to the File chosen above. Above 32 it
                             // goes to the stream opened on the SAF document, so destFile and
                             // destStream must match the branch taken in the loop.
                             OutputStream out = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) ? new FileOutputStream(destFile) : destStream) {
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // stream; a 10240-byte APK takes ten reads and ten writes.
                            // Try-with-resources closes both streams, destStream included.
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = in.read(buf)) > 0) {
                                out.write(buf, 0, len);
                            }
                            out.flush();


                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }

                });

                // The progress dialog is shown for at least 2000 ms and until the copy has finished,
                // so the toast reports selectedIndex once the loop is done.
                runOnUiThread(() -> {
                    Dialog progress = new Dialog(MainActivity.this);
                    progress.setContentView(R.layout.progressbar);
                    if (progress.getWindow() != null) {
                        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    progress.setCanceledOnTouchOutside(false);
                    progress.setCancelable(false);
                    progress.show();
                    // The task runs once on the Timer's own thread, 2000 ms after the dialog
                    // appears, and copy.get() blocks that thread until the copy task has ended.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                copy.get();
                            } catch (InterruptedException | ExecutionException e) {
                                // An exception from the copy is rethrown here, as it was on the
                                // executor thread.
                                throw new RuntimeException(e);
                            }
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                                timer.cancel();
                            }
                        }
                    }, 2000);
                    // The toast fires on any dismissal; for three selected apps that all ran,
                    // selectedIndex is 3 and the text reads "All Selected 3 APKs Saved".
                    progress.setOnDismissListener(dialogInterface -> Toast.makeText(MainActivity.this, "All Selected " + selectedIndex + " APKs Saved", Toast.LENGTH_SHORT).show());
                });

            }

            // Makes sure the output folder exists before writing. On API 30 to 32 the folder is
            // Downloads/APK+OBB Extractor/; on 29 and below it is APK+OBB Extractor/ at the
            // storage root. It is called only from the two File branches of the loop, so path is
            // set on each call. mkdir makes just the last level, so the parent directory must
            // already exist.
            private void checkFolder() {
                String path = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "APK+OBB Extractor" + "/";
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "APK+OBB Extractor" + "/";
                    }
                }
                File extractor = new File(path);
                boolean ec = extractor.exists();
                if (!ec) {
                    ec = extractor.mkdir();
                }
                if (ec) {
                    Log.d("Folder", "Already Created");
                }
            }
        });


        // On API 33+ the save folder is loaded from preferences, or the user is prompted for one
        // before the list is scanned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SavedFolder();

        }

        // The runtime storage request comes up only on API 23 to 32, where checkPermission can
        // return false.
        if (!checkPermission()) {
            checkAgain();
        }
        // The API 33 overload takes ApplicationInfoFlags; of(0L) asks for the same default data as
        // the int 0 on older levels.
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packages = pm.getInstalledApplications(PackageManager.ApplicationInfoFlags.of(0L));
        } else {
            packages = pm.getInstalledApplications(0);
        }
        for (int i = 0; i < packages.size(); i++) {
            ApplicationInfo packageInfo = packages.get(i);
            // Bitwise test: only apps without the FLAG_SYSTEM bit get into appList. The system-app
            // menu option builds allApps without this filter.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {

                String appname = pm.getApplicationLabel(packageInfo).toString();
                Drawable icon = pm.getApplicationIcon(packageInfo);
                String packagename = packageInfo.packageName;
                // The size shown is the length of the base APK at sourceDir, formatted for
                // display.
                String appsize = Formatter.formatFileSize(MainActivity.this, new File(packageInfo.sourceDir).length());
                File sourceDir = new File(packageInfo.sourceDir);
                try {
                    appList.add(new model(appname, appsize, packagename, icon, sourceDir));
                } catch (Exception ignored) {


                }
            }
        }
    }

    /**
     * Builds the first adapter over appList plus the shared save and OBB lists. The activity is
     * passed as the AppSelectListener, so selection changes come back through onAppSelectAction.
     */
    private void setupRecyclerview() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        Adapter adapter = new Adapter(this, appList, savepath, obbdata, obbdataold, this, MainActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Restores the stored save tree if there is one; otherwise it shows the prompt that leads to
     * the folder picker.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public void SavedFolder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            SharedPreferences pr = getSharedPreferences("apps", MODE_PRIVATE);
            String uristore = pr.getString("urisave", "no");


            // "no" is the default, returned when nothing was stored; matches() needs the whole
            // string, so only an exact "no" counts as missing.
            if (!(uristore.matches("no"))) {

                getsave(uristore);
            } else {
               permissiondeniedsave();
            }
        }
    }

    /**
     * Shows a full-width, non-cancelable prompt whose button opens the folder picker and closes
     * the prompt. It is shown again whenever the picker returns without a folder.
     */
    private void permissiondeniedsave() {
        dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.custom_dialog_save);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setBackgroundDrawable (new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout ( WindowManager. LayoutParams.MATCH_PARENT, WindowManager. LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().setBackgroundDrawable(this.getDrawable(android.R.color.transparent));
        }
        dialog.show();
        dialog.setCancelable(false);
        Button Action_Btn = dialog.findViewById(R.id.button_save);
        Action_Btn.setOnClickListener(view -> {
            checksavefolder();
            dialog.dismiss();

        });
    }

    /**
     * Adds each child of the picked tree to obbdata as a model built from the tree and the child.
     */
    private void getObbFiles(String uri) {
        DocumentFile dir = DocumentFile.fromTreeUri(this, Uri.parse(uri));

        for (DocumentFile f : dir.listFiles()) {
            obbdata.add(new model(dir, f));
        }
    }

    /**
     * Turns a stored or freshly granted tree URI string into savepathuri and appends it to
     * savepath. Methodforsave does the same and also shows a toast.
     */
    public void getsave(String uri1) {
        savepathuri = DocumentFile.fromTreeUri(this, Uri.parse(uri1)).getUri();
        savepath.add(new model(savepathuri));
    }

    /**
     * On API 29 and below, adds one fixed path under Android/obb to obbdataold.
     */
    private void getData() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/" + "obb" + "/" + "com.dts.freefireth";
            obbdataold.add(new model(targetPath));
        }
    }


    /**
     * Returns true below API 23, where storage access is granted at install, and on API 33+, where
     * the save path goes through the SAF tree and this permission is not checked. In between it
     * reflects the runtime WRITE_EXTERNAL_STORAGE grant.
     */
    public boolean checkPermission() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial that was not marked
     * "Don't ask again"; then a dialog explains the need before the request is made. Otherwise the
     * request is made directly.
     */
    public void checkAgain() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setCancelable(true);
            dialog.setTitle("Permission necessary");
            dialog.setMessage("Write Storage permission is necessary to save extracted APK and OBB!!!");
            dialog.setPositiveButton(android.R.string.yes, (dialog1, which) -> ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE));
            final AlertDialog alertDialog = dialog.create();
            alertDialog.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.pink));
        } else {

            try {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
            } catch (Exception ignored) {

            }


        }
    }


    /**
     * Opens the system tree picker on the primary volume with request code 7; onActivityResult
     * takes the result, persists it and makes it the save folder.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public void checksavefolder() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            StorageVolume storageVolume = ((StorageManager) getSystemService(Context.STORAGE_SERVICE)).getPrimaryStorageVolume();

            {
                Intent intent = storageVolume.createOpenDocumentTreeIntent();
                Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                String scheme = uri.toString();
                scheme = scheme.replace("/root/", "/document/");
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                try {
                    // With no activity to handle the picker, nothing opens and no result arrives.
                    startActivityForResult(intent, 7);
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }

        }

    }

    /**
     * Opens the tree picker with request code 6, starting in Android/obb/<package> when that
     * folder exists; the chosen tree's files go to obbdata through onActivityResult and
     * getObbFiles.
     */
    public void checkfolder(String androidDataDirectory) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String filePath = Environment.getExternalStorageDirectory() + "/Android/obb/" + androidDataDirectory;
            String dir = "";
            File file = new File(filePath);
            // The exists check uses a File path, so the picker starts at the OBB folder only when
            // that path can be seen on disk.
            if (file.exists()) {
                dir = "Android%2Fobb%2F" + androidDataDirectory;
            }

            StorageVolume volume = ((StorageManager) getSystemService(STORAGE_SERVICE)).getPrimaryStorageVolume();
            {
                Intent intent = volume.createOpenDocumentTreeIntent();
                Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
                // The picker's initial URI points at the volume root; swapping "/root/" for
                // "/document/" turns it into a document URI that the path suffix can be added to.
                String scheme = uri.toString();
                scheme = scheme.replace("/root/", "/document/");
                // "%3A" and "%2F" are the encoded ":" and "/". For package com.example.game the
                // suffix decodes to ":Android/obb/com.example.game", so the picker opens inside
                // that package's OBB folder. Without that folder the suffix is ":" alone, the
                // storage root.
                scheme += "%3A" + dir;
                uri = Uri.parse(scheme);
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                try {
                    startActivityForResult(intent, 6);
                } catch (android.content.ActivityNotFoundException ignored) {
                }
            }

        }
    }

    /**
     * Handles both picker results. Request 6 lists the chosen OBB tree; request 7 stores the
     * chosen save tree or, on any other result, prompts again.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7:
                break;
            case 6:
                if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        // Only the read and write grant bits that came with the result are kept;
                        // takePersistableUriPermission uses them so access to the tree lasts
                        // across restarts.
                        final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getApplicationContext().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                        getObbFiles(String.valueOf(uri));
                    }
                }
                break;
        }
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                Uri uri = data.getData();
                final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getApplicationContext().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                // The URI string is saved under "urisave", where SavedFolder finds it on the next
                // launch.
                SharedPreferences preferences = getSharedPreferences("apps", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("urisave", String.valueOf(uri));
                editor.apply();
                getsave(String.valueOf(uri));
            }
        }
        // Cancelling the picker shows the non-cancelable prompt again, so on API 33+ the user is
        // asked until a folder is granted.
        if (requestCode == 7 && resultCode != Activity.RESULT_OK) {
          permissiondeniedsave();
        }

    }


    /**
     * A granted result does nothing more.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {

                // An empty grantResults array, as with a cancelled request, counts as a denial. A
                // denial asks again through the rationale dialog; once the system offers no
                // rationale, as after "Don't ask again", a new request would be refused at once.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    checkAgain();
                }
            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.option, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The search icon is hidden while the search view is open; onBackPressed calls
     * invalidateOptionsMenu so this runs again and brings the icon back.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.search_bar);
        item.setVisible(searchView.getVisibility() == View.GONE);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Filters appList by a case-insensitive substring of the app name and shows the matches in a
     * new adapter; for example, "cal" matches "Calculator". Empty text shows the whole of appList
     * again. Only appList is searched, even while the system-app option is checked.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<model> filterdNames = new ArrayList<>();

        //looping through existing elements
        if (text.length() > 0) {
            for (model s : appList) {
                //if the existing elements contains the search input
                if (s.appname.toLowerCase().contains(text.toLowerCase())) {
                    //adding the element to filtered list
                    String appname = s.appname;
                    String appsize = s.appsize;
                    String packagename = s.packagename;
                    Drawable icon = s.icon;
                    File sourceDir = s.sourceDir;
                    filterdNames.add(new model(appname, appsize, packagename, icon, sourceDir));
                }
            }

            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            Adapter adapter = new Adapter(this, filterdNames, savepath, obbdata, obbdataold, this, MainActivity.this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // An empty result keeps the empty list on screen and adds a toast.
            if (filterdNames.isEmpty()) {
                Toast.makeText(this, "APK is not installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            Adapter adapter = new Adapter(this, appList, savepath, obbdata, obbdataold, this, MainActivity.this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles the menu: a selection hint, the system-app toggle, the store page, settings, and
     * opening the search view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.select) {
            Toast.makeText(MainActivity.this, "Please Long Click on App to Select", Toast.LENGTH_LONG).show();

        } else if (itemId == R.id.showsys) {
            // Unchecking puts appList, the non-system apps, back in the list.
            if (item.isChecked()) {
                item.setChecked(false);

                RecyclerView recyclerView = findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                Adapter adapter = new Adapter(this, appList, savepath, obbdata, obbdataold, this, MainActivity.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {
                item.setChecked(true);
                PackageManager pm = getPackageManager();
                List<ApplicationInfo> packages;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    packages = pm.getInstalledApplications(PackageManager.ApplicationInfoFlags.of(0L));
                } else {
                    packages = pm.getInstalledApplications(0);
                }
                // Clearing first stops repeated checks from adding the same apps twice.
                allApps.clear();
                for (int i = 0; i < packages.size(); i++) {
                    ApplicationInfo packageInfo = packages.get(i);
                    String appname = pm.getApplicationLabel(packageInfo).toString();
                    Drawable icon = pm.getApplicationIcon(packageInfo);
                    String packagename = packageInfo.packageName;
                    String appsize = Formatter.formatFileSize(MainActivity.this, new File(packageInfo.sourceDir).length());
                    File sourceDir = new File(packageInfo.sourceDir);
                    try {
                        allApps.add(new model(appname, appsize, packagename, icon, sourceDir));
                    } catch (Exception ignored) {


                    }
                }


                RecyclerView recyclerView = findViewById(R.id.recyclerView);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                Adapter adapter = new Adapter(this, allApps, savepath, obbdata, obbdataold, this, MainActivity.this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else if (itemId == R.id.rate) {
            // Tries the market: scheme first; if no app handles it, startActivity throws
            // ActivityNotFoundException and the web store page is opened instead.
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        } else if (itemId == R.id.setting) {
            Intent intent = new Intent(MainActivity.this, settings.class);
            startActivity(intent);
        } else if (itemId == R.id.search_bar) {

            try {
                // Hides the search item and title, shows the back button and opens the search view
                // with an empty query. Every text change calls filter, so the list updates as the
                // user types.
                item.setVisible(false);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                backbtn.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                searchView.setIconifiedByDefault(false);
                searchView.setIconified(false);
                searchView.onActionViewExpanded();
                searchView.setQuery("", true);
                searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        return false;
                    }

                });


                searchView.setQueryHint("Search Apps");
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String query) {
                        filter(query);
                        return false;
                    }


                });

            } catch (Exception ignored) {

            }
            // The back button closes search and brings the full appList back with a new adapter.
            // It leaves the query text as it is.
            backbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.setVisibility(View.GONE);
                    getSupportActionBar().setDisplayShowTitleEnabled(true);
                    backbtn.setVisibility(View.GONE);
                    item.setVisible(true);
                    RecyclerView recyclerView = findViewById(R.id.recyclerView);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    Adapter adapter = new Adapter(MainActivity.this, appList, savepath, obbdata, obbdataold, MainActivity.this, MainActivity.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            });
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Like getsave, it turns a tree URI string into savepathuri and appends it to savepath, then
     * confirms with a toast.
     */
    public void Methodforsave(String uri) {

        savepathuri = DocumentFile.fromTreeUri(this, Uri.parse(uri)).getUri();
        savepath.add(new model(savepathuri));
        Toast.makeText(this, "Folder Changed", Toast.LENGTH_SHORT).show();
    }

    /**
     * The adapter calls this when the selection changes; the save-all button is visible only while
     * the flag is true.
     */
    @Override
    public void onAppSelectAction(Boolean isAppselected) {
        if (isAppselected) {
            saveall.setVisibility(View.VISIBLE);
        } else {
            saveall.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, bringing back the full list, and only leaves the
        // activity when no search is showing.
        if (searchView.getVisibility() == View.VISIBLE) {
            // An empty filter rebuilds the adapter over all of appList before the search view is
            // hidden.
            filter("");
            searchView.setVisibility(View.GONE);
            backbtn.setVisibility(View.GONE);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            invalidateOptionsMenu();
        } else {

            super.onBackPressed();

        }
    }
}
