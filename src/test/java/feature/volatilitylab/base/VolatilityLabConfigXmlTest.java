/*
 * Each case writes a VolatilityLabConfig to XML with XmlGenerator using the new header, then
 * parses that text into a fresh config with XmlParser. Only the fields that survive this round
 * trip are compared. One case carries a list of one visible time period; the other checks that a
 * default config reads back with the VOLATILITY_LAB kind.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import mivalia.XmlGenerator;
import mivalia.XmlParser;
import solleza.settings.Bars;
import solleza.settings.TimePeriodData;
import solleza.settings.TimePeriodDataArray;
import solleza.settings.TimePeriods;
import trader.configuration.data.ConfigType;

/** The lab's settings written as settings XML and read back. */
class VolatilityLabConfigXmlTest {

    @Test
    void savedTimePeriodsReadBack() throws Exception {
        VolatilityLabConfig saved = new VolatilityLabConfig();
        TimePeriodDataArray periods = new TimePeriodDataArray();
        periods.add(new TimePeriodData(TimePeriods.PERIOD_9, Bars.DEFAULT.getId(), false));
        saved.setRegularVisibleTimePeriods(periods);

        VolatilityLabConfig read = new VolatilityLabConfig();
        // The config being read starts fresh, so the period list it holds afterwards can only have
        // come from the XML.
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));

        assertEquals(periods, read.getRegularVisibleTimePeriods());
    }

    @Test
    void savedKindReadsBack() throws Exception {
        VolatilityLabConfig read = new VolatilityLabConfig();
        XmlParser.parse(read, XmlGenerator.toXml(new VolatilityLabConfig(), XmlGenerator.NEW_HEADER));

        assertEquals(ConfigType.VOLATILITY_LAB, read.getKind());
    }
}
