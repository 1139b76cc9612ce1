/*
 * Walks external storage on a background thread and collects, for each folder, the files whose
 * names end in one of the requested suffixes. On the main thread it hands the groups to the
 * picker's folder adapter and file list. Each group holds only the folder name, its path and the
 * matching FileItems.
 */
package common;

import android.os.AsyncTask;
import android.os.Environment;

import com.tallator.pdfmaker.imagetopdfconverter.folderpicker.FilePickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The files of one folder. load finds the picker's files under external storage, grouped by folder.
 */
public class FileGroup<T> {
    public String name;
    public String path;
    public List<T> files = new ArrayList<>();

    public FileGroup(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Finds, off the main thread, the files ending with one of the suffixes (any case; every file
     * when suffixes is null), then fills the picker's folder list and file list.
     */
    public static void load(final FilePickActivity activity, final String[] suffixes) {
        new AsyncTask<Void, Void, List<FileGroup<FileItem>>>() {
            @Override
            protected List<FileGroup<FileItem>> doInBackground(Void... voids) {
                List<FileGroup<FileItem>> groups = new ArrayList<>();
                collect(Environment.getExternalStorageDirectory(), suffixes, groups);
                return groups;
            }

            @Override
            protected void onPostExecute(List<FileGroup<FileItem>> groups) {
                activity.folderGroups = groups;
                activity.folderAdapter.setItems(groups);
                FilePickActivity.populateFiles(activity, groups);
            }
        }.execute();
    }

    private static void collect(File folder, String[] suffixes, List<FileGroup<FileItem>> groups) {
        File[] files = folder.listFiles();
        // listFiles gives null for unreadable folders and non-directories, which are skipped along
        // with anything below them.
        if (files == null) {
            return;
        }
        // Sorting by path keeps files and subfolders in a stable order between scans.
        Arrays.sort(files);
        FileGroup<FileItem> group = new FileGroup<>(folder.getName(), folder.getPath());
        for (File file : files) {
            if (file.isFile() && matches(file.getName(), suffixes)) {
                group.files.add(new FileItem(file.getPath()));
            }
        }
        // A folder without a match gets no group, but its subfolders are still searched.
        if (!group.files.isEmpty()) {
            groups.add(group);
        }
        // A folder's own group is added before its subfolders are visited, so parents come ahead
        // of children in the list.
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, suffixes, groups);
            }
        }
    }

    public static boolean matches(String fileName, String[] suffixes) {
        // An empty array, unlike null, matches nothing. With {".pdf"}, "Doc.PDF" matches because
        // both sides are lower-cased.
        if (suffixes == null) {
            return true;
        }
        String lower = fileName.toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (lower.endsWith(suffix.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
