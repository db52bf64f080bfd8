/*
 * Binds IndexDelegate's two view fields to the views with ids stl and swipe_target inside the
 * given root, and clears them again on unbind.
 */
package com.bralanor.look.main.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bralanor.look.R;

public class IndexDelegate_ViewBinding implements Unbinder {
  private IndexDelegate target;

  @UiThread
  public IndexDelegate_ViewBinding(IndexDelegate target, View source) {
    this.target = target;

    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexDelegate target = this.target;
    // Clearing target right after this check makes a second unbind throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The delegate's own null checks on mSwipeToLoadLayout depend on the field being nulled here.
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
  }
}
