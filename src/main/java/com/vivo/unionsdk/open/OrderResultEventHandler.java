/*
 * Takes an OrderResultInfo for the game to handle.
 */
package com.vivo.unionsdk.open;

/** Handed in by the game to take orders whose result it has not yet seen. */
public interface OrderResultEventHandler {

    void process(OrderResultInfo orderResultInfo);
}
