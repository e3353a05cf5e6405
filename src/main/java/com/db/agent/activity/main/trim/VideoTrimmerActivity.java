package com.db.agent.activity.main.trim;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.db.agent.R;
import com.db.agent.activity.main.video.CameraConfig;
import com.db.agent.base.BaseActivity;
import com.db.agent.common.ui.widget.trimmer.VideoTrimmerUtil;
import com.db.agent.common.ui.widget.trimmer.VideoTrimmerView;
import com.db.agent.common.util.T;
import com.db.agent.entity.EventBusBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import org.greenrobot.eventbus.EventBus;

/**
 * Trims a chosen video. "完成" writes the clip under CameraConfig.currentInputVideoPath, then posts
 * EventBusBean(trimSuccess, path) and EventBusBean(Event_ADD_VIDEO) so the caller takes it as its
 * current video and compresses it.
 */
public class VideoTrimmerActivity extends BaseActivity {
    @BindView(R.id.trimmerView)
    VideoTrimmerView trimmerView;

    private String videoPath;

    /**
     * The path goes in the "path" extra, and setData rejects a null path or one that is not a
     * file.
     */
    public static void call(Activity from, String videoPath) {
        Intent intent = new Intent(from, VideoTrimmerActivity.class);
        intent.putExtra("path", videoPath);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_video_trim;
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("视频裁剪");
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trim();
            }
        });
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected void setData() {
        videoPath = getIntent().getStringExtra("path");
        // Stops before loadVideo when the path is missing or is not a regular file.
        if (videoPath == null || !new File(videoPath).isFile()) {
            T.showShort(activity, "无法读取该视频");
            finish();
            return;
        }
        trimmerView.loadVideo(videoPath);
    }

    private void trim() {
        if (!trimmerView.isLongEnough()) {
            // Integer division of a millisecond value. For example, 3000 shows "3", and 3500 also
            // shows "3".
            T.showShort(activity, "视频时长不能少于" + VideoTrimmerUtil.MIN_SHOOT_DURATION / 1000 + "秒");
            return;
        }
        // Pauses playback before the trim so the preview stops while it runs.
        trimmerView.onVideoPause();
        // The name has one-second precision, so two trims in the same second get the same file
        // name.
        final String outPath = CameraConfig.ensureDir() + "trimmedVideo_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
        showLoading(false);
        VideoTrimmerUtil.trim(activity, videoPath, outPath, trimmerView.getStartMs(), trimmerView.getLengthMs(),
                new ExecuteBinaryResponseHandler() {
                    @Override
                    public void onSuccess(String message) {
                        hideLoading();
                        // The path event is posted before Event_ADD_VIDEO, so the receiver has the
                        // path when the add event comes.
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.trimSuccess, outPath));
                        EventBus.getDefault().post(new EventBusBean(EventBusBean.Event_ADD_VIDEO));
                        // The screen finishes only on success. On failure it stays open with the
                        // same selection.
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        T.showShort(activity, "视频裁剪失败");
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        trimmerView.onVideoPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the trimmer view after the activity's own teardown.
        trimmerView.onDestroy();
    }
}
