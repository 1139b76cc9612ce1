/*
 * Single-method callback that is handed the FileItem for a selected page.
 */
package p0;

import common.FileItem;

public interface ScrollListener {
    void onPageSelected(FileItem item);
}
