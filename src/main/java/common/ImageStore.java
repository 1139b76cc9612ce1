package common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Finds the images of one folder; the last folder's images are kept in cachedImages.
 */
public class ImageStore {
    public static final List cachedImages = new ArrayList();
    private static ImageStore instance;

    public static synchronized ImageStore getInstance(Context context) {
        if (instance == null) {
            instance = new ImageStore();
        }
        return instance;
    }

    /** The folder's image files by name order as file Uris; a missing folder gives an empty list. */
    public List loadImages(File folder) {
        List images = new ArrayList();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                    images.add(Uri.fromFile(file));
                }
            }
        }
        cachedImages.clear();
        cachedImages.addAll(images);
        return images;
    }
}
