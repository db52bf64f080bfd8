/*
 * Callback for item clicks and long clicks, with parent, view, data and position.
 */
package com.bralanor.look.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T data, int position);
    boolean onItemLongClick(ViewGroup parent, View view, T data, int position);
}
