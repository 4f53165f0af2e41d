package com.talnora.ads.nearme.vivo;

public interface LoadingMarker {
}
