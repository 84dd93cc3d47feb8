/*
 * Returns a per-installation identifier. On the first call it writes a random UUID string to a
 * file in the app's files directory, and every call reads that file back whole. The method is
 * synchronized so two threads cannot both find the file missing and write different ids.
 */
package com.prirovio.activity;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * The id of this installation of the app: made once at random and kept in the app's files folder,
 * so that it stays the same until the app is uninstalled or its data cleared.
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";

    public static synchronized String id(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            // The file is written only once. Later calls and later launches reuse the stored text,
            // which is why DeviceTest gets the same 36-character id twice.
            if (!installation.exists()) {
                FileOutputStream out = new FileOutputStream(installation);
                try {
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            RandomAccessFile in = new RandomAccessFile(installation, "r");
            try {
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                return new String(bytes, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // I/O failures reach the caller as unchecked exceptions, so the method never returns a
            // partial id.
            throw new RuntimeException(e);
        }
    }
}
