/*
 * Checks that a TimeSalesColumn built from a one-leg CustomSpread formats its ask-size and
 * last-size texts from the leg's ask and last prices, with two decimals.
 */
package com.ib.chart.timesales;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.customspread.CustomSpread;

import jclient.Contract2;
import jclient.InstrumentState;

/** A time-and-sales row backed by a custom spread instead of a contract. */
class TimeSalesColumnTest {

    @Test
    void spreadRowShowsAskAndLastSizeTextFromTheirOwnFields() {
        Contract2 leg = new Contract2(927_611, "LEG", null, "SMART", "USD");
        InstrumentState state = leg.getInstrumentState();
        // The three prices all differ, so reading the wrong field would show in the expected
        // strings.
        state.setBid(10);
        state.setAsk(11);
        state.setLast(12);
        CustomSpread spread = new CustomSpread();
        spread.addLeg(leg, 1);
        TimeSalesColumn row = new TimeSalesColumn(spread);
        assertEquals("11.00", row.getAskSizeText());
        assertEquals("12.00", row.getLastSizeText());
    }
}
