/*
 * Checks that a per-calendar-day volatility converts to per-trading-day by the square root of the
 * day ratio: 0.01·sqrt(365/252) ≈ 0.01204, both through getVol(unit) and through inUnit followed
 * by getVol.
 */
package com.ib.jolt.ref;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Volatility values converted between yearly, trading-day and calendar-day units. */
class VolatilityTest {

    @Test
    void aCalendarDayVolIsScaledToTradingDays() {
        Volatility daily = new Volatility(0.01, Volatility.VolUnit.PerCalendarDay, 1);
        assertEquals(0.01 * Math.sqrt(365.0 / 252), daily.getVol(Volatility.VolUnit.PerTradingDay), 1e-12);
        assertEquals(0.01 * Math.sqrt(365.0 / 252), daily.inUnit(Volatility.VolUnit.PerTradingDay).getVol(), 1e-12);
    }
}
