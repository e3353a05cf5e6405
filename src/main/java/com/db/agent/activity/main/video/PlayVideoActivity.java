package com.db.agent.activity.main.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/** Plays the local video in extra "path", titled with extra "type". */
public class PlayVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        JzvdStd player = new JzvdStd(this);
        root.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        String path = getIntent().getStringExtra("path");
        // Without "path", the file named by "currentVideoName" in the video directory is played.
        if (path == null)
            path = CameraConfig.currentInputVideoPath + getIntent().getStringExtra("currentVideoName");
        String type = getIntent().getStringExtra("type");
        // With no "type" extra the title is an empty string.
        player.setUp(path, type == null ? "" : type);
        player.startVideo();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled back itself, as when leaving full
        // screen, and the activity then stays.
        if (Jzvd.backPress())
            return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released on pause, so returning to the screen does not resume playback.
        Jzvd.releaseAllVideos();
    }
}
