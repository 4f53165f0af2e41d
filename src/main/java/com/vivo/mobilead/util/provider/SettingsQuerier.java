/*
 * Reads one string from a content provider. queryValue picks a URI by type, appending arg for
 * types 1 and 2, and queries it. It returns the named column of the first row, or null when the
 * query yields no cursor or no rows.
 */
package com.vivo.mobilead.util.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

public class SettingsQuerier {
    private Context context;

    public SettingsQuerier(Context context) {
        this.context = context;
    }

    public String queryValue(int type, String arg) {
        Uri uri = null;
        switch (type) {
            case 0:
                uri = Uri.parse(XorStringDecoder.decode("", ""));
                break;
            case 1:
                uri = Uri.parse(XorStringDecoder.decode("", "") + arg);
                break;
            case 2:
                uri = Uri.parse(XorStringDecoder.decode("", "") + arg);
                break;
            case 3:
                uri = Uri.parse(XorStringDecoder.decode("", ""));
                break;
        }
        String result = null;
        // No projection, selection or sort order is given, so the provider decides which columns
        // and rows come back.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read; any later rows are ignored.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(XorStringDecoder.decode("", "")));
            }
            // Close errors are swallowed so they cannot replace a result that was already read.
            try {
                cursor.close();
            } catch (Exception e) {
            }
        } else {
            // 查询失败
            XorStringDecoder.decode("", "");
            XorStringDecoder.decode("", "");
        }
        return result;
    }
}
