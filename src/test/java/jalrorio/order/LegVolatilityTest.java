package jalrorio.order;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jfix.VolType;
import jutils.ArString;
import optionmodel.EquityOptionModelManager;

/** The per-leg volatilities of a combo order: reading saved percentages, filling, copying and converting them. */
class LegVolatilityTest {

    private static final double UNSET = Double.MAX_VALUE;

    private static LegVolatility saved(String... percents) {
        return new LegVolatility(new ArString(percents));
    }

    @Test
    void savedPercentagesAreKeptAsFractionsAndShownAsPercent() {
        LegVolatility vol = saved("25", String.valueOf(UNSET), "40");
        assertEquals(3, vol.size());
        assertEquals(0.25, vol.valueOr(0, -1), 1e-12);
        assertEquals(-1, vol.valueOr(1, -1), 0); // the unset marker is not scaled
        assertEquals(40, vol.getValuePercent(2, 0.1), 1e-9);
        assertEquals(10, vol.getValuePercent(1, 0.1), 1e-9); // unset leg shows the default
        assertEquals(UNSET, vol.getValuePercent(1, UNSET), 0);
        assertFalse(vol.allSet());
        assertTrue(vol.hasValue());
        vol.fillUnset(0.3);
        assertTrue(vol.allSet());
        assertEquals(0.3, vol.valueOr(1, -1), 0);
        assertEquals(0.25, vol.valueOr(0, -1), 1e-12); // set legs keep their value
        vol.reset();
        assertFalse(vol.hasValue());
        assertThrows(NumberFormatException.class, () -> saved("abc"));
    }

    @Test
    void anEmptySetGetsOneUnsetLegPerDefinedLegAndCopiesAreIndependent() {
        List<ComboLeg> legs = new ArrayList<>(Arrays.asList(new ComboLeg(), new ComboLeg(), new ComboLeg()));
        LegVolatility expanded = LegVolatility.withDefaults(LegVolatility.EMPTY, new ComboDefinition(legs));
        assertEquals(3, expanded.size());
        assertFalse(expanded.hasValue());
        assertEquals(0, LegVolatility.EMPTY.size()); // the shared empty one is untouched
        LegVolatility two = saved("10", "20");
        assertEquals(2, LegVolatility.withDefaults(two, new ComboDefinition(legs)).size()); // only empty ones grow
        assertNull(LegVolatility.withDefaults(null, new ComboDefinition(legs)));
        LegVolatility copy = two.copy();
        copy.setValue(0, 0.5);
        assertEquals(0.1, two.valueOr(0, -1), 1e-12);
        assertEquals(0.5, copy.valueOr(0, -1), 0);
    }

    @Test
    void copyFromTakesSameSizedValuesAndNotifiesOnlyForAPositiveTimeStamp() {
        LegVolatility target = saved("10", "20");
        List<Long> told = new ArrayList<>();
        LegVolatilityListener l = told::add;
        target.addListener(l);
        target.copyFrom(saved("30", "40"), 7);
        assertEquals(0.3, target.valueOr(0, -1), 1e-12);
        assertEquals(0.4, target.valueOr(1, -1), 1e-12);
        assertEquals(List.of(7L), told);
        target.copyFrom(saved("50"), 8); // size mismatch: nothing changes, nobody is told
        assertEquals(0.3, target.valueOr(0, -1), 1e-12);
        assertEquals(List.of(7L), told);
        target.setValue(0, 0.9); // no time stamp: silent
        target.setValueAndNotify(1, 0.8, 9);
        assertEquals(List.of(7L, 9L), told);
        target.copyFrom(null, 10); // null clears every leg and notifies
        assertFalse(target.hasValue());
        assertEquals(List.of(7L, 9L, 10L), told);
        target.removeListener(l);
        target.setValueAndNotify(0, 0.1, 11);
        assertEquals(3, told.size());
    }

    @Test
    void convertScalesDailyUpAndOtherTypesDownAndLeavesNoneAndUnsetAlone() {
        double f = EquityOptionModelManager.volatilityFactor;
        LegVolatility vol = saved("2", String.valueOf(UNSET));
        vol.convert(VolType.DAILY, VolType.ANNUAL, -1);
        assertEquals(0.02 * f, vol.valueOr(0, -1), 1e-12);
        assertEquals(-1, vol.valueOr(1, -1), 0); // unset leg stays unset
        vol.convert(VolType.ANNUAL, VolType.DAILY, -1);
        assertEquals(0.02, vol.valueOr(0, -1), 1e-12);
        vol.convert(VolType.NONE, VolType.ANNUAL, -1);
        vol.convert(VolType.DAILY, VolType.NONE, -1);
        vol.convert(VolType.DAILY, VolType.DAILY, -1);
        assertEquals(0.02, vol.valueOr(0, -1), 1e-12);
    }
}
