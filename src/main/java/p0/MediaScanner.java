package p0;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.FileGroup;
import common.FileItem;

/**
 * Finds the documents under external storage for the lists that are up. Scans run one at a time
 * on {@link #executor}; each result is handed to its list on the main thread.
 */
public class MediaScanner {
    /** Exists while at least one list is up; a message with what 1 makes every list scan again. */
    public static Handler handler;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    static final List<DocumentFragment> lists = new ArrayList<>();

    /** A list came up: it scans at once when storage may already be read. */
    static void register(DocumentFragment list) {
        if (lists.isEmpty()) {
            handler = new Handler(Looper.getMainLooper(), msg -> {
                if (msg.what == 1) {
                    for (DocumentFragment each : lists) {
                        scan(each);
                    }
                }
                return true;
            });
        }
        lists.add(list);
        if (ContextCompat.checkSelfPermission(list.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            scan(list);
        }
    }

    static void unregister(DocumentFragment list) {
        lists.remove(list);
        if (lists.isEmpty()) {
            handler = null;
        }
    }

    static void scan(final DocumentFragment list) {
        final String[] suffixes = list.suffixes();
        final Handler main = handler;
        executor.execute(() -> {
            final List<FileItem> found = new ArrayList<>();
            find(Environment.getExternalStorageDirectory(), suffixes, found);
            Collections.sort(found, (a, b) -> new File(a.path).getName().compareToIgnoreCase(new File(b.path).getName()));
            main.post(() -> {
                // The list may have gone while the scan ran.
                if (lists.contains(list)) {
                    list.setFiles(found);
                }
            });
        });
    }

    static void find(File dir, String[] suffixes, List<FileItem> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                find(file, suffixes, found);
                continue;
            }
            if (FileGroup.matches(file.getName(), suffixes)) {
                found.add(new FileItem(file.getPath()));
            }
        }
    }
}
