/*
 * Keeps one pending payment order in shared preferences as a string-serialized map and matches
 * query results against it. savePayInfo writes the map. updateOrderParams patches it with
 * transaction and CP order numbers when the stored price matches. dispatchPendingOrder replays a
 * stored order that passes check to the event handler. queryOrder registers a callback keyed by
 * transaction number before sending a command; onOrderResult later looks that callback up, calls
 * it, removes it, and clears the stored order on a final paid or failed status.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.unionsdk.CommonPrefUtil;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.Utils;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoQueryOrderInfo;
import com.vivo.unionsdk.report.DataReporter;

import java.util.HashMap;
import java.util.Map;

public class OrderManager {

	private Context											context;
	private OrderResultEventHandler	eventHandler;
	/**
	 * Callbacks from queryOrder, keyed by transaction number. A second query with the same number
	 * replaces the earlier callback, and entries are removed only in onOrderResult.
	 */
	private HashMap						pendingCallbacks	= new HashMap();

	public OrderManager(Context context, OrderResultEventHandler eventHandler) {
		this.context = context;
		this.eventHandler = eventHandler;
	}

	/**
	 * True only when the number is non-empty and appears among the stored map's values, whichever
	 * key holds it. A missing store gives false.
	 */
	private boolean hasOrderNumber(String orderNumber) {
		boolean result = false;
		Map orderParams = getOrderParams();
		if (!TextUtils.isEmpty(orderNumber) && orderParams != null) {
			result = orderParams.containsValue(orderNumber);
		}
		return result;
	}

	public Map getOrderParams() {
		return Utils.mapFromString(CommonPrefUtil.getInstance(context).getOrderParamsFromSp());
	}
	
	public void onOrderResult(OrderResultInfo orderResultInfo) {

		if (orderResultInfo == null) {
			return;
		}
		
		Logger.debug(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + orderResultInfo.getTransNo() + XorStringDecoder.decode("", "") + orderResultInfo.getOrderStatus());
		// A result that fails its own check is reported as QUERY_FAILED instead of its claimed
		// status, which also keeps it from clearing the stored order below.
		if (!orderResultInfo.check()) {
			orderResultInfo.setOrderStatus(OrderResultInfo.OrderStatus.QUERY_FAILED);
		}

		// Only the two final outcomes drop the saved order; any other status leaves it for
		// dispatchPendingOrder to replay later.
		if (orderResultInfo.getOrderStatus() == OrderResultInfo.OrderStatus.PAY_SUCCESS ||orderResultInfo.getOrderStatus() == OrderResultInfo.OrderStatus.PAY_FAILED) {
			clearOrder(orderResultInfo.getTransNo());
		}
		QueryOrderCallback callback = (QueryOrderCallback) pendingCallbacks.get(orderResultInfo.getTransNo());

		if (callback != null) {
			callback.onResult(orderResultInfo.getOrderStatus().value(), orderResultInfo);
			DataReporter.reportWithStatus(context, XorStringDecoder.decode("", ""), orderResultInfo.getTransNo(), String.valueOf(orderResultInfo.getOrderStatus().value()));
		}
		// Removal runs even when no callback was registered, so an unknown number changes nothing
		// beyond the clear above.
		pendingCallbacks.remove(orderResultInfo.getTransNo());
	}

	/**
	 * Reloads the stored map and writes the non-empty transaction and CP order numbers into it
	 * only if the result's product price equals the stored price value. The map is saved back even
	 * when nothing was patched.
	 */
	public void updateOrderParams(OrderResultInfo orderResultInfo) {
		Map orderParams = getOrderParams();
		if (orderParams != null) {
			if (TextUtils.equals(orderResultInfo.getProductPrice(), (CharSequence) orderParams.get(XorStringDecoder.decode("", "")) )) {
				if (!TextUtils.isEmpty(orderResultInfo.getTransNo())) {
					orderParams.put(XorStringDecoder.decode("", ""), orderResultInfo.getTransNo());
				}
				if (!TextUtils.isEmpty(orderResultInfo.getCpOrderNumber())) {
					orderParams.put(XorStringDecoder.decode("", ""), orderResultInfo.getCpOrderNumber());
				}
			}
		}
		Logger.debug(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + orderParams);
		CommonPrefUtil.getInstance(context).saveOrderParamsToSp(Utils.mapToString(orderParams));
	}

	
	/**
	 * Rebuilds an OrderResultInfo from the stored map and hands it on only when it passes check.
	 * Without an event handler nothing is dispatched or reported, and the stored order is never
	 * cleared here.
	 */
	public void dispatchPendingOrder() {
		OrderResultInfo orderInfo = OrderResultInfo.fromMapParams(getOrderParams());

		if (orderInfo != null && orderInfo.check()) {
			if (eventHandler != null) {
				eventHandler.process(orderInfo);
				DataReporter.report(context, XorStringDecoder.decode("", ""), orderInfo.getTransNo());
			}
		}
	}

	/**
	 * The stored order is cleared only if this transaction number is one of its values, but the
	 * finish is reported regardless.
	 */
	public void finishOrder(OrderResultInfo orderInfo) {
		if (orderInfo == null) {
			return;
		}
		clearOrder(orderInfo.getTransNo());
		DataReporter.report(context, XorStringDecoder.decode("", ""), orderInfo.getTransNo());
	}

	/**
	 * Converts the payment into an OrderResultInfo and stores its map form, which getOrderParams,
	 * updateOrderParams and dispatchPendingOrder read back.
	 */
	public void savePayInfo(VivoPayInfo payInfo) {
		OrderResultInfo orderResultInfo = OrderResultInfo.fromOrderResultInfo(payInfo);
		Logger.debug(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + orderResultInfo);
		CommonPrefUtil.getInstance(context).saveOrderParamsToSp(Utils.mapToString(orderResultInfo.toMapParams()));
	}

	public void queryOrder(VivoQueryOrderInfo vivoQueryOrderInfo, QueryOrderCallback queryOrderCallback) {
		if (queryOrderCallback == null) {
			Logger.debug(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
			return;
		}

		// A missing or invalid query is answered at once with PAY_UNTREATED and null info, and no
		// command is sent. The report carries a null transaction number when the query itself is
		// null.
		if (vivoQueryOrderInfo == null || !vivoQueryOrderInfo.check()) {
			Logger.debug(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + vivoQueryOrderInfo);
			queryOrderCallback.onResult(OrderResultInfo.OrderStatus.PAY_UNTREATED.value(), null);
			DataReporter.reportWithStatus(context, XorStringDecoder.decode("", ""), (vivoQueryOrderInfo != null ? vivoQueryOrderInfo.getTransNo() : null), String.valueOf(OrderResultInfo.OrderStatus.PAY_UNTREATED.value()));
			if (Logger.debugMode) {
				Toast.makeText(context, context.getPackageName() + XorStringDecoder.decode("", ""), Toast.LENGTH_LONG).show();
			}
			return;
		}


		// The callback must be registered before the command goes out, because onOrderResult finds
		// it by this same transaction number.
		pendingCallbacks.put(vivoQueryOrderInfo.getTransNo(), queryOrderCallback);
		QueryOrderCommand cmd = new QueryOrderCommand();
		cmd.setCommandParams(vivoQueryOrderInfo.toMapParams());
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
	}

	/**
	 * When the number matches any stored value, all stored order params are cleared, not just one
	 * entry.
	 */
	public void clearOrder(String orderNumber) {
		if (hasOrderNumber(orderNumber)) {
			Logger.debug(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + orderNumber);
			CommonPrefUtil.getInstance(context).clearOrderParams();
		}
	}
}
