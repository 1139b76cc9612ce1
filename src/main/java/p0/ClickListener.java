/*
 * The hosting activity must implement this, because list rows cast it to report taps.
 */
package p0;

import common.FileItem;

public interface ClickListener {
    void onFileClicked(FileItem item);
}
