// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine is not
// part of this build: this is a plain black view saying that the VR player is not available.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        TextView text = new TextView(context);
        text.setText("VR player stand-in: the Unity engine is not included in this build");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
