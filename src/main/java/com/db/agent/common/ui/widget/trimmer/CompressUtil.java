/*
 * Compresses a video by running FFmpeg (H.264 at CRF 30, superfast preset, MP3 audio, one thread),
 * clearing any old output file first and reporting start, success or failure to the caller's
 * listener.
 */
package com.db.agent.common.ui.widget.trimmer;

import android.content.Context;

import java.io.File;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

public class CompressUtil {

    public interface CompressListener {
        void onSuccess(String outputPath);

        void onStart();

        void onFailure();
    }


    public static void compressVideo(Context context, String inputPath,
                                     final String outPutFileCompress,
                                     final CompressListener compressListener) {

        // The output path must stay the final argument, because FFmpeg takes a trailing name as
        // the output file; -y lets it overwrite without prompting.
        String[] commands = new String[]{
                "-threads", "1", "-i", inputPath, "-c:v", "libx264", "-crf", "30",
                "-preset", "superfast", "-y", "-acodec", "libmp3lame",

                outPutFileCompress};
        File mTargetFile = new File(outPutFileCompress);
        if (mTargetFile.exists()) {
            mTargetFile.delete();
        }
        compressListener.onStart();
        // After onStart the listener gets either onSuccess or onFailure.
        FFmpeg.getInstance(context).execute(commands, new ExecuteBinaryResponseHandler() {

            @Override
            public void onSuccess(String message) {
                super.onSuccess(message);
                // Passes the caller's own output path on, not FFmpeg's message.
                compressListener.onSuccess(outPutFileCompress);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // FFmpeg's failure message is dropped, so the listener learns no reason.
                compressListener.onFailure();
            }
        });
    }

}
