/*
 * Stand-in for StickyDecoration (com.gavin.com.library.listener.PowerGroupListener): names the
 * group of each adapter position and makes the view drawn as that group's header.
 */
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {

    String getGroupName(int position);

    View getGroupView(int position);
}
