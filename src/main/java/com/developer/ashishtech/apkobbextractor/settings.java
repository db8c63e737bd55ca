/*
 * Shows the settings screen: it labels where extracted files go according to the Android version,
 * lets users on API 33 and above pick a save folder through the system folder picker, and opens
 * the store page for rating. Picking a folder runs checksavefolder, whose result arrives in
 * onActivityResult under request code 7. That handler keeps a persistable permission, stores the
 * Uri under "urisave" in the "apps" preferences and hands it to MainActivity. onCreate reads the
 * same preference back to show the folder's name.
 */
package com.developer.ashishtech.apkobbextractor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.appbar.AppBarLayout;

public class settings extends AppCompatActivity {

    TextView folder;
    CardView rateus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        cardViewextact = findViewById(R.id.extract_folder);
        folder = findViewById(R.id.selectedpath);
        rateus =findViewById(R.id.rateus);
        // Looks up the same view as folder, so both references update one TextView.
        TextView  extracted_folder = findViewById(R.id.selectedpath);
        TextView extracted_folder_info = findViewById(R.id.textView5);
        AppBarLayout app = findViewById(R.id.appbarsetting);

        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            app.setBackground(ContextCompat.getDrawable(settings.this, R.drawable.rounded_below));
        }
        else
        {
            app.setBackground(ContextCompat.getDrawable(settings.this, R.drawable.roundbar));

        }

        // Only API 33 and above can have a saved folder, since only there is the picker offered;
        // the default "no" means nothing was chosen yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SharedPreferences folderpath = getSharedPreferences("apps", Context.MODE_PRIVATE);
            String path1 = folderpath.getString("urisave","no");

            // matches("no") is a whole-string regex match, so any stored Uri string other than
            // exactly "no" is shown.
            if (!path1.matches("no")) {
                DocumentFile file = DocumentFile.fromTreeUri(this, Uri.parse(path1));
                String ff = file.getName();
                folder.setText("Selected Folder : " + ff);
            }

        }

        // API 32 and below show a fixed folder name and hide the info text; other levels keep the
        // layout's text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            extracted_folder.setText("Extracted Folder : Downloads/APK+OBB Extractor");
            extracted_folder_info.setVisibility(View.INVISIBLE);
        }
        else if (Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
            extracted_folder.setText("Extracted Folder : APK+OBB Extractor");
            extracted_folder_info.setVisibility(View.INVISIBLE);
        }


        // Below API 33 a tap only shows a toast and no picker opens.
        cardViewextact.setOnClickListener(view -> {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                checksavefolder();
            } else {
                Toast.makeText(this, "This Feature Work Only Android 13 and Above Version", Toast.LENGTH_LONG).show();
            }
        });
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The market: scheme targets an installed store app; if no activity handles it,
                // the web URL is opened instead.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }

            }
        });

    }
    CardView cardViewextact;



    public void checksavefolder () {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            Intent intent = ((StorageManager) getSystemService(STORAGE_SERVICE)).getPrimaryStorageVolume().createOpenDocumentTreeIntent();

            Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);

            String scheme = uri.toString();
            scheme = scheme.replace("/root/", "/document/");

            // Puts back the same Uri read above, so the picker keeps its starting location.
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            try {
                // Request code 7 ties this launch to the branch in onActivityResult; if no picker
                // activity exists, nothing happens.
                startActivityForResult(intent, 7);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                if (resultData != null) {
                    Uri  uri = resultData.getData();
                    // Keeps only the read and write grant bits of the result, as
                    // takePersistableUriPermission expects, so access to the tree lasts across
                    // restarts.
                    int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    getApplicationContext().getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    SharedPreferences sp = getSharedPreferences("apps", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Stored under the key onCreate reads back, so the chosen folder's name
                    // appears on the next visit.
                    editor.putString("urisave", String.valueOf(uri));
                    editor.apply();
                    DocumentFile f = DocumentFile.fromTreeUri(this, Uri.parse(String.valueOf(uri)));

                    String ff = f.getName();
                    folder.setText("Selected Folder : " + ff);
                    getsave(String.valueOf(uri));
            }
        }
    }
    }
    /**
     * Passes the chosen tree Uri as the "key" extra and opens a new MainActivity each time a
     * folder is picked.
     */
    private void getsave(String uri) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("key", uri);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    }
