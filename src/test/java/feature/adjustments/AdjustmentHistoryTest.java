package feature.adjustments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.mt.shared.history.*;

/** Corporate-action history: the backend's sectioned reply parsed, and the builder's cache serving the start dates it covers. */
class AdjustmentHistoryTest {
    private static Adjustments parse(String... lines) {
        AdjustmentResponseHandler handler = new AdjustmentResponseHandler();
        for (String line : lines) handler.handleResponse(line);
        return handler.getHistory();
    }

    @Test
    void replySectionsSelectHowTheirLinesAreRead() {
        Adjustments adj = parse("20240101,2", "SS", "20240115,2", "20240116,1,2,3,4,5", "CD",
                "20240301,0.9,20240201,20240228,20240305,20240310,USD,ORD", "conc", "2,20240101,-1", "consym", "2,ABC,20240101");
        assertEquals(1, adj.getSplits().size2(), "no section yet, or a bad field count: dropped");
        ConidRef dividend = adj.getCashDividends().getEntry(0).getBar();
        assertEquals(0.9, dividend.getFactor(), 1e-9);
        assertEquals("20240228", dividend.getExDate());
        assertEquals("20240310", dividend.getCloseDate(), "paid");
        assertEquals("USD", dividend.getCode());
        assertEquals("ABC", adj.getPrices().get(1).getThird());
    }

    @Test
    void cacheServesCoveredStartsAndMergesAnEarlierLoad() {
        AdjustmentHistoryBuilder builder = new AdjustmentHistoryBuilder();
        assertNull(builder.getHistoryFrom("20240101"), "nothing loaded");
        builder.updateHistory(parse("SS", "20240115,2", "CD", "20240301,0.9"), "20240101");
        assertEquals(0, builder.getHistoryFrom("20240201").getSplits().size2(), "only changes from the start");
        assertNull(builder.getHistoryFrom("20231231"));
        builder.updateHistory(parse("SO", "20230601,2"), "20230101");
        builder.updateHistory(parse("RO", "20240701,2"), "20240601");
        Adjustments all = builder.getHistoryFrom("20230101");
        assertEquals(1, all.getSpinOffs().size2());
        assertEquals(1, all.getSplits().size2());
        assertEquals(0, all.getRightsOffers().size2(), "a load that widens nothing is ignored");
        AdjustmentHistoryBuilder chains = new AdjustmentHistoryBuilder();
        chains.updateHistory(parse("conc", "2,20240101,-1"), "20240101");
        assertEquals(1, chains.getHistoryFrom("20240101").getPrices().size(), "a parsed price range is kept");
    }
}
