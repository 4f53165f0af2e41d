/*
 * Exercises the ad event pipeline under Robolectric. EventManager sends each EventRecord to the
 * local server from SdkTestSupport, and when a send fails it registers a NetworkChangeReceiver for
 * connectivity changes. EventStore and DatabaseHelper are checked for what they keep, and
 * EventRecord and EventParams for their URL and JSON rules.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.vivo.device.NetworkTypeUtil;
import com.vivo.mobilead.SdkTestSupport;
import com.vivo.mobilead.cache.DatabaseHelper;
import com.vivo.mobilead.cache.EventParams;
import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.cache.EventStore;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Scans the receivers registered on the Robolectric application and returns true only for a
     * NetworkChangeReceiver whose filter has CONNECTIVITY_ACTION; the failing-send test polls it
     * through waitFor rather than checking once.
     */
    private boolean networkListened() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof NetworkChangeReceiver
                    && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reportsAnEventAndListensForTheNetworkWhenSendingFails() throws Exception {
        SdkTestSupport support = new SdkTestSupport(folder.getRoot(), "{}");
        SdkTestSupport.initSdk();
        // onNetworkConnected is called once before any report, and an IllegalArgumentException
        // from it is swallowed (per the variable's name, it comes from an earlier test's
        // application), so the test goes on either way.
        try {
            EventManager.getInstance().onNetworkConnected();
        } catch (IllegalArgumentException registeredInAnEarlierTestsApplication) {
        }
        EventRecord sent = new EventRecord(support.url + "/event?event=x", "tag");
        EventManager.getInstance().reportEvent(sent);
        // The first event goes out while the server is up, so waitFor ends once the server has
        // logged the path and query carried in the record's URL.
        SdkTestSupport.waitFor(() -> support.find("/event?event=x") != null);

        // Stopping the server makes the next send fail, which is the case that makes EventManager
        // start listening for the network.
        support.server.stop();
        EventManager.getInstance().reportEvent(new EventRecord(support.url + "/event?event=y", "tag"));
        SdkTestSupport.waitFor(this::networkListened);
        // the receiver stops at the hidden connectivity service name of NetworkTypeUtil
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast; the test expects a NullPointerException
        // whose top stack frame is in NetworkTypeUtil.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        assertEquals(NetworkTypeUtil.class.getName(), stop.getStackTrace()[0].getClassName());
    }

    @Test
    public void eventStoreStopsAtTheHiddenDatabaseName() throws Exception {
        SdkTestSupport.initSdk();
        EventRecord event = new EventRecord("http://127.0.0.1:1/e", "tag");
        // After a short wait the record still has id -1 and loadEvents returns nothing, so no row
        // was stored.
        EventStore.getInstance().insertEvent(event);
        Thread.sleep(300);
        assertEquals(-1, event.getId());
        assertTrue(EventStore.getInstance().loadEvents().isEmpty());
        // the database file's name is hidden (""): opening it fails before any SQL runs
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
    }

    @Test
    public void eventRecordRules() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        params.put("c", "");
        // replaceParams overwrites an existing key in place (a=0 becomes a=1), keeps keys it was
        // not given (x=y), appends new keys in the map's insertion order, and leaves out c, whose
        // value is empty.
        assertEquals("http://h/e?a=1&x=y&b=2", EventRecord.replaceParams("http://h/e?a=0&x=y", params));
        // With no query string, the first added pair opens one with ? and the rest follow joined
        // by &.
        assertEquals("http://h/e?a=1&b=2", EventRecord.replaceParams("http://h/e", params));

        // the ad type marker is hidden (""), so the first three characters of the url are taken
        EventRecord event = new EventRecord("abcdef", "tag");
        assertEquals("abc", event.parseAdType());
        // A URL shorter than three characters, such as ab, comes back whole.
        assertEquals("ab", new EventRecord("ab", "tag").parseAdType());
        // toString carries both the URL and the parsed ad type, each followed by a quote.
        assertTrue(event.toString().contains("abcdef'") && event.toString().contains("abc'"));

        EventParams eventParams = new EventParams();
        eventParams.setAppId("id");
        eventParams.setSource("src");
        // every key is hidden (""), so the last value written stays
        assertEquals("src", eventParams.toJson().getString(""));
    }
}
