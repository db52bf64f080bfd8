/*
 * Frame that hosts a UnityPlayer with a close button stacked over it. getPlayer exposes the
 * player, and a tap on the button calls the listener set through setListener.
 */
package com.bralanor.look.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralanor.look.R;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerLayout extends FrameLayout {
  private UnityPlayer mPlayer;
  private OnCloseListener mListener;

  public UnityPlayerLayout(Context context) {
    super(context);
    mPlayer = new UnityPlayer(context);
    addView(mPlayer);
    // The button is added after the player, so the FrameLayout draws it on top, at the default
    // top-start position.
    addView(createClose(context));
  }

  public UnityPlayer getPlayer() {
    return mPlayer;
  }

  public void setListener(OnCloseListener listener) {
    mListener = listener;
  }

  private View createClose(Context context) {
    ImageView imageView = new ImageView(context);
    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    lp.width = getResources().getDimensionPixelOffset(R.dimen.dp30);
    lp.height = getResources().getDimensionPixelOffset(R.dimen.dp30);
    // Padding is in raw pixels, not dp, so the icon's inset varies with screen density.
    imageView.setPadding(16, 16, 16, 16);
    imageView.setLayoutParams(lp);
    imageView.setImageResource(R.drawable.close_get_coupon);
    imageView.setOnClickListener(v -> {
      // With no listener set, a tap does nothing.
      if (mListener != null)
        mListener.close();
    });
    return imageView;
  }

  public interface OnCloseListener {
    void close();
  }
}
