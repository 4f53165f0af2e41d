/*
 * A single shared holder of the latest state number, which starts at 1; update overwrites it and
 * getState returns the last value written.
 */
package com.vivo.unionsdk;

/** The last connection state of the game service (ConnectionManager's states). */
public class ConnectionStatus {

    private static final ConnectionStatus INSTANCE = new ConnectionStatus();

    private int state = 1;

    public static ConnectionStatus getInstance() {
        return INSTANCE;
    }

    public void update(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
