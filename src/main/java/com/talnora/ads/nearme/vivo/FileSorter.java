package com.talnora.ads.nearme.vivo;

public final class FileSorter {
}
