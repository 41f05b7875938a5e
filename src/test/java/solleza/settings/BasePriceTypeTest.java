package solleza.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ji18n.Language;

/** Chart price types: the series they name and save, the saved names they claim back. */
class BasePriceTypeTest {

    @Test
    void savedSeriesNamesAreUntranslatedAndClaimedOnlyByTheirOwnType() {
        BasePriceType bidAsk = new CombinedBidAskPriceType();
        BasePriceType official = new OfficialClosePriceType();

        assertEquals("IBM Bid_Ask", bidAsk.getSettingName("IBM"));
        assertEquals("IBM " + Language.get("Bid_Ask"), bidAsk.getDisplayName("IBM"));
        assertEquals(Language.get("Official_Close"), official.getLabel());
        assertTrue(bidAsk.matchesSettingName(bidAsk.getSettingName("IBM")));
        assertTrue(official.matchesSettingName(official.getSettingName("ES Dec")));
        assertFalse(official.matchesSettingName(bidAsk.getSettingName("IBM")));
        assertFalse(bidAsk.matchesSettingName(official.getSettingName("IBM")));
        assertTrue(bidAsk.isDefaultEnabled());
    }
}
