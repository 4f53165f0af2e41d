/*
 * Reports SDK events as store-and-forward. Each event is written to EventStore on the caller's
 * thread and then sent on WorkerThread. A failed send keeps the record and registers one
 * NetworkChangeReceiver. onNetworkConnected unregisters that receiver, and reportPendingEvents
 * resends all stored events. Until getCtx() returns a context, events are neither stored nor sent.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.cache.EventStore;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stores each event in EventStore, sends it to its url, then deletes it or, when sending fails, updates it
 * and listens for the network to come back to send the pending ones.
 */
public class EventManager {
    private static final String TAG = "EventManager";
    private static final EventManager instance = new EventManager();
    /**
     * Non-null exactly while a receiver is registered. It is changed only under the instance lock,
     * together with receiverContext, which keeps the context the receiver was registered on so it
     * is unregistered from that same context.
     */
    private NetworkChangeReceiver networkReceiver;
    private Context receiverContext;

    public static EventManager getInstance() {
        return instance;
    }

    /** Sets the query parameter key of the url to value, adding it when the url has none. */
    public static String replaceUrlParam(String url, String key, String value) {
        // Pattern.quote makes the key match literally, and only its first occurrence is replaced.
        // For example, url "/p?a=1&b=2" with key "b" and value "9" gives "/p?a=1&b=9", and a
        // fragment after the value is kept.
        Matcher matcher = Pattern.compile("([?&]" + Pattern.quote(key) + "=)[^&#]*").matcher(url);
        if (matcher.find()) {
            return url.substring(0, matcher.start()) + matcher.group(1) + value + url.substring(matcher.end());
        }
        // Appended when absent: "/p" becomes "/p?b=9" and "/p?a=1" becomes "/p?a=1&b=9". The value
        // is inserted as given, without URL encoding.
        return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
    }

    /** Reports an event of the SDK to the ad server's /event url. */
    public void reportServerEvent(String name, Map<String, String> params) {
        reportEvent(new EventRecord(EventRecord.replaceParams(Constants.getServerUrl() + "/event?event=" + name, params), name));
    }

    public void reportEvent(final EventRecord event) {
        if (VivoAdManager.getInstance().getCtx() == null) {
            return;
        }
        // Stored before sending, so a failed or interrupted send leaves the record for
        // reportPendingEvents.
        EventStore.getInstance().insertEvent(event);
        // Network access stays off the calling thread, which may be the main thread.
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                send(event);
            }
        });
    }

    public void reportPendingEvents() {
        if (VivoAdManager.getInstance().getCtx() == null) {
            return;
        }
        WorkerThread.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Each stored event is sent in turn. A success deletes it, and a failure updates
                // it and keeps or registers the single receiver.
                for (EventRecord event : EventStore.getInstance().loadEvents()) {
                    send(event);
                }
            }
        });
    }

    public synchronized void onNetworkConnected() {
        if (networkReceiver != null) {
            NetworkChangeReceiver receiver = networkReceiver;
            // The field is cleared before unregistering, so a send that fails after this registers
            // a fresh receiver.
            networkReceiver = null;
            receiverContext.unregisterReceiver(receiver);
        }
    }

    private void send(EventRecord event) {
        try {
            // Only an IOException counts as a failed send. The record is deleted only after fetch
            // returns.
            RequestTaskUtil.fetch(event.getEventUrl());
            EventStore.getInstance().deleteEvent(event);
        } catch (IOException e) {
            VADLog.w(TAG, "event not sent: " + e.getMessage());
            EventStore.getInstance().updateEvent(event);
            listenForNetwork();
        }
    }

    private synchronized void listenForNetwork() {
        // Registers at most one receiver, however many sends fail, because this check and
        // onNetworkConnected share the instance lock.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            receiverContext = VivoAdManager.getInstance().getCtx();
            receiverContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
