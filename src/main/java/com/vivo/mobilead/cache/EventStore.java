package com.vivo.mobilead.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class EventStore {

    private static volatile EventStore instance;

    private DatabaseHelper helper;
    private SQLiteDatabase database;
    private HandlerThread handlerThread;
    private Handler handler;
    private AtomicInteger openCount = new AtomicInteger();

    public static EventStore getInstance() {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        return instance;
    }


    public synchronized void init(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
        handlerThread = new HandlerThread(XorStringDecoder.decode("", ""));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }


    public void insertEvent(final EventRecord event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                VADLog.w(XorStringDecoder.decode("", ""),
                        XorStringDecoder.decode("", "") + System.currentTimeMillis());
                if (event == null) return;
                try {
                    VADLog.w(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("", "") + event.getEventUrl()
                                    + XorStringDecoder.decode("", "") + event.getSourceTag()
                                    + XorStringDecoder.decode("", "") + event.getExtraThree());
                    long eventId = openDatabase().insert(XorStringDecoder.decode("", ""),
                            null, toContentValues(event));
                    event.setId(eventId);
                    VADLog.w(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("", "") + System.currentTimeMillis());
                } catch (Exception e) {
                    VADLog.e(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("", "") + e);
                } finally {
                    closeDatabase();
                }
             }
        });

    }


    public List<EventRecord> loadEvents() {
        List<EventRecord> events = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryEvents(openDatabase());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int eventState = cursor.getInt(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    if (eventState < 0) {
                        eventState = 5;
                    }
                    eventState += 1;
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    String url = cursor.getString(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    String tag = cursor.getString(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    long timeInMill = cursor.getLong(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    int retryCount = cursor.getInt(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    String extra1 = cursor.getString(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    String extra2 = cursor.getString(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    String extra3 = cursor.getString(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    int priority = cursor.getInt(cursor.getColumnIndexOrThrow(
                            XorStringDecoder.decode("", "")));
                    EventRecord eventRecord = new EventRecord(url, tag, timeInMill, retryCount, eventState, id);
                    eventRecord.setExtraOne(extra1);
                    eventRecord.setExtraTwo(extra2);
                    eventRecord.setExtraThree(extra3);
                    eventRecord.setStatus(status);
                    eventRecord.setPriority(priority);
                    events.add(eventRecord);
                }
            } else {
                VADLog.e(XorStringDecoder.decode("", ""),
                        XorStringDecoder.decode("", ""));
            }
        } catch (Exception e) {
            VADLog.e(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("",
                            ""), e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    VADLog.e(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("",
                                    ""), e);
                }
            }
            closeDatabase();
        }
        VADLog.d(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", "")
                        + events.size());
        return events;
    }


    public void updateEvent(final EventRecord event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event == null) return;
                try {
                    VADLog.d(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("", "") + event.getEventUrl()
                                    + XorStringDecoder.decode("", "") + event.getSourceTag()
                                    + XorStringDecoder.decode("", "") + event.getId()
                                    + XorStringDecoder.decode("", "") + event.getState());
                    SQLiteDatabase database = openDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(XorStringDecoder.decode("", ""), event.getState());
                    String selection = XorStringDecoder.decode("", "") + event.getId();
                    int update = database.update(XorStringDecoder.decode("", ""),
                            contentValues, selection, null);
                    VADLog.d(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("", "") + event.getId()
                                    + XorStringDecoder.decode("", "") + (update > 0));
                } catch (Exception e) {
                    VADLog.e(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("", "") + e);
                } finally {
                    closeDatabase();
                }
            }
        });

    }


    public void deleteEvent(final EventRecord event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event == null) return;
                try {
                    VADLog.d(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("", "") + event.getEventUrl()
                                    + XorStringDecoder.decode("", "") + event.getSourceTag()
                                    + XorStringDecoder.decode("", "") + event.getId()
                                    + XorStringDecoder.decode("", "") + event.getState());
                    SQLiteDatabase database = openDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(XorStringDecoder.decode("", ""), 2);
                    String selection = XorStringDecoder.decode("", "") + event.getId();
                    int delete = database.delete(XorStringDecoder.decode("", ""),
                            selection, null);
                    VADLog.d(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("", "")
                                    + event.getId()
                                    + XorStringDecoder.decode("", "") + (delete > 0));
                } catch (Exception e) {
                    VADLog.e(XorStringDecoder.decode("", ""),
                            XorStringDecoder.decode("", "") + e);
                } finally {
                    closeDatabase();
                }

            }
        });

    }

    private ContentValues toContentValues(EventRecord eventRecord) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getEventUrl());
        contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getReportCount());
        contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getTimestamp());
        contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getState());
        contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getSourceTag());
        contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getExtraOne());
        contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getExtraTwo());
        contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getStatus());
        contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getPriority());
        if (!TextUtils.isEmpty(eventRecord.getExtraThree())) {
            contentValues.put(XorStringDecoder.decode("", ""), eventRecord.getExtraThree());
        }
        return contentValues;
    }

    // Reference-counted open: only the first caller actually opens the database.
    private synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            VADLog.w(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", ""));
            return null;
        }
        int count = openCount.incrementAndGet();
        if (count == 1) {
            database = helper.getWritableDatabase();
        }
        return database;

    }

    // Closes the database once the last open reference is released.
    private synchronized void closeDatabase() {
        if (helper == null) {
            VADLog.w(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", ""));
            return;
        }
        if (database == null) {
            VADLog.w(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", ""));
            openCount.decrementAndGet(); // the open failed, so its count is given back
            return;
        }
        int count = openCount.decrementAndGet();
        if (count == 0) {
            database.close();
            database = null;
        }

    }

    private Cursor queryEvents(SQLiteDatabase db) {
        String selection = new StringBuffer()
                .append(XorStringDecoder.decode("", ""))
                .append(XorStringDecoder.decode("", ""))
                .toString();
        return db.query(XorStringDecoder.decode("", ""), null, selection,
                null, null, null, null);
    }
}
