/*
 * ButterKnife binding for LauncherDelegate: the constructor looks up R.id.image in the root view
 * and stores it in mImageView, failing if it is absent or not an AppCompatImageView; unbind clears
 * it once.
 */
package com.bralanor.look.launcher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class LauncherDelegate_ViewBinding implements Unbinder {
  private LauncherDelegate target;

  @UiThread
  public LauncherDelegate_ViewBinding(LauncherDelegate target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LauncherDelegate target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}
