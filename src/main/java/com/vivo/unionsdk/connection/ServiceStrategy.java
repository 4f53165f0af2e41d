/*
 * Connects to the remote service by binding to a fixed component, optionally launching a remote
 * activity first, and holds the service interface and callback binders used with it. start
 * launches the activity unless silent mode is on and schedules a bind 100 ms later. bindWithRetry
 * tries up to three binds and reports state 3 to the callback when all fail. sendCommand stores
 * the command as pending and starts a new bind round; retryCount and activityStarted are shared by
 * these paths and reset after each round.
 */
package com.vivo.unionsdk.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.AppUtils;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.cmd.BaseCommand;

public class ServiceStrategy extends ConnectionStrategy {

	/**
	 * Version code chosen by ConnectionManager; isBelowVersion620 and isLegacyVersion compare
	 * against it.
	 */
	int								version;
	ExecuteServiceAIDL				service;
	int								retryCount;
	Handler							handler;
	boolean							activityStarted	= false;
	BaseCommand						pendingCommand	= null;
	
	private ServiceConnection		serviceConnection		= new ServiceConnectionImpl(this);
	IClient							client					= new RemoteClient(this);
	IAccountCallBack					accountCallback			= new AccountCallback(this);
	IPayAndRechargeCallBack			payCallback				= new PayCallback(this);
	ISinglePayCallBack				singlePayCallback		= new SinglePayCallback(this);

	boolean							bindingPending			= false;

	public ServiceStrategy(Context context, String appId, int mode, int version, ConnectionCallback callback) {
		super(context, appId, mode, callback);
		this.version = version;
		this.handler = new Handler(context.getMainLooper());
	}

	final boolean bindRemoteService() {
		Intent bindIntent = new Intent(XorStringDecoder.decode("", ""));
		bindIntent.setPackage(XorStringDecoder.decode("", ""));
		bindIntent.setComponent(new ComponentName(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
		// True means only that the bind request was accepted; the connection itself arrives later
		// through serviceConnection.
		return context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	final void bindWithRetry() {
		// retryCount starts each round at 0, so at most three binds run, with the count at 1, 2
		// and 3. A success at any step resets both fields and returns without notifying the
		// callback.
		do {
			// activityStarted stays true after a successful launch until the round ends, so the
			// activity is launched at most once per round.
			if (!activityStarted) {
				launchRemoteActivity();
			}
			retryCount++;
			boolean success = bindRemoteService();
			if (success) {
				activityStarted = false;
				retryCount = 0;
				return;
			}
		} while (retryCount < 3);
		// All three binds failed. The counters are reset so a later round starts fresh, and state
		// 3 makes ConnectionManager drop this strategy.
		activityStarted = false;
		retryCount = 0;
		if (callback != null) {
			callback.onStateChanged(3);
		}
	}

	private void launchRemoteActivity() {
		try {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// Set only when startActivity did not throw; after a failure, bindWithRetry tries the
			// launch again on its next pass.
			activityStarted = true;
		} catch (Exception e) {
			Logger.error(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
		}
	}
	
	@Override
	public void start() {
		Logger.mark(Logger.Marker.BIND_START);
		if (!AppUtils.isSilentMode()) {
			launchRemoteActivity();
		}
		// The first bind runs 100 ms later on the main looper through RebindTask, which falls back
		// to bindWithRetry if that bind fails.
		handler.postDelayed(new RebindTask(this), 100);
	}

	public boolean isBelowVersion620() {
		return version < 620;
	}

	public int getVersion() {
		return version;
	}

	public boolean isLegacyVersion() {
		return version < 600;
	}

	public ExecuteServiceAIDL getService() {
		return service;
	}

	/**
	 * Overwrites mode with the channel id before registering. If service is still null, the
	 * resulting exception is caught and only logged.
	 */
	public void registerClient(int channelId) {
		try {
			mode = channelId;
			service.registerClient(client, context.getPackageName(), appId, mode, 2120);
		} catch (Exception e) {
			Logger.error(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + e);
		}
	}

	public void sendCommand(BaseCommand cmd) {
		Logger.info(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + cmd);
		// The command is only stored here and a new bind round is started; this method does not
		// send it.
		pendingCommand = cmd;
		bindWithRetry();
	}
}
