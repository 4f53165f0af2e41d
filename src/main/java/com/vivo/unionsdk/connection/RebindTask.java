/*
 * Posted by ServiceStrategy.start to try one bind to the remote service. On failure, while the
 * owner's retry count is below 3, it hands over to bindWithRetry.
 */
package com.vivo.unionsdk.connection;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.unionsdk.Logger;

class RebindTask implements Runnable {

	final ServiceStrategy	owner;

	RebindTask(ServiceStrategy parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		boolean success = owner.bindRemoteService();
		Logger.info(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + owner.version + XorStringDecoder.decode("", "") + success);

		if (!success && owner.retryCount < 3) {
			owner.bindWithRetry();
		}
	}
}
