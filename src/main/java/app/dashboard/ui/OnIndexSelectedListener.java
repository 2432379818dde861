/*
 * Single-method callback that takes an int index.
 */
package app.dashboard.ui;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
