package com.talnora.ads.nearme.vivo;

import java.util.Comparator;

public final class FileNameComparator implements Comparator {

    @Override
    public int compare(Object left, Object right) {

        String filename0 = (String) left;
        String filename1 = (String) right;

        String base0 = filename0.substring(0, filename0.lastIndexOf(StringDecoder.decode("OA==")));
        String base1 = filename1.substring(0, filename1.lastIndexOf(StringDecoder.decode("OA==")));

        return base0.compareTo(base1);
    }

}
