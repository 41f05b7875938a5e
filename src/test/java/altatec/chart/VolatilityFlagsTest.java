/*
 * Tests VolatilityFlags, which records whether valid price-based and model-based volatilities have
 * been seen and masks a volatility by those kinds. addVolatility, addFlags and merge only switch
 * flags on and never clear them. The shared EMPTY instance stays unchanged by addFlags.
 */
package altatec.chart;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility;

/** Which kinds of volatility a chart holds (price based or model based) and the mask applied to a value by them. */
class VolatilityFlagsTest {

    /**
     * Attribute bits passed to the Volatility constructor and combined with |: a value counts only
     * with VALID set, and PRICE marks it as price based.
     */
    private static final int VALID = 1;
    private static final int PRICE = 2;

    private static Volatility vol(double v, int attributes) {
        return new Volatility(v, Volatility.VolUnit.PerYear, attributes);
    }

    @Test
    void eachValidVolatilitySetsTheFlagOfItsKindAndInvalidOnesNone() {
        VolatilityFlags flags = new VolatilityFlags();
        // A null, a PRICE value without VALID and a NaN marked VALID all leave both flags off.
        flags.addVolatility(null).addVolatility(vol(0.3, PRICE)).addVolatility(vol(Double.NaN, VALID));
        assertFalse(flags.isPriceBased());
        assertFalse(flags.isVolBased());

        // VALID together with PRICE switches on the price flag alone.
        flags.addVolatility(vol(0.3, VALID | PRICE));
        assertTrue(flags.isPriceOnly());
        assertFalse(flags.isVolOnly());

        flags.addVolatility(vol(0.2, VALID)); // a later model volatility keeps the price flag
        assertTrue(flags.hasBoth());
    }

    @Test
    void mergingAndAddingOnlySwitchFlagsOn() {
        // The first argument of addFlags is the price flag and the second is the model flag.
        VolatilityFlags volOnly = new VolatilityFlags().addFlags(false, true);
        assertTrue(volOnly.isVolOnly());
        // Adding false, false switches nothing off.
        assertTrue(volOnly.addFlags(false, false).isVolOnly());

        // Merging copies the other's flags in, and merging empty flags changes nothing.
        VolatilityFlags selected = new VolatilityFlags().merge(volOnly).merge(new VolatilityFlags());
        assertTrue(selected.isVolOnly());
        selected.merge(new VolatilityFlags().addFlags(true, false));
        assertTrue(selected.hasBoth());

        assertFalse(VolatilityFlags.EMPTY.addFlags(true, true).isPriceBased()); // the shared empty flags stay off
    }

    @Test
    void filterPassesOnlyTheKindsThatAreFlagged() {
        Volatility price = vol(0.4, VALID | PRICE);
        Volatility model = vol(0.25, VALID);
        VolatilityFlags priceOnly = new VolatilityFlags().addFlags(true, false);
        // A value of a flagged kind comes back as the same instance; one of another kind becomes
        // Volatility.NAN.
        assertSame(price, priceOnly.filterVolatility(price));
        assertSame(Volatility.NAN, priceOnly.filterVolatility(model));

        VolatilityFlags volOnly = new VolatilityFlags().addFlags(false, true);
        assertSame(model, volOnly.filterVolatility(model));
        assertSame(Volatility.NAN, volOnly.filterVolatility(price));

        // Flags with neither kind mask every value to NAN, while a null stays null.
        assertSame(Volatility.NAN, new VolatilityFlags().filterVolatility(model));
        assertNull(new VolatilityFlags().filterVolatility(null));
    }
}
