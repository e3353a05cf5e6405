package com.db.agent.common.ui.widget.trimmer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

public class VideoTrimmerUtil {
    /** Shortest clip the trimmer allows, in ms; set from the server config. */
    public static long MIN_SHOOT_DURATION = 3000L;
    /** Longest clip the trimmer allows, in seconds; set from the server config. */
    public static int VIDEO_MAX_TIME = 15;

    /** Longest clip in ms, never below MIN_SHOOT_DURATION; 0 when there is no limit. */
    public static long maxDurationMs() {
        // With VIDEO_MAX_TIME 15 and MIN_SHOOT_DURATION 3000 this gives 15000. A VIDEO_MAX_TIME of
        // 0 or below means no limit.
        return VIDEO_MAX_TIME > 0 ? Math.max(VIDEO_MAX_TIME * 1000L, MIN_SHOOT_DURATION) : 0;
    }

    /** Cuts durationMs (0: up to the end) from startMs of inputPath into outputPath (stream copy, overwriting). */
    public static void trim(Context context, String inputPath, String outputPath, long startMs, long durationMs,
                            ExecuteBinaryResponseHandler handler) {
        // -ss placed before -i seeks the input. With stream copy the cut can only begin at a
        // keyframe, so the start may shift.
        List<String> cmd = new ArrayList<>(Arrays.asList("-ss", seconds(startMs)));
        if (durationMs > 0)
            cmd.addAll(Arrays.asList("-t", seconds(durationMs)));
        // -avoid_negative_ts 1 shifts output timestamps so they are non-negative after the seek.
        cmd.addAll(Arrays.asList("-i", inputPath, "-c", "copy", "-avoid_negative_ts", "1", "-y", outputPath));
        FFmpeg.getInstance(context).execute(cmd.toArray(new String[cmd.size()]), handler);
    }

    private static String seconds(long ms) {
        // Locale.US keeps a dot as the decimal separator; 1500 ms becomes "1.500".
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
