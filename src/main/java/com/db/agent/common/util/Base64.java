package com.db.agent.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Base64 {
    /** The whole file as one line of standard Base64 (no line breaks). */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        // The whole file is held in memory, and the int cast assumes it is under 2 GB.
        byte[] buf = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                // If the file shrinks while being read, this throws instead of encoding trailing
                // zero bytes.
                if (n < 0) throw new IOException("short read: " + path);
                off += n;
            }
        } finally {
            in.close();
        }
        return android.util.Base64.encodeToString(buf, android.util.Base64.NO_WRAP);
    }
}
