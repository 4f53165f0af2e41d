/*
 * Carries the order-query parameters copied in by setCommandParams.
 */
package com.vivo.unionsdk.cmd;

import java.util.Map;

public class QueryOrderCommand extends BaseCommand {

    public void setCommandParams(Map commandParams) {
        params.putAll(commandParams);
    }
}
