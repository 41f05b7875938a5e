/*
 * Checks how ChartTileSettings turns into a QDChartConfig with configOf and is read back from one.
 * Reading uses the config's period, type, content and upgraded content names. The content falls
 * back from the upgraded name to the older name and then to TRADES, while an unknown period or
 * type name throws IllegalArgumentException.
 */
package feature.quotedetails.graphical.ui.tile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import trader.quotedetails.QDChartConfig;

/** The chart tile's period, type and content saved to and read back from its QDChartConfig. */
class ChartTileSettingsTest {

    /**
     * The period and type are fixed at HOUR_1 and BAR, so only the two content names change
     * between cases.
     */
    private static ChartTileSettings read(String content, String upgraded) {
        return new ChartTileSettings(new QDChartConfig("HOUR_1", "BAR", content, upgraded), null);
    }

    @Test
    void savedSettingsReadBackTheSame() {
        ChartTileSettings settings = new ChartTileSettings(
                ChartTileComponent$ChartTilePeriod.DAYS_7, ChartTileComponent$ChartTileType.CANDLE_STICK, null);
        settings.setContent(ChartTileComponent$ChartTileContent.BID_ASK);
        // A round trip: a config made from the settings, then settings read from that config.
        ChartTileSettings back = new ChartTileSettings(ChartTileSettings.configOf(settings), null);
        assertEquals(ChartTileComponent$ChartTilePeriod.DAYS_7, back.getPeriod());
        assertEquals(ChartTileComponent$ChartTileType.CANDLE_STICK, back.getType());
        assertEquals(ChartTileComponent$ChartTileContent.BID_ASK, back.getContent());
    }

    @Test
    void newerContentIsAlsoSavedAsItsStableAlternate() {
        ChartTileSettings settings = new ChartTileSettings(null);
        settings.setContent(ChartTileComponent$ChartTileContent.AGG_TRADES);
        QDChartConfig config = ChartTileSettings.configOf(settings);
        // The older field gets TRADES, which the fallback below reads when the upgraded name is
        // not known.
        assertEquals("TRADES", config.content());
        assertEquals("AGG_TRADES", config.contentUpgraded());
    }

    @Test
    void contentFallsBackFromUpgradedToOldThenToDefault() {
        assertEquals(ChartTileComponent$ChartTileContent.MIDPOINT, read("BID", "MIDPOINT").getContent());
        // An unknown upgraded name falls back to the older name, and two bad names fall back to
        // TRADES.
        assertEquals(ChartTileComponent$ChartTileContent.BID, read("BID", "SOMETHING_NEW").getContent());
        assertEquals(ChartTileComponent$ChartTileContent.BID, read("BID", null).getContent());
        assertEquals(ChartTileComponent$ChartTileContent.TRADES, read("bad", "bad").getContent());
        // Null names also give TRADES, with the period and type taken from the helper's fixed
        // values.
        ChartTileSettings read = read(null, null);
        assertEquals(ChartTileComponent$ChartTilePeriod.HOUR_1, read.getPeriod());
        assertEquals(ChartTileComponent$ChartTileType.BAR, read.getType());
    }

    @Test
    void unknownPeriodOrTypeIsRejected() {
        // Unlike content, the period and type have no fallback.
        assertThrows(IllegalArgumentException.class,
                () -> new ChartTileSettings(new QDChartConfig("HOUR_9", "BAR", "BID", null), null));
        assertThrows(IllegalArgumentException.class,
                () -> new ChartTileSettings(new QDChartConfig("HOUR_1", "PIE", "BID", null), null));
    }
}
