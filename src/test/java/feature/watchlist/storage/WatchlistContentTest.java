/*
 * Round-trips watchlist scanner settings between ScannerContent scans, WatchlistParams and their
 * serialized line. params() parses an XML string into the scan parameter response against which
 * restored scans look up their scan types and instruments. Saving goes either from a sidecar
 * through its JSON or from a single content. Restoring goes through fromSerialized or a hand-built
 * WatchlistParams, then toContents. Unknown scan codes are left out of the restored list.
 */
package feature.watchlist.storage;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import belvalio.ScannerContent;
import mivalia.Util;
import mivalia.XmlParser;
import scanner.AdvancedFilter;
import scanner.Instrument;
import scanner.ScanParameterResponse;
import scanner.ScanType;
import scanner.sidecar.ScannerContentList;
import scanner.sidecar.SidecarScannerContent;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

/** A watchlist scanner's settings: saved from the sidecar's scans and restored as scans again. */
class WatchlistContentTest {

    /**
     * The response holds three instruments (STK.US/STK.US, Global/STK.US and Global/STK.EU), one
     * NYSE location, and the scan types TOP_PERC_GAIN and TOP_PERC_LOSE. Global appears with two
     * sec types, so the global test can tell which one was picked.
     */
    private static ScanParameterResponse params() throws Exception {
        String xml = "<r type='scanner.ScanParameterResponse'><l varName='m_instrumentList' type='scanner.InstrumentList'>"
                + instrument("STK.US", "STK.US") + instrument("Global", "STK.US") + instrument("Global", "STK.EU") + "</l>"
                + "<l varName='m_locationTree' type='scanner.LocationTree'><i type='scanner.Location'>"
                + "<s varName='m_locationCode'>STK.US.NYSE</s><s varName='name'>NYSE</s></i></l>"
                + "<l varName='m_scanTypeList' type='scanner.ScanTypeList'>" + scanType("TOP_PERC_GAIN")
                + scanType("TOP_PERC_LOSE") + "</l></r>";
        return (ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), ScanParameterResponse.class);
    }

    /**
     * Builds an instrument whose type is code and whose sec type is secType, with a display name
     * made of both.
     */
    private static String instrument(String code, String secType) {
        return "<i type='scanner.Instrument'><s varName='m_name'>" + code + " " + secType + "</s><s varName='m_type'>" + code
                + "</s><s varName='m_secType'>" + secType + "</s></i>";
    }

    private static String scanType(String code) {
        return "<i type='scanner.ScanType'><s varName='m_scanCode'>" + code + "</s></i>";
    }

    /**
     * filters are flat name, value pairs: a name at each even index and its value next, so an odd
     * count would index past the end.
     */
    private static ScannerContent scan(ScanType type, String locations, String... filters) {
        ScannerContent content = new ScannerContent();
        content.setScanType(type);
        Instrument instrument = new Instrument();
        // Every scan built here uses the STK.US instrument.
        instrument.setType("STK.US");
        content.setInstrument(instrument);
        content.setLocationCode(locations);
        AdvancedFilter filter = new AdvancedFilter();
        for (int i = 0; i < filters.length; i += 2) {
            filter.addFilter(filters[i], filters[i + 1]);
        }
        content.setAdvancedFilter(filter);
        return content;
    }

    @Test
    void aSidecarScannerSavesItsFirstScanAndTheSecondScanCode() {
        ScannerContentList scans = new ScannerContentList();
        // Locations are given separated by semicolons; the JSON below holds them separated by
        // commas.
        scans.add(scan(ScanType.TOP_PERC_GAIN, "STK.US.NYSE;STK.US.NASDAQ", "priceAbove", "5", "capAbove", "100"));
        scans.add(scan(ScanType.TOP_PERC_LOSE, "STK.EU", "volumeAbove", "7"));
        SidecarScannerContent sidecar = new SidecarScannerContent(new SidecarScannerTemplate(), scans);

        JSONObject json = sidecar.toJson().toJson();
        assertEquals("STK.US", json.getString("instrument"));
        assertEquals(ScanType.TOP_PERC_GAIN.getScanCode(), json.getString("scan"));
        assertEquals(ScanType.TOP_PERC_LOSE.getScanCode(), json.getString("scan2"));
        assertEquals("STK.US.NYSE,STK.US.NASDAQ", json.getString("locations"));
        assertEquals("5", json.getString("f.priceAbove"));
        // The second scan adds only its code as "scan2"; its filters are not saved.
        assertFalse(json.has("f.volumeAbove"), "the second scan gives only its scan code");

        WatchlistParams saved = WatchlistContent.fromSidecar(sidecar).getParams();
        // Filters added as priceAbove then capAbove come back sorted by name.
        assertEquals(List.of("capAbove", "priceAbove"), List.copyOf(saved.getFilters().keySet()), "filters sorted by code");
    }

    @Test
    void aSavedLineRestoresItsScansAndLeavesOutAnUnknownScan() throws Exception {
        // Comma-separated locations are kept as they are through the round trip.
        WatchlistParams saved = WatchlistContent.fromContent(scan(ScanType.TOP_PERC_GAIN, "STK.US.NYSE,STK.US.ARCA", "priceAbove", "5")).getParams();
        // A secondary scan code missing from params(), so restoring must skip it.
        saved.setSecondaryScanCode("NO_SUCH_SCAN");
        // Serializes, parses the line back, and resolves the scan codes and the instrument against
        // params().
        List<ScannerContent> contents = WatchlistContent.fromSerialized(saved.serialize()).toContents(params());

        assertEquals(1, contents.size(), "the unknown second scan is left out");
        ScannerContent restored = contents.get(0);
        assertEquals("TOP_PERC_GAIN", restored.getScanType().getScanCode());
        assertEquals("STK.US", restored.getInstrument().getCode());
        assertEquals("STK.US.NYSE,STK.US.ARCA", restored.getLocationCode());
        assertEquals("5", restored.getAdvancedFilter().getItems().get(0).getValue());

        // With the primary code unknown as well, nothing at all is restored.
        saved.setScanCode("NO_SUCH_SCAN");
        assertTrue(new WatchlistContent(saved).toContents(params()).isEmpty());
    }

    @Test
    void aGlobalScanPicksTheGlobalInstrumentOfItsFirstLocation() throws Exception {
        WatchlistParams saved = new WatchlistParams();
        saved.setInstrument("Global");
        saved.setScanCode("TOP_PERC_LOSE");
        // Only the first location decides: STK.EU.IBIS selects the Global instrument with sec type
        // STK.EU, and the US location after it is not used.
        saved.setLocations(List.of("STK.EU.IBIS", "STK.US.NYSE"));
        ScannerContent restored = new WatchlistContent(saved).toContents(params()).get(0);
        assertEquals("STK.EU", restored.getInstrument().getSecType());
    }

    @Test
    void marketStatisticsKeepTheirCurrency() {
        ScannerContent stats = new ScannerContent();
        stats.setMarketStatistics(true);
        stats.setCurrency("EUR");
        String line = WatchlistContent.fromContent(stats).getParams().serialize();

        // An empty parameter response is enough, because market statistics need no scan-type
        // lookup.
        List<ScannerContent> contents = WatchlistContent.fromSerialized(line).toContents(ScanParameterResponse.EMPTY_RESPONSE);
        assertEquals(1, contents.size());
        assertTrue(contents.get(0).isMarketStatistics());
        assertEquals("EUR", contents.get(0).getCurrency());
        assertSame(ScanType.MARKET_STATISTICS, contents.get(0).getScanType());
    }
}
