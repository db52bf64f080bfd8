/*
 * Wires MapChooseFragment's four TextView fields to the layout and routes clicks on the three map
 * options to its onMapClick. Each clickable view is also kept in a field so that unbind can remove
 * its listener. The no-map label is bound as a field only and gets no click handling.
 */
package com.bralanor.look.main.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralanor.look.R;

public class MapChooseFragment_ViewBinding implements Unbinder {
  private MapChooseFragment target;

  private View gaoDeMapView;

  private View tengXunMapView;

  private View baiduMapView;

  @UiThread
  public MapChooseFragment_ViewBinding(final MapChooseFragment target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and then cast. A missing id or a view that is not a TextView fails
    // here, with the field and method named in the error message.
    view = Utils.findRequiredView(source, R.id.tv_gaode_map, "field 'mTvGaoDeMap' and method 'onMapClick'");
    target.mTvGaoDeMap = Utils.castView(view, R.id.tv_gaode_map, "field 'mTvGaoDeMap'", TextView.class);
    gaoDeMapView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a rapid double tap does not call onMapClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tengxun_map, "field 'mTvTengXunMap' and method 'onMapClick'");
    target.mTvTengXunMap = Utils.castView(view, R.id.tv_tengxun_map, "field 'mTvTengXunMap'", TextView.class);
    tengXunMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_baidu_map, "field 'mTvBaiDuMap' and method 'onMapClick'");
    target.mTvBaiDuMap = Utils.castView(view, R.id.tv_baidu_map, "field 'mTvBaiDuMap'", TextView.class);
    baiduMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMapClick(p0);
      }
    });
    target.mTvNoMap = Utils.findRequiredViewAsType(source, R.id.tv_no_map, "field 'mTvNoMap'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGaoDeMap = null;
    target.mTvTengXunMap = null;
    target.mTvBaiDuMap = null;
    target.mTvNoMap = null;

    // Removing the listeners releases their reference to the fragment, since each anonymous
    // listener captures target.
    gaoDeMapView.setOnClickListener(null);
    gaoDeMapView = null;
    tengXunMapView.setOnClickListener(null);
    tengXunMapView = null;
    baiduMapView.setOnClickListener(null);
    baiduMapView = null;
  }
}
