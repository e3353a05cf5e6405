// Stand-in for the bravobit FFmpeg library: no encoder is available, so the input file (after "-i") is copied to the output path (last argument).
package nl.bravobit.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FFmpeg {
    private static final FFmpeg INSTANCE = new FFmpeg();

    public static FFmpeg getInstance(Context context) {
        return INSTANCE;
    }

    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int in = Arrays.asList(cmd).indexOf("-i") + 1;
                String message;
                boolean ok = false;
                if (in <= 0 || in >= cmd.length - 1 || !new File(cmd[in]).isFile()) {
                    message = "input file missing";
                } else {
                    try {
                        copy(new File(cmd[in]), new File(cmd[cmd.length - 1]));
                        message = "copied " + cmd[in] + " to " + cmd[cmd.length - 1];
                        ok = true;
                    } catch (Exception e) {
                        message = e.toString();
                    }
                }
                final boolean success = ok;
                final String result = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                    }
                });
            }
        }).start();
    }

    private static void copy(File from, File to) throws Exception {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
