package com.ib.indicators.constructed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.ib.indicators.bollinger.BollingerBandsIndicator;

import ji18n.Language;

/** The lines of an overlay study such as Bollinger bands are named as the upper and lower band, in data fields and legends. */
class OverlayConstructedIndicatorTest {

    @Test
    void bandLinesAreNamedUpperAndLowerInFieldsAndLegends() {
        BollingerBandsIndicator bb = new BollingerBandsIndicator();
        assertArrayEquals(new String[] { "Upper_Band", "Lower_Band" }, bb.getPlainNames());
        assertArrayEquals(new String[] { Language.get("Upper_Band"), Language.get("Lower_Band") }, bb.getOutputNames());
        assertArrayEquals(new String[] { bb.getShortName() + " Upper_Band", bb.getShortName() + " Lower_Band" }, bb.getFieldNames());
        assertSame(bb.getPlainNames(), new BollingerBandsIndicator().getPlainNames(), "built once and shared");
    }
}
