package com.developer.ashishtech.apkobbextractor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per app. A long press toggles the app's selection; the listener hears whether any app
 * of the list is selected.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    // The list of the adapter created last, which getSelectedApp reads.
    private static ArrayList<model> shownApps = new ArrayList<>();

    Context context;
    ArrayList<model> apps;
    ArrayList<model> savepath;
    ArrayList<model> obbdata;
    ArrayList<model> obbdataold;
    AppSelectListener appSelectListener;
    MainActivity mainActivity;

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

    public static List<model> getSelectedApp() {
        return selected(shownApps);
    }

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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.content_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        model app = apps.get(position);
        holder.icon.setImageDrawable(app.icon);
        holder.name.setText(app.appname);
        holder.size.setText(app.appsize);
        holder.packagename.setText(app.packagename);
        holder.selectbox.setVisibility(app.isSelected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnLongClickListener(view -> {
            app.isSelected = !app.isSelected;
            holder.selectbox.setVisibility(app.isSelected ? View.VISIBLE : View.GONE);
            appSelectListener.onAppSelectAction(!selected(apps).isEmpty());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon, selectbox;
        TextView name, size, packagename;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.Appicon);
            selectbox = itemView.findViewById(R.id.selectbox);
            name = itemView.findViewById(R.id.AppName);
            size = itemView.findViewById(R.id.AppSize);
            packagename = itemView.findViewById(R.id.PackageName);
        }
    }
}
