package com.talnora.ads.nearme.vivo;

import java.util.Comparator;

public final class FileNameComparator implements Comparator {

    @Override
    public int compare(Object left, Object right) {

        String leftName = (String) left;
        String rightName = (String) right;

        String leftBase = leftName.substring(0, leftName.lastIndexOf(StringDecoder.decode("OA==")));
        String rightBase = rightName.substring(0, rightName.lastIndexOf(StringDecoder.decode("OA==")));

        return leftBase.compareTo(rightBase);
    }

}
