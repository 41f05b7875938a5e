package com.ib.indicators.volume;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

import com.ib.support.indicator.Series;

/** A VWAP band slot works out the end of its range even after its start was read. */
class CacheSlotTest {

    /** An indicator over five bars whose windows start at 100 plus the bar. */
    private static VwapBandIndicator owner() {
        Series series = (Series) Proxy.newProxyInstance(Series.class.getClassLoader(), new Class<?>[] { Series.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLastIndex": return 4;
                        case "size": return 5;
                        default: return null;
                    }
                });
        return new VwapBandIndicator() {
            @Override
            protected com.ib.support.indicator.Series getSeries() {
                return series;
            }

            @Override
            protected int getStartIndex(int index) {
                return 100 + index;
            }
        };
    }

    @Test
    void endIsLookedUpAfterTheStart() {
        CacheSlot slot = new CacheSlot(owner());
        assertEquals(-1, slot.getStart());
        // the slot holds no bar (-1), so its end is the start of bar 0
        assertEquals(100, slot.getEnd());
    }
}
