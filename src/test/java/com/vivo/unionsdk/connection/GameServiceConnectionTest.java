/*
 * Checks how ConnectionManager finds, binds and talks to the host's game service, using
 * Robolectric's package-manager and bind-service shadows. installService makes the service's
 * package visible, and ServiceCalls plays the bound service, recording the calls it gets and
 * keeping the pay callbacks so tests can send results back. The manager's state is checked as a
 * raw number: 4 with no service installed, 3 after failed binds, 0 once bound and 1 after a
 * disconnect.
 */
package com.vivo.unionsdk.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.ConnectionStatus;
import com.vivo.unionsdk.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameServiceConnectionTest {

    /** The game service's names are hidden strings, so it is found under "". */
    private static final ComponentName SERVICE = new ComponentName("", "");

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the host's game service would receive, for tests that let a bind succeed. */
    static class ServiceCalls extends ExecuteServiceAIDL.Stub {
        /**
         * Kept from registerCallBack so tests can send the service's pay results back into the
         * SDK.
         */
        IPayAndRechargeCallBack payCallBack;
        ISinglePayCallBack singlePayCallBack;
        /**
         * Every call as a string: the method name with its mode and version where given, or the
         * command and its params for sendCommand.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void registerCallBack(String pkg, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation,
                ISinglePayCallBack singlePay) {
            payCallBack = pay;
            singlePayCallBack = singlePay;
            calls.add("registerCallBack");
        }

        @Override
        public void registerClient(IClient client, String pkg, String appId, int mode, int sdkVersion) {
            calls.add("registerClient " + mode + " " + sdkVersion);
        }

        @Override
        public void registerProcessDeath(IBinder token, String pkg) {
            calls.add("registerProcessDeath");
        }

        @Override
        public void sendCommand(String pkg, String command, String params) {
            calls.add(command + " " + params);
        }
    }

    /**
     * Registers a package named after SERVICE with the given versionCode, so the connection code
     * finds the game service installed.
     */
    private void installService(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE.getPackageName();
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * After initSdk, 100 ms of main-looper time lets the bind and the registrations that follow it
     * finish before the ConnectionManager is read.
     */
    private ConnectionManager startSdk() {
        VivoUnionSDK.initSdk(app, "", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return SdkManager.getInstance().getConnectionManager();
    }

    @Test
    public void appStartWithoutGameServiceFallsBackAndReportsUnavailable() {
        // Without the service package, the manager SdkManager already holds sits at state 4 with
        // no strategy, ConnectionStatus agrees, and the first DataReporter line records the 4.
        ConnectionManager manager = SdkManager.getInstance().getConnectionManager();
        assertEquals(4, manager.getState());
        assertNull(manager.getStrategy());
        assertEquals(4, ConnectionStatus.getInstance().getState());
        // the toast's text is a hidden string resource name
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals("{=4} mode=0 package=" + app.getPackageName() + " transNo=null",
                ShadowLog.getLogsForTag("DataReporter").get(0).msg);
    }

    @Test
    public void unbindableServiceIsRetriedThenReportedFailed() {
        installService(700);
        // Binds are declared to fail; connect then picks a ServiceStrategy and starts an activity
        // aimed at SERVICE.
        shadowOf(app).declareActionUnbindable("");
        ConnectionManager manager = new ConnectionManager(app, "", 0, true);
        manager.connect();
        ConnectionStrategy strategy = manager.getStrategy();
        assertTrue(strategy instanceof ServiceStrategy);
        assertEquals(SERVICE, shadowOf(app).getNextStartedActivity().getComponent());

        // A second connect while that strategy is active reuses it and starts nothing new.
        manager.connect();
        assertSame(strategy, manager.getStrategy());
        assertNull(shadowOf(app).getNextStartedActivity());

        // After 100 ms of main-looper time the retries have run out: state 3 and no strategy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, manager.getState());
        assertNull(manager.getStrategy());
    }

    @Test
    public void boundServiceRegistersClientWithModeAndReportsConnected() {
        installService(700);
        ServiceCalls service = new ServiceCalls();
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, service);
        ConnectionManager manager = startSdk();

        // A successful bind registers the client with mode 0 and SDK version 2120, then registers
        // for process death, and the manager reaches state 0.
        assertEquals(0, manager.getState());
        assertEquals("[registerClient 0 2120, registerProcessDeath]", service.calls.toString());

        // Disconnecting through the recorded ServiceConnection moves the manager to state 1 and
        // drops the bound service while keeping the strategy.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(SERVICE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, manager.getState());
        assertNull(((ServiceStrategy) manager.getStrategy()).getService());
    }

    @Test
    public void payResultsFromServiceAnswerWaitingOrderQueries() throws Exception {
        installService(500);
        ServiceCalls service = new ServiceCalls();
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, service);
        startSdk();
        List<String> results = new ArrayList<>();
        for (String transNo : new String[] {"T1", "T2", "T3", "T4"}) {
            // Each waiting query is sent to the service as a QueryOrderCommand with its transNo as
            // JSON; T1's is the second recorded call, after registerCallBack.
            SdkManager.getInstance().getOrderManager().queryOrder(new VivoQueryOrderInfo(transNo),
                    (status, info) -> results.add(info.getTransNo() + " " + status));
        }
        assertEquals("QueryOrderCommand {\"transNo\":\"T1\"}", service.calls.get(1));

        // Pay results only queue work; the waiting queries are answered once the main looper runs.
        service.payCallBack.payResult("T1", true, "x", null, null);
        // a failure is told apart from an error by a message that is a hidden string, here ""
        service.payCallBack.payResult("T2", false, "", null, null);
        // A false result with any other message maps to PAY_UNTREATED.
        service.payCallBack.payResult("T3", false, "error", null, null);
        service.singlePayCallBack.payResult("T4", true, "x", null, null);
        // A recharge result with no transaction number answers none of the queries.
        service.payCallBack.rechargeResult(null, true, "x", null, null);
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[T1 " + OrderResultInfo.OrderStatus.PAY_SUCCESS.value()
                + ", T2 " + OrderResultInfo.OrderStatus.PAY_FAILED.value()
                + ", T3 " + OrderResultInfo.OrderStatus.PAY_UNTREATED.value()
                + ", T4 " + OrderResultInfo.OrderStatus.PAY_SUCCESS.value() + "]", results.toString());
    }

    @Test
    public void payControllerTasksDispatchTheirMessageThroughSdkManager() {
        // The log is cleared first so only the two lines from cleanup and release are counted;
        // each posts a task that writes one DataReporter line when the main looper runs.
        ShadowLog.clear();
        PayController controller = new PayController(app);
        controller.cleanup();
        controller.release();
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DataReporter");
        assertEquals(2, logs.size());
        // the message is an encoded literal, passed through undecoded
        assertEquals("Vw== transNo=null", logs.get(1).msg);
    }
}
