/*
 * Holds the parsed ad slots of one config string and hands them out in a fixed cycle, starting
 * again at the first after the last.
 */
package com.talnora.ads.nearme.vivo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad slots of a config, picked in turn.
 */
public class SlotRotator {

    /**
     * The raw slot string the current list was parsed from; SplashConfigCallback compares it to
     * skip reparsing an unchanged config.
     */
    String source;
    private List<Slot> slots = new ArrayList<Slot>();
    private int next;

    void setSlots(List<Slot> slots) {
        this.slots = slots;
        next = 0;
    }

    Slot pickSlot() {
        if (slots.isEmpty()) {
            return null;
        }
        Slot slot = slots.get(next % slots.size());
        // Example: with 3 slots the picks go 0, 1, 2, 0, and next stays in range because it wraps
        // here.
        next = (next + 1) % slots.size();
        return slot;
    }

    public static class Slot {
        final String slotId;
        final int adType;

        public Slot(String slotId, int adType) {
            this.slotId = slotId;
            this.adType = adType;
        }
    }
}
