/*
 * Nested callback that reports a file's new checked state, true or false.
 */
package p0;

import common.FileItem;

public interface ItemListener {
    interface Callback {
        void onFileChecked(FileItem item, boolean checked);
    }
}
