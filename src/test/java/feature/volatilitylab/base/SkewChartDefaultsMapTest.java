/*
 * Tests the default chart type kept for each OptionSkewMode in VolatilityLabConfig's
 * SkewChartDefaultsMap. initialize(null, null) sets up fresh defaults: STRIKE for MULTIEXPIRY and
 * TIMELAPSE, MONEYNESS for COMPARISON, each mode with its own entry object. The second test
 * changes two entries, writes the map to XML and parses it into a new map, then checks all three
 * modes.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.skew.ChartType;
import feature.volatilitylab.skew.OptionSkewMode;
import mivalia.XmlGenerator;
import mivalia.XmlParser;

/** The volatility lab's settings keep one default chart type per skew mode, saved and read back. */
class SkewChartDefaultsMapTest {

    private static ChartType typeOf(VolatilityLabConfig config, OptionSkewMode mode) {
        // Reads the chart type from the mode's entry; a mode with no entry would make this throw
        // NullPointerException.
        return config.getSkewChartDefaults().get(mode).getChartType();
    }

    @Test
    void newSettingsGiveEachSkewModeItsOwnDefaultChartType() {
        VolatilityLabConfig config = new VolatilityLabConfig();
        config.initialize(null, null);

        assertEquals(ChartType.STRIKE, typeOf(config, OptionSkewMode.MULTIEXPIRY));
        assertEquals(ChartType.STRIKE, typeOf(config, OptionSkewMode.TIMELAPSE));
        assertEquals(ChartType.MONEYNESS, typeOf(config, OptionSkewMode.COMPARISON));
        // changing one mode's default leaves the others alone
        assertNotSame(config.getSkewChartDefaults().get(OptionSkewMode.MULTIEXPIRY),
                config.getSkewChartDefaults().get(OptionSkewMode.TIMELAPSE));
    }

    @Test
    void changedDefaultsAreSavedAndReadBackByMode() throws Exception {
        VolatilityLabConfig config = new VolatilityLabConfig();
        config.initialize(null, null);
        SkewChartDefaultsMap saved = config.getSkewChartDefaults();
        // Both changed modes move away from their defaults, so a read-back that fell back on
        // defaults would fail; MULTIEXPIRY keeps its default.
        saved.get(OptionSkewMode.COMPARISON).setChartType(ChartType.STRIKE);
        saved.get(OptionSkewMode.TIMELAPSE).setChartType(ChartType.MONEYNESS);

        SkewChartDefaultsMap read = new SkewChartDefaultsMap();
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));

        // A size of exactly 3 means parsing yields one entry per mode and nothing extra.
        assertEquals(3, read.size());
        assertEquals(ChartType.STRIKE, read.get(OptionSkewMode.COMPARISON).getChartType());
        assertEquals(ChartType.MONEYNESS, read.get(OptionSkewMode.TIMELAPSE).getChartType());
        assertEquals(ChartType.STRIKE, read.get(OptionSkewMode.MULTIEXPIRY).getChartType());
    }
}
