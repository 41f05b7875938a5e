/*
 * Checks that XmlParser fills an empty map instance from XML text. The text comes either from
 * XmlGenerator writing a filled map, or is hand-written in two other entry layouts. Each test
 * parses into a fresh target map and compares its entries. Map.copyOf throws on null keys or
 * values, so the comparison also shows that no null entry was read.
 */
package mivalia.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import belvalio.chart.SubPlotHeightMap;
import feature.blotter.BlotterLayoutNamesMap;
import jutils.ArString;
import mivalia.XmlGenerator;
import mivalia.XmlParser;

/** Maps kept in the settings XML, such as chart pane heights and blotter layout names, read back entry by entry. */
class MapParserTest {

    @Test
    void savedMapsReadBack() throws Exception {
        SubPlotHeightMap heights = new SubPlotHeightMap();
        heights.put("Volume", 80);
        heights.put("RSI", 120);
        SubPlotHeightMap readHeights = new SubPlotHeightMap();
        // Writes with NEW_HEADER and parses into a separate, empty map, so the assertion sees only
        // what the parser recovered and none of the original entries.
        XmlParser.parse(readHeights, XmlGenerator.toXml(heights, XmlGenerator.NEW_HEADER));
        assertEquals(Map.of("Volume", 80, "RSI", 120), Map.copyOf(readHeights));

        BlotterLayoutNamesMap names = new BlotterLayoutNamesMap();
        names.put("Orders", new ArString("Default", "Compact"));
        BlotterLayoutNamesMap readNames = new BlotterLayoutNamesMap();
        XmlParser.parse(readNames, XmlGenerator.toXml(names, XmlGenerator.NEW_HEADER));
        // The list value is compared with ArString's own equals, so both strings must survive the
        // round trip.
        assertEquals(new ArString("Default", "Compact"), readNames.get("Orders"));
    }

    @Test
    void entriesWrittenAsKeyAndValueAttributesAreRead() throws Exception {
        SubPlotHeightMap read = new SubPlotHeightMap();
        // Each pair here is one Entry element with key and val attributes. The newline between the
        // two entries checks that whitespace text between elements does not disturb reading.
        XmlParser.parse(read, "<SubPlotHeightMap><Entry key=\"MACD\" val=\"90\"/>\n<Entry key=\"ATR\" val=\"60\"/></SubPlotHeightMap>");
        assertEquals(Map.of("MACD", 90, "ATR", 60), Map.copyOf(read));
    }

    @Test
    void valuesOfAnUnknownOrForeignClassAreSkipped() throws Exception {
        BlotterLayoutNamesMap read = new BlotterLayoutNamesMap();
        // Key and value alternate as sibling elements here. The first three values must be
        // dropped: one has a type attribute naming a class that does not exist, one names a class
        // other than the map's value class, and one is an element named Unknown with no type. The
        // space before the last value must not break the pairing.
        XmlParser.parse(read, "<BlotterLayoutNamesMap>"
                + "<String>Gone</String><ArString type=\"no.such.Names\"><String>x</String></ArString>"
                + "<String>Foreign</String><Other type=\"java.util.HashMap\"/>"
                + "<String>Untyped</String><Unknown><String>y</String></Unknown>"
                + "<String>Trades</String> <ArString><String>Wide</String></ArString>"
                + "</BlotterLayoutNamesMap>");
        // Only Trades survives, which also shows that a dropped value does not shift the following
        // key and value out of step.
        assertEquals(Map.of("Trades", new ArString("Wide")), Map.copyOf(read));
    }
}
