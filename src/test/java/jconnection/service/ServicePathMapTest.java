/*
 * Checks how ServicePathMap looks up farms. Paths are added per exchange key and data service, and
 * the lookups tested are plain lookups by exchange and rule-driven lookups with a wildcard key.
 * Removing a farm removes its paths, and reconcileDeep resolves a "*" farm on a deep path. It also
 * checks that an exchange key with a group number reports itself as routed, and that
 * CompatibleFarmEndPoints splits farm names and ports out of field values.
 */
package jconnection.service;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import app.marketdata.MarketDataType;
import jfix.ColumnFilter;
import jfix.FixFieldReader;

/** Which farm serves an exchange: the exchange-to-farm map per data service, and farm end points read. */
class ServicePathMapTest {

    /**
     * All keys use the STOCK filter, so the tests differ only in exchange and data service.
     */
    private static ExchangeKey key(String exchange, DataService service) {
        return new ExchangeKey(exchange, ColumnFilter.STOCK, service);
    }

    private final ServicePathMap map = new ServicePathMap();
    private final ServiceName us = new ServiceName("usfarm"), eu = new ServiceName("eufarm");

    @Test
    void farmsAreFoundPerDataServiceAndALaterPathReplacesAnEqualKey() {
        map.addPath(key("NYSE", DataService.TOP), eu);
        // "nyse" is expected to count as the same key as "NYSE": the later farm replaces the
        // earlier one, so only us is found.
        map.addPath(key("nyse", DataService.TOP), us);
        map.addPath(key("ARCA", DataService.TOP), eu);
        map.addPath(key("NYSE", DataService.DEEP), eu);
        assertEquals(List.of(us), map.findPaths("NYSE", DataService.TOP));
        assertEquals(List.of(), map.findPaths("NYSE", DataService.DEEP2));
        // Removing the farm drops every path to it; here that is the NYSE DEEP path.
        map.removeValue(eu);
        assertEquals(List.of(), map.findPaths("NYSE", DataService.DEEP));
    }

    @Test
    void firstMatchingKeyInOrderGivesThePathWildcardLast() {
        map.addPath(key("ANYEXCH", DataService.TOP), eu);
        map.addPath(key("ARCA", DataService.TOP), us);
        // Keeps the requested data service and accepts a map key whose exchange is "*" or equals
        // the requested one.
        ServicePathRule rule = new ServicePathRule() {
            @Override public DataService getDataService(DataService requested, MarketDataType t) { return requested; }
            @Override public boolean matches(ExchangeKey r, ExchangeKey s) { return "*".equals(s.getExchange()) || s.getExchange().equals(r.getExchange()); }
        };
        // ARCA is expected to get us, although the ANYEXCH path was added first; as the test name
        // says, the wildcard key is tried last.
        assertEquals(us, map.findPath(key("ARCA", DataService.TOP), rule, null));
        assertEquals(eu, map.findPath(key("BATS", DataService.TOP), rule, null));
        // No key holds DEEP, and the rule keeps the requested service, so the lookup gives null.
        assertNull(map.findPath(key("BATS", DataService.DEEP), rule, null));
    }

    @Test
    void wildcardNewsPathOfDeepTakesTheLastDeepFarm() {
        map.addPath(key("NEWS", DataService.DEEP), new ServiceName("*"));
        map.addPath(key("SMART", DataService.DEEP), us);
        map.reconcileDeep();
        // After reconciling, the "*" farm on NEWS is expected to become us, the farm on the last
        // DEEP path added.
        assertEquals(List.of(us), map.findPaths("NEWS", DataService.DEEP));
    }

    @Test
    void aggregateGroupKeysTheExchangeAndEndPointsReadAsHostFarmPort() {
        assertTrue(new ExchangeKey("ISLAND", 7, ColumnFilter.STOCK, DataService.TOP).isRouted());
        FixFieldReader r = new FixFieldReader();
        // The farm is the part after the slash, and the next field is the port as a number; the
        // three-part value gives the farm "ushmds" and the port 7000.
        r.put(6145, "md1/usfarm");
        r.put(6146, "4001");
        r.put(6171, "hist1/ushmds/7000");
        CompatibleFarmEndPoints points = new CompatibleFarmEndPoints(r);
        assertEquals(List.of("usfarm", 4001, "ushmds", 7000), List.of(points.getMdFarm(), points.getMdPort(), points.getHmdsFarm(), points.getHmdsPort()));
    }
}
