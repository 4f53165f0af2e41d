/*
 * Singleton that init wires up. It keeps the application context, sets the log mode, builds the
 * order manager, pay controller and connection manager, and starts connecting. All three pay
 * notifications go through one path: it stamps the order's status, hands the order to the order
 * manager and schedules the pay cleanup. A lost service connection sets the connection state and
 * releases the pay session. init must run before any other method, because every field stays null
 * until then.
 */
package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.connection.ConnectionManager;
import com.vivo.unionsdk.connection.PayController;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.DataReporter;

/** Joins the SDK's parts: the connection to the game service, the orders and the pay results. */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private Context context;
    private ConnectionManager connectionManager;
    private OrderManager orderManager;
    private PayController payController;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, boolean debug) {
        // Keeping the application context means the caller's activity is not held.
        this.context = context.getApplicationContext();
        Logger.debugMode = debug;
        orderManager = new OrderManager(this.context, null);
        payController = new PayController(this.context);
        connectionManager = new ConnectionManager(this.context, appId, 0, true);
        connectionManager.connect();
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public OrderManager getOrderManager() {
        return orderManager;
    }

    public void dispatchMessage(String message) {
        DataReporter.report(context, message, null);
    }

    /**
     * fromQuery is not used, and every success maps to PAY_SUCCESS.
     */
    public void notifyPaySuccess(OrderResultInfo orderResultInfo, boolean fromQuery) {
        notifyPayResult(orderResultInfo, OrderResultInfo.OrderStatus.PAY_SUCCESS);
    }

    public void notifyPayFailed(OrderResultInfo orderResultInfo, boolean fromQuery, boolean cancelled) {
        notifyPayResult(orderResultInfo, OrderResultInfo.OrderStatus.PAY_FAILED);
    }

    /**
     * An error maps to PAY_UNTREATED; message and fromQuery are not used.
     */
    public void notifyPayError(OrderResultInfo orderResultInfo, String message, boolean fromQuery) {
        notifyPayResult(orderResultInfo, OrderResultInfo.OrderStatus.PAY_UNTREATED);
    }

    private void notifyPayResult(OrderResultInfo orderResultInfo, OrderResultInfo.OrderStatus status) {
        // A null result skips the order update, but cleanup still runs.
        if (orderResultInfo != null) {
            orderResultInfo.setOrderStatus(status);
            orderManager.onOrderResult(orderResultInfo);
        }
        payController.cleanup();
    }

    public void onServiceDisconnected() {
        connectionManager.setState(1);
        payController.release();
    }
}
