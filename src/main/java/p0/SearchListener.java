/*
 * Holds an empty nested Callback interface that declares no methods.
 */
package p0;

public interface SearchListener {
    interface Callback {
    }
}
