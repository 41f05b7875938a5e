package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import jutils.Quantity;

/** Quantities shown in full or abbreviated with a K, M or B suffix. */
class QuantityFormatTest {

    private final QuantityFormat format = new QuantityFormat(Locale.US);

    @Test
    void quantityThatRoundsUpToAMillionTakesTheMillionSuffix() {
        assertEquals("1M", format.format(Quantity.of(new BigDecimal("999960")), true));
    }
}
