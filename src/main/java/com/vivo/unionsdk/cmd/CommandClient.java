/*
 * Singleton that finds the service strategy through SdkManager's connection manager. When the
 * service is bound, it calls the service directly with the package name, the command name and the
 * parameters as JSON; while the service is not bound, it hands the command to the strategy. Before
 * SdkManager.init, commands are dropped.
 */
package com.vivo.unionsdk.cmd;

import android.os.RemoteException;

import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkManager;
import com.vivo.unionsdk.Utils;
import com.vivo.unionsdk.connection.ConnectionManager;
import com.vivo.unionsdk.connection.ServiceStrategy;

/** Sends commands through the current connection to the game service. */
public class CommandClient {

    private static final String TAG = "CommandClient";
    private static final CommandClient INSTANCE = new CommandClient();

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    /** Sends at once when bound, binds first when not, and drops the command when no service strategy runs. */
    public void sendCommandToServer(String packageName, BaseCommand command) {
        ConnectionManager manager = SdkManager.getInstance().getConnectionManager();
        // This also covers the fallback strategy, which is no ServiceStrategy, so its commands are
        // only logged and dropped.
        if (manager == null || !(manager.getStrategy() instanceof ServiceStrategy)) {
            Logger.warn(TAG, "no game service connection, dropped " + command.getName());
            return;
        }
        ServiceStrategy strategy = (ServiceStrategy) manager.getStrategy();
        if (strategy.getService() == null) {
            strategy.sendCommand(command);
            return;
        }
        try {
            // A RemoteException is logged, and the command is not retried.
            strategy.getService().sendCommand(packageName, command.getName(), Utils.mapToString(command.params));
        } catch (RemoteException e) {
            Logger.errorWithCause(TAG, "sending " + command.getName() + " failed", e);
        }
    }
}
