/*
 * Declares an empty nested Listener interface with no methods to implement.
 */
package p0;

public interface FileListCallbacks {
    interface Listener {
    }
}
