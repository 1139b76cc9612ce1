/*
 * Nested callback that receives a changed count as an int.
 */
package p0;

public interface ListListener {
    interface Callback {
        void onCountChanged(int count);
    }
}
