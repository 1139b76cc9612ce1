/*
 * Declares only an empty nested Callback interface, with no methods.
 */
package p0;

public interface PopupListener {
    interface Callback {
    }
}
