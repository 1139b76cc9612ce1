/*
 * Shows one row per FileGroup with the folder name and a count of its files, and passes a tapped
 * row's group to the listener field. setItems replaces the whole list and redraws every row.
 */
package common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfmaker.imagetopdfconverter.R;

import java.util.List;

/**
 * The picker's folder list: a row per folder with its name and file count; a tap goes to listener.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.Holder> {
    public interface OnFolderClickListener {
        void onFolderClick(FileGroup<FileItem> group);
    }

    /**
     * Must be set before a row can be tapped; with a null listener the click throws.
     */
    public OnFolderClickListener listener;
    private final Context context;
    private List<FileGroup<FileItem>> items;

    public FolderAdapter(Context context, List<FileGroup<FileItem>> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<FileGroup<FileItem>> items) {
        this.items = items;
        // notifyDataSetChanged is needed because the whole list object changed, not individual
        // rows.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.allpdf_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FileGroup<FileItem> group = items.get(position);
        holder.name.setText(group.name);
        // The count is taken when the row is bound; for example, a group with 4 matching files
        // passes 4 into tools_file_count.
        holder.count.setText(context.getString(R.string.tools_file_count, group.files.size()));
        holder.itemView.setOnClickListener(v -> listener.onFolderClick(group));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_folder_name);
            count = view.findViewById(R.id.tv_folder_count);
        }
    }
}
