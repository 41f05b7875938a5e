package feature.slbrates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.record.FeeRateRecord;

/** Securities-lending rates: deciding whether an incoming fee-rate record updates a table row. */
class SlbRatesFeeRangeTest {

    @Test
    void changeInSharesOrShortableTriggersUpdate() {
        SlbRatesFeeRange r = new SlbRatesFeeRange(new FeeRateRecord(3, 1000, 1.5, 0.5));
        assertFalse(r.matches(new FeeRateRecord(3, 1000, 1.5, 0.5)));
        assertTrue(r.matches(new FeeRateRecord(3, 2000, 1.5, 0.5)));
        assertTrue(r.matches(new FeeRateRecord(2, 1000, 1.5, 0.5)));
    }

    @Test
    void setRebateIsNotComparedButUnsetRebateIs() {
        SlbRatesFeeRange set = new SlbRatesFeeRange(new FeeRateRecord(3, 1000, 1.5, 0.5));
        assertFalse(set.matches(new FeeRateRecord(3, 1000, 1.5, 0.7)));
        SlbRatesFeeRange unset = new SlbRatesFeeRange(new FeeRateRecord(3, 1000, 1.5, null));
        assertEquals(Double.MAX_VALUE, unset.getRebateRate());
        assertTrue(unset.matches(new FeeRateRecord(3, 1000, 1.5, 0.7)));
    }

    @Test
    void noneRangeHasNoFeeRateAndAnyRecordUpdatesIt() {
        assertFalse(SlbRatesFeeRange.NONE.hasFeeRate());
        assertTrue(new SlbRatesFeeRange(new FeeRateRecord(3, 1000, 1.5, 0.5)).hasFeeRate());
        assertFalse(new SlbRatesFeeRange(new FeeRateRecord(3, 1000, Double.MAX_VALUE, 0.5)).hasFeeRate());
        assertTrue(SlbRatesFeeRange.NONE.matches(new FeeRateRecord(0, Integer.MAX_VALUE, 1.5, null)));
    }
}
