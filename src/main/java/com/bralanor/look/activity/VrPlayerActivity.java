/*
 * Full-screen activity whose entire content is a UnityPlayerLayout; the screen is kept awake while
 * it shows, and the activity finishes when the layout reports a close.
 */
package com.bralanor.look.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.bralanor.look.ui.UnityPlayerLayout;

/**
 * VR (dual-screen) player: the Unity player under its close button, which closes the screen.
 */
public class VrPlayerActivity extends AppCompatActivity {
    /** 播放子项 (VideoDetail.VideoItemsBean) */
    public static final String KEY_ITEM = "KEY_ITEM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are added before setContentView, hiding the status bar and keeping the screen
        // on while the player runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        UnityPlayerLayout layout = new UnityPlayerLayout(this);
        layout.setListener(new UnityPlayerLayout.OnCloseListener() {
            @Override
            public void close() {
                finish();
            }
        });
        setContentView(layout);
    }
}
