/*
 * A one-method callback, taking no arguments, for a deselection.
 */
package listeners;

public interface OnDeselectListener {
    void onDeselect();
}
