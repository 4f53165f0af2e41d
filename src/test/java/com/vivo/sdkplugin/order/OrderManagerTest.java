/*
 * Tests OrderManager's bookkeeping of queries and payments. A queryOrder callback waits for an
 * OrderResultInfo with a matching transaction number arriving through onOrderResult. savePayInfo
 * keeps one order's parameters until a matching result clears them. dispatchPendingOrder hands a
 * stored order with a transaction number to the callback given to the constructor, which collects
 * into processed here.
 */
package com.vivo.sdkplugin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.unionsdk.CommonPrefUtil;
import com.vivo.unionsdk.Utils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final List<OrderResultInfo> processed = new ArrayList<>();
    private final OrderManager manager = new OrderManager(app, processed::add);

    /**
     * Builds a result with only a transaction number and a status set.
     */
    private static OrderResultInfo result(String transNo, OrderResultInfo.OrderStatus status) {
        OrderResultInfo info = new OrderResultInfo.Builder().transNo(transNo).build();
        info.setOrderStatus(status);
        return info;
    }

    @Test
    public void invalidQueryIsAnsweredUntreatedAtOnce() {
        // Both an empty transaction number and a null query are answered at once with
        // PAY_UNTREATED and a null info, without waiting for any result.
        manager.queryOrder(new VivoQueryOrderInfo(""), (status, info) -> results.add(status + " " + info));
        manager.queryOrder(null, (status, info) -> results.add(status + " " + info));
        int untreated = OrderResultInfo.OrderStatus.PAY_UNTREATED.value();
        assertEquals("[" + untreated + " null, " + untreated + " null]", results.toString());
    }

    @Test
    public void orderResultAnswersItsQueryOnceAndUnmatchedResultFailsQuery() {
        manager.queryOrder(new VivoQueryOrderInfo("T1"), (status, info) -> results.add(info.getTransNo() + " " + status));
        manager.onOrderResult(result("T1", OrderResultInfo.OrderStatus.PAY_SUCCESS));
        // The second identical result finds no waiting query, so the callback fires only once.
        manager.onOrderResult(result("T1", OrderResultInfo.OrderStatus.PAY_SUCCESS));
        assertEquals("[T1 " + OrderResultInfo.OrderStatus.PAY_SUCCESS.value() + "]", results.toString());

        OrderResultInfo noTransNo = result("", OrderResultInfo.OrderStatus.PAY_SUCCESS);
        // A result whose number matches no waiting query has its status changed to QUERY_FAILED.
        manager.onOrderResult(noTransNo);
        assertEquals(OrderResultInfo.OrderStatus.QUERY_FAILED, noTransNo.getOrderStatus());
    }

    @Test
    public void savedOrderIsClearedOnlyByPaidOrFailedResultOfItsNumber() {
        manager.savePayInfo(new VivoPayInfo("CP1", "6.00"));
        assertEquals("CP1", manager.getOrderParams().get("cpOrderNumber"));

        // An untreated result for CP1 and a paid result for another number both leave the saved
        // order in place.
        manager.onOrderResult(result("CP1", OrderResultInfo.OrderStatus.PAY_UNTREATED));
        manager.finishOrder(result("OTHER", OrderResultInfo.OrderStatus.PAY_SUCCESS));
        assertEquals("6.00", manager.getOrderParams().get("productPrice"));

        // A failed result for CP1 clears the saved order, after which getOrderParams returns null.
        manager.onOrderResult(result("CP1", OrderResultInfo.OrderStatus.PAY_FAILED));
        assertNull(manager.getOrderParams());
    }

    @Test
    public void updateOrderParamsStopsAtHiddenPriceKey() {
        manager.savePayInfo(new VivoPayInfo("CP1", "6.00"));
        // fromMapParams rebuilds a result from the saved map, so updateOrderParams is handed the
        // order's own values.
        OrderResultInfo paid = OrderResultInfo.fromMapParams(manager.getOrderParams());
        manager.updateOrderParams(paid);
        // the saved price is looked up under a hidden key (""), so no transaction number is added
        assertNull(manager.getOrderParams().get("transNo"));
        assertTrue(manager.getOrderParams().containsKey("productPrice"));
    }

    @Test
    public void pendingOrderWithTransNoIsHandedToTheGame() {
        // Nothing is handed on with no order saved, nor with an order saved through savePayInfo,
        // which carries no transaction number.
        manager.dispatchPendingOrder();
        manager.savePayInfo(new VivoPayInfo("CP1", "6.00"));
        manager.dispatchPendingOrder();
        assertTrue(processed.isEmpty());

        // Writing the map of a T1 result straight into CommonPrefUtil as a string from
        // Utils.mapToString leaves a stored order with a transaction number, which
        // dispatchPendingOrder then passes to the processing callback.
        CommonPrefUtil.getInstance(app).saveOrderParamsToSp(
                Utils.mapToString(result("T1", OrderResultInfo.OrderStatus.PAY_UNTREATED).toMapParams()));
        manager.dispatchPendingOrder();
        assertEquals("T1", processed.get(0).getTransNo());
    }
}
