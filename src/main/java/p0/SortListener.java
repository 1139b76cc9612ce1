/*
 * Like the other empty callbacks, its nested Callback declares no methods.
 */
package p0;

public interface SortListener {
    interface Callback {
    }
}
