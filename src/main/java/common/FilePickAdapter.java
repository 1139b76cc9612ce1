/*
 * Binds each FileItem to a row. A tap flips the item's selected flag and adds it to or removes it
 * from the picker's selectedFiles, so the flag and the shared list agree. Selecting stops at max
 * entries in selectedFiles, while deselecting is always allowed.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfmaker.imagetopdfconverter.R;
import com.tallator.pdfmaker.imagetopdfconverter.folderpicker.FilePickActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker's file list: a row per file with its name and selection mark. A tap toggles the
 * selection, at most max files, and keeps the activity's selectedFiles in step.
 */
public class FilePickAdapter extends RecyclerView.Adapter<FilePickAdapter.Holder> {
    public final ArrayList<FileItem> items = new ArrayList<>();
    private final FilePickActivity activity;
    private final int max;

    public FilePickAdapter(Context context, int max) {
        // The context must be a FilePickActivity, since selectedFiles and the strings come from
        // it; any other context throws ClassCastException.
        this.activity = (FilePickActivity) context;
        this.max = max;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.allpdf_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final FileItem item = items.get(position);
        holder.name.setText(new File(item.path).getName());
        holder.check.setChecked(item.selected);
        holder.itemView.setOnClickListener(v -> {
            // The limit counts the activity's whole selection: with max 3 and three files picked,
            // a fourth tap only shows the toast until one is cleared.
            if (!item.selected && activity.selectedFiles.size() >= max) {
                Toast.makeText(activity, activity.getString(R.string.tools_max_selection, max), Toast.LENGTH_SHORT).show();
                return;
            }
            item.selected = !item.selected;
            if (item.selected) {
                activity.selectedFiles.add(item);
            } else {
                // remove matches by path through FileItem.equals, so an entry with the same path
                // is removed even if it is a different object.
                activity.selectedFiles.remove(item);
            }
            // Updates the box directly rather than rebinding the row.
            holder.check.setChecked(item.selected);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final CheckBox check;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_file_name);
            check = view.findViewById(R.id.cb_file);
        }
    }
}
