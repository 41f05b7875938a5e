/*
 * Tests the helpers that derive an order's market zone from the trading hours cached under its
 * contract id. Every test uses the shared cache from the client context. The first test puts Tokyo
 * hours under the id, and the cleanup puts null back so the no-hours test finds no entry. With
 * hours, the label is the UTC offset in brackets followed by the zone id. Without hours, the label
 * is empty, the name is null and the zone falls back to the system default.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.ZoneId;
import java.util.TimeZone;

import feature.combo.TradingHours;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TradingHoursCache;
import jfix.ColumnFilter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The market time zone shown with an order's dates, taken from its contract's trading hours. */
class TimeZoneHelperTest {

    /**
     * Contract id 7001 is the key the cache entries below are stored under.
     */
    private static final Contract2 CONTRACT = new Contract2(7001, "XYZ", ColumnFilter.STOCK, "TSEJ", "JPY");
    private final TradingHoursCache cache = ClientContext.instance().getMarketData().getTradingHours();
    private final Order order = new Order(CONTRACT, "U1");

    private static TradingHours hours(String zone) {
        // Only the zone is given; the other constructor arguments stay null or 0.
        return new TradingHours(TimeZone.getTimeZone(zone), null, null, null, null, 0);
    }

    @AfterEach
    void forget() {
        // Putting null under the id clears the entry, because the cache is shared between tests.
        cache.put(7001, null);
    }

    @Test
    void anOrderShowsItsMarketZone() {
        cache.put(7001, hours("Asia/Tokyo"));
        assertEquals("(UTC+09:00) Asia/Tokyo", TimeZoneHelper.getZoneLabel(order));
        assertEquals("(UTC+09:00) Asia/Tokyo", TimeZoneHelper.describeFor(order));
        assertEquals("Asia/Tokyo", TimeZoneHelper.getZoneName(order));
        assertEquals(ZoneId.of("Asia/Tokyo"), TimeZoneHelper.getZoneId(order));
        assertEquals(ZoneId.of("Asia/Tokyo"), TimeZoneHelper.getZoneIdFor(CONTRACT));
        assertEquals("Asia/Tokyo", TimeZoneHelper.getZoneIdString(order, true));
        // With false the market zone is not used and the system zone id is returned.
        assertEquals(TimeZone.getDefault().getID(), TimeZoneHelper.getZoneIdString(order, false));
    }

    @Test
    void withoutHoursTheLabelIsEmptyAndTheZoneIsTheSystemOne() {
        assertEquals("", TimeZoneHelper.getZoneLabel(order));
        assertEquals("", TimeZoneHelper.getZoneLabel(null));
        assertNull(TimeZoneHelper.getZoneName(order));
        assertNull(TimeZoneHelper.getZoneName(null));
        assertEquals(ZoneId.systemDefault(), TimeZoneHelper.getZoneId(order));
        assertEquals(ZoneId.systemDefault(), TimeZoneHelper.getZoneId(null));
        assertEquals(ZoneId.systemDefault(), TimeZoneHelper.getZoneIdFor(CONTRACT));
    }

    @Test
    void aZoneMatchesTheSystemZoneOrWhenAskedTheMarketZone() {
        TradingHours tokyo = hours("Asia/Tokyo");
        String system = TimeZone.getDefault().getID();
        assertTrue(TimeZoneHelper.isZoneMatch(tokyo, "", true), "no zone given");
        assertTrue(TimeZoneHelper.isZoneMatch(tokyo, system, false));
        assertTrue(TimeZoneHelper.isZoneMatch(tokyo, system, true));
        assertTrue(TimeZoneHelper.isZoneMatch(tokyo, "Asia/Tokyo", true));
        // When the market zone is not allowed, Tokyo matches only if the system zone is Tokyo, so
        // the expected value depends on the machine's zone.
        assertEquals(system.equals("Asia/Tokyo"), TimeZoneHelper.isZoneMatch(tokyo, "Asia/Tokyo", false));
        // A zone other than the market's fails even when the market zone is allowed.
        assertFalse(TimeZoneHelper.isZoneMatch(tokyo, "Pacific/Chatham", true));
    }
}
