package com.vivo.mobilead.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.util.VADLog;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        this(context.getApplicationContext(), XorStringDecoder.decode("", ""));
    }

    public DatabaseHelper(Context context, String name) {
        this(context, name, 4);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VADLog.i(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", ""));
        try {
            createTables(db);
        } catch (Exception e) {
            VADLog.e(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", "") + e);
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VADLog.i(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", "") + oldVersion
                        + XorStringDecoder.decode("", "") + newVersion);
        if (newVersion > oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VADLog.i(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", "") + oldVersion
                        + XorStringDecoder.decode("", "") + newVersion);
        if (newVersion < oldVersion) {
            dropTables(db);
            onCreate(db);
        }
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(XorStringDecoder.decode(
                "",
                ""));
    }

    private void dropTables(SQLiteDatabase db) {
        try {
            db.execSQL(XorStringDecoder.decode("", ""));
        } catch (Exception e) {
            VADLog.e(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", "") + e);
        }
    }
}
