package com.db.agent.common.ui.widget.trimmer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

/**
 * Plays a clip and lets the user choose the part to keep: one SeekBar for the start and one for
 * the length, held between VideoTrimmerUtil.MIN_SHOOT_DURATION and VIDEO_MAX_TIME. Playback loops
 * over the chosen part.
 */
public class VideoTrimmerView extends LinearLayout implements IVideoTrimmerView {
    private final VideoView videoView;
    private final TextView info;
    private final SeekBar startBar;
    private final SeekBar lengthBar;
    /** Length of the whole clip in ms, 0 while unknown. */
    private long videoMs;
    private long startMs;
    /** Chosen length in ms; 0 means up to the end. */
    private long lengthMs;
    /**
     * Polls every 200 ms and reschedules itself; only removeCallbacks stops it. Once playback
     * passes the end of the chosen part it jumps back to startMs, so the part can overrun by up to
     * one poll.
     */
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying() && lengthMs > 0 && videoView.getCurrentPosition() >= startMs + lengthMs)
                videoView.seekTo((int) startMs);
            postDelayed(this, 200);
        }
    };

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        FrameLayout box = new FrameLayout(context);
        videoView = new VideoView(context);
        box.addView(videoView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Tapping toggles playback. play() always restarts at startMs, not where playback paused.
        box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying())
                    onVideoPause();
                else
                    play();
            }
        });
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        info = label("");
        label("开始");
        startBar = bar();
        label("时长");
        lengthBar = bar();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration from readDuration wins. The player's value is used only when that
                // gave 0, and the bars are then set up once, resetting start and length.
                if (videoMs <= 0 && mp.getDuration() > 0) {
                    videoMs = mp.getDuration();
                    setupBars();
                }
                // Playback starts every time the player is prepared.
                play();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the part runs to the clip's end, the natural completion restarts playback
                // from startMs.
                play();
            }
        });
    }

    private TextView label(String text) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad * 2, pad, pad * 2, 0);
        addView(tv);
        return tv;
    }

    private SeekBar bar() {
        SeekBar bar = new SeekBar(getContext());
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from updateLength arrive with fromUser false and are ignored;
                // otherwise the bars would feed back into each other.
                if (!fromUser)
                    return;
                if (seekBar == startBar) {
                    // startBar progress is ms from the clip start. lengthBar progress is ms above
                    // MIN_SHOOT_DURATION: progress 2000 with a 3000 minimum means 5000 ms.
                    startMs = progress;
                    // A later start shrinks the room left, so the length is re-clamped before
                    // seeking.
                    updateLength();
                    videoView.seekTo((int) startMs);
                } else {
                    lengthMs = VideoTrimmerUtil.MIN_SHOOT_DURATION + progress;
                    updateInfo();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public void loadVideo(String path) {
        videoMs = readDuration(path);
        // When the duration is unknown, setupBars keeps this length: the maximum allowed, or 0 for
        // up to the end.
        lengthMs = VideoTrimmerUtil.maxDurationMs();
        setupBars();
        videoView.setVideoPath(path);
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Resets start to 0. When the duration is known it also resets the length to the largest
     * allowed. Bars stay disabled for an unknown or too-short clip. For a 10000 ms clip with a
     * 3000 minimum, the start ranges from 0 to 7000.
     */
    private void setupBars() {
        startMs = 0;
        boolean usable = videoMs > 0 && isLongEnough();
        startBar.setEnabled(usable);
        lengthBar.setEnabled(usable);
        startBar.setMax(usable ? (int) (videoMs - VideoTrimmerUtil.MIN_SHOOT_DURATION) : 0);
        startBar.setProgress(0);
        if (videoMs > 0)
            lengthMs = Long.MAX_VALUE;
        updateLength();
    }

    /** Keeps the length within the limits and the rest of the clip after startMs. */
    private void updateLength() {
        if (videoMs > 0) {
            long max = VideoTrimmerUtil.maxDurationMs();
            long cap = videoMs - startMs;
            if (max > 0 && max < cap)
                cap = max;
            // The length is at most the cap and at least MIN_SHOOT_DURATION, unless less clip
            // remains. Example: clip 20000, max 15000, start 10000, min 3000. The cap is 10000,
            // the length stays between 3000 and 10000, and the length bar max is 7000.
            lengthMs = Math.max(Math.min(lengthMs, cap), Math.min(VideoTrimmerUtil.MIN_SHOOT_DURATION, cap));
            lengthBar.setMax((int) Math.max(0, cap - VideoTrimmerUtil.MIN_SHOOT_DURATION));
            lengthBar.setProgress((int) Math.max(0, lengthMs - VideoTrimmerUtil.MIN_SHOOT_DURATION));
        }
        updateInfo();
    }

    private void updateInfo() {
        // A known too-short clip shows the minimum-length warning instead of the selection.
        if (videoMs > 0 && !isLongEnough())
            info.setText(String.format(Locale.getDefault(), "视频时长不能少于%d秒", VideoTrimmerUtil.MIN_SHOOT_DURATION / 1000));
        else
            info.setText(String.format(Locale.getDefault(), "开始 %.1f秒　时长 %s", startMs / 1000f,
                    lengthMs > 0 ? String.format(Locale.getDefault(), "%.1f秒", lengthMs / 1000f) : "至结尾"));
    }

    /** false when the clip is known to be shorter than MIN_SHOOT_DURATION. */
    public boolean isLongEnough() {
        return videoMs <= 0 || videoMs >= VideoTrimmerUtil.MIN_SHOOT_DURATION;
    }

    public long getStartMs() {
        return startMs;
    }

    /** Chosen length in ms; 0 means up to the end of the clip. */
    public long getLengthMs() {
        return lengthMs;
    }

    /**
     * Any pending poll is removed first, so only one loop runs at a time.
     */
    private void play() {
        videoView.seekTo((int) startMs);
        videoView.start();
        removeCallbacks(loop);
        post(loop);
    }

    /**
     * Stops the poll as well; play() starts it again.
     */
    public void onVideoPause() {
        removeCallbacks(loop);
        if (videoView.isPlaying())
            videoView.pause();
    }

    @Override
    public void onDestroy() {
        removeCallbacks(loop);
        videoView.stopPlayback();
    }
}
