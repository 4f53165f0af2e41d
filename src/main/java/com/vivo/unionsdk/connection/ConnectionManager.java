/*
 * Chooses and starts how the app connects to the remote service, and tracks the connection state.
 * connect marks state 2 and calls startStrategy, which releases any previous strategy and picks
 * ServiceStrategy or FallbackStrategy from the installed app's version code, the mode and the
 * package name. Strategies report back through onStateChanged, which drops the strategy on any
 * non-zero state and passes the state to updateState.
 */
package com.vivo.unionsdk.connection;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.Toast;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.unionsdk.AppUtils;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.TextResolver;

import java.util.HashMap;

public class ConnectionManager implements ConnectionStrategy.ConnectionCallback, AssetCopier.StatusListener {

	private boolean enabled = false;

	private ConnectionStrategy strategy;

	private Context		context;
	private String		appId;
	private int			mode;
	/**
	 * Starts at 1; connect refuses to run while this is 2.
	 */
	private int			state	= 1;
	
	private AssetCopier assetCopier;

	public ConnectionManager(Context context, String appId, int mode, boolean enabled) {
		this.context = context.getApplicationContext();
		this.appId = appId;
		this.mode = mode;
		this.enabled = enabled;
		assetCopier = new AssetCopier(context, this);
	}

	/**
	 * Publishes the state to the shared ConnectionStatus and reports it with the package name and
	 * mode. States 3 and 4 also show a toast unless silent mode is on.
	 */
	private void updateState(int state) {
		this.state = state;
		com.vivo.unionsdk.ConnectionStatus.getInstance().update(state);
		
		if ((state == 3 || state == 4) && !AppUtils.isSilentMode()) {
			Toast.makeText(context, TextResolver.resolve(XorStringDecoder.decode("", "")), Toast.LENGTH_SHORT).show();
		}
		HashMap params = new HashMap();
		params.put(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
		params.put(XorStringDecoder.decode("", ""), String.valueOf(state));
		com.vivo.unionsdk.report.DataReporter.reportParams(params, context, mode, context.getPackageName(), null);
	}

	public ConnectionStrategy getStrategy() {
		return strategy;
	}
	
	/**
	 * Changes only the local field; unlike updateState, it neither publishes, toasts nor reports.
	 */
	public void setState(int state){
		this.state = state;
	}

	public String getFilePath() {
		return assetCopier.getCopiedPath();
	}

	public int getState() {
		return state;
	}

	public void connect() {
		// State 2 is set before startStrategy, so a second connect during startup is refused until
		// a strategy calls back or setState changes it.
		if (state == 2) {
			Logger.warn(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
			
			return;
		}
		state = 2;
		startStrategy(true);
	}

	@Override
	public void onStateChanged(int newState) {
		// Only state 0 keeps the current strategy. Any other state drops the reference without
		// calling release, and the next startStrategy builds a new one.
		if (newState != 0) {
			strategy = null;
		}
		updateState(newState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void startStrategy(boolean copyNecessary) {
		Logger.info(XorStringDecoder.decode("", ""),XorStringDecoder.decode("", "") + copyNecessary);
		
		// With no copy needed, no strategy is started and state 5 is published directly.
		if(!copyNecessary){
			updateState(5);
			return;
		}
		
		if (strategy != null) {
			strategy.release();
		}
		
		// The service-based strategy needs a sufficiently recent version of the installed app
		int version = AppUtils.getVersionCode(context, XorStringDecoder.decode("", ""));
		// A negative code falls back in every mode. For example, mode 0 with code 8 falls back
		// while 9 uses the service, and mode 2 with 599 falls back while 600 uses the service.
		boolean useDirect = version >= 0;
		if (mode == 0) {
			useDirect = useDirect && version >= 9;
		} else if (mode == 2) {
			useDirect = useDirect && version >= 600;
		}
		if (context.getPackageName().equals(XorStringDecoder.decode("", ""))) {
			useDirect = useDirect && version >= 600;
		}

		if (useDirect) {
			strategy = new ServiceStrategy(context, appId, mode, version, this);
		} else {
			strategy = new FallbackStrategy(context, appId, mode, this);
		}

		// Environment.init runs each time, before the chosen strategy starts.
		com.vivo.unionsdk.env.Environment.init(context);
		strategy.start();

	}
}
