/*
 * Binds DiscoverDelegate's mMagicIndicator to the R.id.magic_indicator view when constructed and
 * clears it in unbind. findRequiredViewAsType throws if that view is missing or of another type.
 */
package com.bralanor.look.main.descover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralanor.look.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DiscoverDelegate_ViewBinding implements Unbinder {
  private DiscoverDelegate target;

  @UiThread
  public DiscoverDelegate_ViewBinding(DiscoverDelegate target, View source) {
    this.target = target;

    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverDelegate target = this.target;
    // unbind may run only once, because it nulls target and a second call then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
  }
}
