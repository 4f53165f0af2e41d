/*
 * Turns a server's JSON answer into a ResponseData.
 */
package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {

    ResponseData parse(JSONObject json) throws JSONException;
}
