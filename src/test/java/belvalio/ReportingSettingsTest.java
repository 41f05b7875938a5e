/*
 * Tests how reporting defaults pass from one order preset to the next through ReportingSettings.
 * setFromOrder reads each default's code and timestamp, keeping it only if the timestamp falls in
 * the current month. applyToOrder writes the kept ones onto the target and leaves the dropped ones
 * at 0.
 */
package belvalio;

import static org.junit.jupiter.api.Assertions.*;

import java.time.ZonedDateTime;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** The reporting defaults taken from one preset and given to the next; a default set in an earlier month is dropped. */
class ReportingSettingsTest {

    @Test
    void aDefaultOfThisMonthCarriesOverAndOneOfAnEarlierMonthIsDropped() {
        long now = System.currentTimeMillis();
        // One calendar month back always lies in an earlier month. From March 31, for example, it
        // gives February 28.
        long lastMonth = ZonedDateTime.now().minusMonths(1).toInstant().toEpochMilli();
        OrderDefault source = new OrderDefault(ColumnFilter.STOCK);
        source.setManualOrderTimeTimestamp(now);
        source.setManualOrderTimeCode(ReportingDefault.DEFAULT_TO_NOW.getCode());
        source.setManualOrderCancelTimeTimestamp(lastMonth);
        source.setManualOrderCancelTimeCode(ReportingDefault.DEFAULT_TO_NOW.getCode());

        ReportingSettings settings = new ReportingSettings();
        settings.setFromOrder(source);
        assertEquals(ReportingDefault.DEFAULT_TO_NOW, settings.getManualOrderTimeDefault());
        // The cancel-time default carries the same DEFAULT_TO_NOW code as the order-time one. It
        // is dropped only because its timestamp is last month's.
        assertNull(settings.getManualOrderCancelTimeDefault());

        OrderDefault target = new OrderDefault(ColumnFilter.STOCK);
        settings.applyToOrder(target);
        assertEquals(now, target.getManualOrderTimeTimestamp());
        assertEquals(ReportingDefault.DEFAULT_TO_NOW.getCode(), target.getManualOrderTimeCode());
        // The dropped default leaves the target's cancel-time timestamp at 0.
        assertEquals(0L, target.getManualOrderCancelTimeTimestamp());
    }
}
