package com.bralanor.look.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.look.R;
import com.bralanor.look.main.index.entity.PlayComplete;
import com.bralanor.look.main.index.entity.VideoDetail;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen player of one episode, started from the resume position; when the episode ends or
 * the screen is closed it posts PlayComplete(position, duration) in ms, once.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    /** 播放子项 (VideoDetail.VideoItemsBean) */
    public static final String KEY_ITEM = "KEY_ITEM";
    /** 开始播放位置 (ms) */
    public static final String KEY_POSITION = "KEY_POSITION";

    private VideoView mVideoView;
    private VideoDetail.VideoItemsBean mItem;
    /**
     * Milliseconds. It is updated when the screen is left, so playback resumes from there.
     */
    private long mStartPosition;
    /**
     * True only between onPrepared and the next pause. While false, the player's position and
     * duration are not read.
     */
    private boolean mPrepared = false;
    /**
     * Guards report, so at most one PlayComplete is posted per screen.
     */
    private boolean mReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        mItem = (VideoDetail.VideoItemsBean) getIntent().getSerializableExtra(KEY_ITEM);
        mStartPosition = getIntent().getLongExtra(KEY_POSITION, 0);
        if (mItem == null || TextUtils.isEmpty(mItem.url)) {
            // Nothing was played, so nothing is reported.
            mReported = true;
            ToastUtils.showShort("无效播放地址");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(mItem.title);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // An episode watched to its end starts again from the beginning.
                if (mStartPosition >= mVideoView.getDuration() - 1000) {
                    mStartPosition = 0;
                }
                mVideoView.seekTo((int) mStartPosition);
                mVideoView.start();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                long duration = getDuration();
                report(duration, duration);
                finish();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.showShort("视频播放失败");
                // Returning true marks the error handled, so VideoView shows no dialog of its own
                // and calls no completion. The screen stays open until closed.
                return true;
            }
        });
        mVideoView.setVideoPath(mItem.url);
    }

    /** The player's length once it knows it, the episode's own length before. */
    private long getDuration() {
        int duration = mPrepared ? mVideoView.getDuration() : -1;
        // Before preparing, or when the player reports 0 or less, the episode's times is used, and
        // a negative times becomes 0.
        return duration > 0 ? duration : Math.max(mItem.times, 0);
    }

    private void report(long position, long duration) {
        if (mReported) {
            return;
        }
        mReported = true;
        EventBus.getDefault().post(new PlayComplete(position, duration));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when onCreate returned early for a missing URL.
        if (mVideoView == null) {
            return;
        }
        if (isFinishing()) {
            // Closed before the end: the position reached, or the resume position if playing never
            // started.
            report(mPrepared ? mVideoView.getCurrentPosition() : mStartPosition, getDuration());
            mVideoView.stopPlayback();
        } else {
            // Leaving the screen releases the surface and the player: it prepares again on return
            // and goes on from here.
            mStartPosition = mPrepared ? mVideoView.getCurrentPosition() : mStartPosition;
            mPrepared = false;
            mVideoView.pause();
        }
    }
}
