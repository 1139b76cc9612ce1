/*
 * Each list tab keeps two lists: found holds MediaScanner's last result and shown holds the rows
 * the adapter draws. A scan result arrives through setFiles and a keystroke through
 * onQueryTextChange, and both rebuild shown through show. Registering with MediaScanner in
 * onCreateView and unregistering in onDestroyView ties scans to the life of the view. Subclasses
 * change only suffixes (and FilesFragment adds a button), so they share the scanning and filtering
 * code.
 */
package p0;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tallator.pdfmaker.imagetopdfconverter.MainActivity;
import com.tallator.pdfmaker.imagetopdfconverter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.FileItem;

/**
 * The Document tab: the PDFs found on storage by file name, narrowed by the toolbar's search
 * text. A tap goes to the activity's onFileClicked. EbookFragment and FilesFragment list other
 * suffixes the same way.
 */
public class DocumentFragment extends Fragment implements SearchView.OnQueryTextListener {
    /** The Document tab's fragment (never an Ebook or Files one). */
    public static DocumentFragment instance;
    /** Columns read by GridLoadTask; 0 until it has run. */
    public static int gridColumns;
    /**
     * Last scan result, already sorted by name.
     */
    final List<FileItem> found = new ArrayList<>();
    /**
     * The subset of found whose names contain the search text; the adapter's positions index into
     * it.
     */
    final List<FileItem> shown = new ArrayList<>();
    RecyclerView list;
    TextView emptyText;

    public DocumentFragment() {
        // Only the exact class records itself, so creating an Ebook or Files fragment leaves
        // instance on the last plain DocumentFragment created.
        if (getClass() == DocumentFragment.class) {
            instance = this;
        }
    }

    /**
     * File name endings MediaScanner searches for; subclasses override this to list other
     * documents.
     */
    String[] suffixes() {
        return new String[]{".pdf"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents, container, false);
        emptyText = view.findViewById(R.id.empty_text);
        list = view.findViewById(R.id.document_list);
        list.setAdapter(new Adapter());
        applyLayout();
        // The activity owns one search view, and each list that comes up replaces the previous
        // listener with itself.
        searchView().setOnQueryTextListener(this);
        // Registered last, after the views that a scan result updates are in place.
        MediaScanner.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes means a late scan result is dropped instead of
        // touching destroyed views.
        MediaScanner.unregister(this);
        super.onDestroyView();
    }

    SearchView searchView() {
        return ((MainActivity) requireActivity()).searchView;
    }

    /** The Document list is a grid while the grid preference is on and GridLoadTask has run. */
    void applyLayout() {
        // Example: the Document tab with the preference on and gridColumns 3 gets a three-column
        // grid. The Ebook tab, or gridColumns still 0, gets a plain vertical list.
        int columns = this == instance && ((MainActivity) requireActivity()).gridViewEnabled ? gridColumns : 0;
        list.setLayoutManager(columns > 0 ? new GridLayoutManager(getContext(), columns) : new LinearLayoutManager(getContext()));
    }

    void setFiles(List<FileItem> files) {
        found.clear();
        found.addAll(files);
        // Reapplies the current search text so a rescan does not undo the user's filter.
        show(searchView().getQuery().toString());
    }

    void show(String query) {
        shown.clear();
        for (FileItem item : found) {
            // This is a case-insensitive substring match on the file name only, not the folder,
            // and an empty query matches every file. Example: query "B" keeps d/b.pdf and drops
            // a.pdf.
            if (new File(item.path).getName().toLowerCase().contains(query.toLowerCase())) {
                shown.add(item);
            }
        }
        // The whole list is redrawn because shown was rebuilt from scratch.
        list.getAdapter().notifyDataSetChanged();
        emptyText.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        show(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the search view's default handling; filtering already
        // happened as the text changed.
        return false;
    }

    /** True while a search text is set: back clears it first. */
    public boolean hasBackAction() {
        return searchView().getQuery().length() > 0;
    }

    public void handleBack() {
        // Setting an empty query fires onQueryTextChange, which refills shown with every found
        // file.
        searchView().setQuery("", false);
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FileItem item = shown.get(position);
            ((TextView) holder.itemView).setText(new File(item.path).getName());
            // The item is captured on each bind, so a recycled row reports the file it now shows.
            holder.itemView.setOnClickListener(v -> ((ClickListener) requireActivity()).onFileClicked(item));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
