/*
 * Single-method callback that receives the clicked View.
 */
package com.bralanor.look.listener;

import android.view.View;

public interface OnViewClick {
    void click(View v);
}
