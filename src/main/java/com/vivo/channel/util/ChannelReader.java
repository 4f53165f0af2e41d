/*
 * Returns the trimmed apk comment, or "" when there is none or the file cannot be read. For
 * example, a comment of " abc\n" gives "abc". The try-with-resources closes the zip in either
 * case.
 */
package com.vivo.channel.util;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/** Reads the channel that the distributor wrote into the comment of the app's apk; "" without one. */
public class ChannelReader {
    public static String readChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
