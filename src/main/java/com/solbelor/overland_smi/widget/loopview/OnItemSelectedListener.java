/*
 * Callback that a picker uses to report a selected position.
 */
package com.solbelor.overland_smi.widget.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
