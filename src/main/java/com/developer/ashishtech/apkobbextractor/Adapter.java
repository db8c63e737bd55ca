/*
 * Binds each app's icon, label, size and package name to a list row and keeps the selection flag
 * on the model objects themselves, so a row that is bound again shows the same tick. A long press
 * flips a model's isSelected and then tells the AppSelectListener whether the list still holds any
 * selection; getSelectedApp reads the same flags through the static shownApps reference. The OBB
 * button fills the caller's obbdata list, either straight from the storage path or through
 * MainActivity's folder grant. saveObb then takes a copy of that list, clears it, and copies each
 * file on the single background executor into the stream that obbDestination opens for the running
 * API level.
 */
package com.developer.ashishtech.apkobbextractor;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One row per app. A long press toggles the app's selection; the listener hears whether any app
 * of the list is selected. The OBB button copies the app's OBB files into the save folder.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    // The list of the adapter created last, which getSelectedApp reads.
    private static ArrayList<model> shownApps = new ArrayList<>();
    // OBB copies run one after another, off the main thread.
    private static final ExecutorService service = Executors.newSingleThreadExecutor();

    /**
     * Used to inflate rows, to reach the content resolver and to show toasts.
     */
    Context context;
    ArrayList<model> apps;
    /**
     * Only the last entry is read, for its savepathuri, and only on API 33 and above, so on those
     * versions the list must hold at least one entry when a copy runs.
     */
    ArrayList<model> savepath;
    /**
     * Files waiting to be copied. The caller owns this list and may fill it, while saveObb empties
     * it at the start of each copy.
     */
    ArrayList<model> obbdata;
    ArrayList<model> obbdataold;
    /**
     * Receives true while at least one app of this adapter's list is selected, and false once none
     * is.
     */
    AppSelectListener appSelectListener;
    /**
     * Used to ask for the OBB folder grant and to post the result toast back to the main thread.
     */
    MainActivity mainActivity;

    /**
     * Keeps the given lists by reference, so rows reflect later changes the caller makes to them.
     * It also points shownApps at this adapter's list.
     */
    public Adapter(Context context, ArrayList<model> apps, ArrayList<model> savepath, ArrayList<model> obbdata, ArrayList<model> obbdataold, AppSelectListener appSelectListener, MainActivity mainActivity) {
        this.context = context;
        this.apps = apps;
        this.savepath = savepath;
        this.obbdata = obbdata;
        this.obbdataold = obbdataold;
        this.appSelectListener = appSelectListener;
        this.mainActivity = mainActivity;
        shownApps = apps;
    }

    /**
     * Returns a new list in display order, or an empty list when nothing is selected.
     */
    public static List<model> getSelectedApp() {
        return selected(shownApps);
    }

    /**
     * Scans the whole list on each call. For example, three apps with only the second selected
     * give a one-element list holding that app.
     */
    private static List<model> selected(List<model> list) {
        List<model> selected = new ArrayList<>();
        for (model app : list) {
            if (app.isSelected) {
                selected.add(app);
            }
        }
        return selected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // the RecyclerView to attach it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.content_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both listeners capture this model rather than the position, and each rebind replaces
        // them, so a tap always acts on the app bound to the row at that moment.
        model app = apps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.appname);
        holder.size.setText(app.appsize);
        holder.packagename.setText(app.packagename);
        // Set from the flag on every bind, so a recycled row never keeps the tick of the app it
        // showed before.
        holder.selectbox.setVisibility(app.isSelected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnLongClickListener(view -> {
            app.isSelected = !app.isSelected;
            holder.selectbox.setVisibility(app.isSelected ? View.VISIBLE : View.GONE);
            // Rescans the whole list rather than tracking a count. With two apps selected,
            // unselecting one still reports true.
            appSelectListener.onAppSelectAction(!selected(apps).isEmpty());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
        holder.obb.setOnClickListener(view -> {
            // From API 30 the OBB folder is read through a folder grant: the picker opens inside it
            // and MainActivity lists the granted files into obbdata, which a second tap copies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The grant is asked for only when nothing is pending. If files are already listed
                // from an earlier grant, the tap falls through to the copy below.
                if (obbdata.isEmpty()) {
                    mainActivity.checkfolder(app.packagename);
                }
            } else {
                // Below API 30 the OBB folder is read directly by path, with no grant.
                DocumentFile folder = DocumentFile.fromFile(new File(Environment.getExternalStorageDirectory() + "/Android/obb/" + app.packagename));
                for (DocumentFile file : folder.listFiles()) {
                    obbdata.add(new model(folder, file));
                }
            }
            // When no files are pending, nothing is copied and no toast shows.
            if (!obbdata.isEmpty()) {
                saveObb();
            }
        });
    }

    private void saveObb() {
        // Copies the list and clears it on the main thread. The background loop then walks its own
        // list, and the next tap starts from an empty one; without the copy, refilling obbdata
        // during a copy would change the list under the loop.
        List<model> files = new ArrayList<>(obbdata);
        obbdata.clear();
        // The single-thread executor queues saves, so a second tap waits for the first copy to
        // finish.
        service.execute(() -> {
            int saved = 0;
            for (model obb : files) {
                // Both streams close after each file, even when it fails. An IOException while
                // opening or copying skips only that file and leaves it out of the count.
                try (InputStream in = context.getContentResolver().openInputStream(obb.obbfile.getUri());
                     OutputStream out = obbDestination(obb.obbfile.getName())) {
                    // Copies in 1 KB chunks until read returns -1. A 2500-byte file is written as
                    // 1024, 1024 and then 452 bytes.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    // Counts only the files that finished. With two files where one fails, the
                    // toast reads "All 1 OBB Files Saved".
                    saved++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The lambda needs an effectively final copy of the counter.
            int count = saved;
            // The toast is posted to the main thread because this code runs on the executor
            // thread.
            mainActivity.runOnUiThread(() -> Toast.makeText(context, "All " + count + " OBB Files Saved", Toast.LENGTH_SHORT).show());
        });
    }

    // The same three layouts as Save All: the granted tree on API 33+, Downloads/APK+OBB Extractor
    // on API 30 to 32, and APK+OBB Extractor at the storage root below.
    private OutputStream obbDestination(String name) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The new document is created with a generic binary MIME type inside the folder stored
            // last.
            Uri folder = savepath.get(savepath.size() - 1).savepathuri;
            Uri file = DocumentsContract.createDocument(context.getContentResolver(), folder, "application/octet-stream", name);
            return context.getContentResolver().openOutputStream(file);
        }
        File folder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "APK+OBB Extractor")
                : new File(Environment.getExternalStorageDirectory(), "APK+OBB Extractor");
        // mkdir makes only the last folder, so its parent must already exist. A false result
        // because the folder is already there does no harm.
        folder.mkdir();
        // A file with the same name in the folder is overwritten.
        return new FileOutputStream(new File(folder, name));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon, selectbox;
        TextView name, size, packagename;
        Button obb;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.Appicon);
            selectbox = itemView.findViewById(R.id.selectbox);
            name = itemView.findViewById(R.id.AppName);
            size = itemView.findViewById(R.id.AppSize);
            packagename = itemView.findViewById(R.id.PackageName);
            obb = itemView.findViewById(R.id.obb);
        }
    }
}
