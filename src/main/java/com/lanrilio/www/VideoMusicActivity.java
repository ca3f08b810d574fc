package com.lanrilio.www;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.lanrilio.www.bean.MusicInfo;

import java.io.IOException;

/**
 * Music picker: VideoMusicFragment lists the music; one entry can be selected, played from its
 * left trim point, paused and trimmed, and setMusic hands it back to the caller.
 */
public class VideoMusicActivity extends FragmentActivity {
    /** Result extras: the selected file's local path and its trim points in seconds. */
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_LEFT = "left";
    public static final String EXTRA_RIGHT = "right";

    private MusicInfo mSelectedMusicInfo;
    private MusicInfo mPlayingMusicInfo;
    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_activity_video_music);
    }

    @Override
    protected void onDestroy() {
        stopPlayback();
        super.onDestroy();
    }

    /** Keeps the entry when it was selected, none when it was deselected, and stops playback. */
    public void select(MusicInfo item) {
        mSelectedMusicInfo = item.selected ? item : null;
        stopPlayback();
    }

    /** Plays the entry's file from its left trim point when item.playing, else pauses it. */
    public void setPlayOrPause(MusicInfo item) {
        if (!item.playing) {
            if (mPlayer != null && mPlayingMusicInfo == item) mPlayer.pause();
            return;
        }
        try {
            if (mPlayingMusicInfo != item) {
                stopPlayback();
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(item.localPath);
                mPlayer.prepare();
                mPlayingMusicInfo = item;
            }
            mPlayer.seekTo(item.leftDuration * 1000);
            mPlayer.start();
        } catch (IOException e) {
            Log.e("VideoMusicActivity", "cannot play " + item.localPath, e);
            stopPlayback();
        }
    }

    /** Moves the playing entry to its new left trim point. */
    public void resetMusicOffset() {
        if (mPlayer != null && mPlayingMusicInfo.playing) {
            mPlayer.seekTo(mPlayingMusicInfo.leftDuration * 1000);
        }
    }

    /** Hands the selected entry back to the caller and finishes. */
    public void setMusic() {
        if (mSelectedMusicInfo == null) return;
        Intent data = new Intent();
        data.putExtra(EXTRA_PATH, mSelectedMusicInfo.localPath);
        data.putExtra(EXTRA_LEFT, mSelectedMusicInfo.leftDuration);
        data.putExtra(EXTRA_RIGHT, mSelectedMusicInfo.rightDuration);
        setResult(RESULT_OK, data);
        finish();
    }

    private void stopPlayback() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mPlayingMusicInfo != null) {
            mPlayingMusicInfo.playing = false;
            mPlayingMusicInfo = null;
        }
    }
}
