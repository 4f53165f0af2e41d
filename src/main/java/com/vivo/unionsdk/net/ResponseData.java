package com.vivo.unionsdk.net;

/** A server's answer, as a ResponseParser makes it. */
public class ResponseData {
}
