/*
 * Stand-in for AlertView (com.bigkoo.alertview.OnItemClickListener): told which button of an
 * AlertView was tapped (the AlertView itself, then the position; cancel is -1).
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
