/*
 * Binds and clears the one container view of RecommendDelegate. The constructor looks up
 * ll_recommend in the given root and stores it in the delegate's field, and unbind sets that field
 * back to null.
 */
package com.bralanor.look.main.descover.page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class RecommendDelegate_ViewBinding implements Unbinder {
  private RecommendDelegate target;

  @UiThread
  public RecommendDelegate_ViewBinding(RecommendDelegate target, View source) {
    this.target = target;

    target.mLlRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'mLlRecommend'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendDelegate target = this.target;
    // unbind may run only once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlRecommend = null;
  }
}
