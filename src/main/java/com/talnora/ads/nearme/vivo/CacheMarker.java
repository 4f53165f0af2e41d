package com.talnora.ads.nearme.vivo;

public interface CacheMarker {
}
