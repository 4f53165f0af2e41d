package com.talnora.ads.nearme.vivo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad slots of a config, picked in turn.
 */
public class EndpointRotator {

    String source;
    private List<Endpoint> endpoints = new ArrayList<Endpoint>();
    private int next;

    void setEndpoints(List<Endpoint> endpoints) {
        this.endpoints = endpoints;
        next = 0;
    }

    Endpoint pickEndpoint() {
        if (endpoints.isEmpty()) {
            return null;
        }
        Endpoint endpoint = endpoints.get(next % endpoints.size());
        next = (next + 1) % endpoints.size();
        return endpoint;
    }

    public static class Endpoint {
        final String host;
        final int port;

        public Endpoint(String host, int port) {
            this.host = host;
            this.port = port;
        }
    }
}
