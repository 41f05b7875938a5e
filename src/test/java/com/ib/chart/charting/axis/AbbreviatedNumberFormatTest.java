package com.ib.chart.charting.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import belvalio.SizeDisplayType;
import jclient.Contract2;
import jfix.ColumnFilter;
import feature.market.FaceValueDisplay;

/** Axis numbers shortened to thousands, millions and billions, plainly rounded or compact, with a bond's currency sign. */
class AbbreviatedNumberFormatTest {

    private static Contract2 bond(SizeDisplayType display) {
        Contract2 bond = new Contract2(5, "T", ColumnFilter.BOND, "SMART", "USD");
        bond.setFormatSettings(display);
        return bond;
    }

    @Test
    void plainNumbersAreRoundedToThousandsBeforeScaling() {
        AbbreviatedNumberFormat format = new AbbreviatedNumberFormat();
        assertEquals("12", format.format(12.4));
        assertEquals("1000", format.format(999.6), "under a thousand before rounding");
        assertEquals("1.5K", format.format(1500));
        assertEquals("-1.5K", format.format(-1500L));
        assertEquals("1.235M", format.format(1234567));
        assertEquals("2.0M", format.format(2000000));
        assertEquals("2.345679B", format.format(2345678901.0));
    }

    @Test
    void compactNumbersTruncateAtTheirScaleUnlessTheSizesAreFractional() {
        AbbreviatedNumberFormat compact = new AbbreviatedNumberFormat(true, Contract2.DEFAULT);
        assertEquals("12.5", compact.format(12.5));
        assertEquals("1.5K", compact.format(1500));
        assertEquals("1.23456M", compact.format(1234567), "digits past the pattern are cut, not rounded");
        assertEquals("-2.5M", compact.format(-2500000));
        assertEquals("3B", compact.format(3e9));
        assertEquals("1.235M", new AbbreviatedNumberFormat(true, bond(SizeDisplayType.FRACTIONAL)).format(1234567),
                "fractional sizes are not compacted");
    }

    @Test
    void aBondsFaceValueCarriesItsCurrencySign() {
        String sign = FaceValueDisplay.prefixFor("USD");
        assertEquals(sign + "1.5K", new AbbreviatedNumberFormat(bond(SizeDisplayType.FACE_VALUE_LONG)).format(1500));
        assertEquals(sign + "2M", new AbbreviatedNumberFormat(true, bond(SizeDisplayType.FACE_VALUE_SHORT)).format(2000000));
        assertEquals("1.5K", new AbbreviatedNumberFormat(bond(SizeDisplayType.NORMAL)).format(1500));
    }
}
