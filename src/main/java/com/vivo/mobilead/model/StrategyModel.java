/*
 * Keeps the server's strategy answer as its raw JSON text, unparsed.
 */
package com.vivo.mobilead.model;

/** The ad strategy the server answered, as JSON. */
public class StrategyModel {
    public final String json;

    public StrategyModel(String json) {
        this.json = json;
    }
}
