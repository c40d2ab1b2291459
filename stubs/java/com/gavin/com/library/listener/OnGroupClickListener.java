/*
 * Stand-in for StickyDecoration (com.gavin.com.library.listener.OnGroupClickListener): told when
 * a group header is tapped - the adapter position of the group's first row and the id of the
 * header view.
 */
package com.gavin.com.library.listener;

public interface OnGroupClickListener {
    void onClick(int position, int id);
}
