package mivalia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.ExpandableTableConfiguration;

/** Settings written as XML read back field by field, lists item by item. */
class SettingsXmlTest {

    @Test
    void savedTableStateReadsBack() throws Exception {
        ExpandableTableConfiguration saved = new ExpandableTableConfiguration();
        saved.setExpandedKeys(new ListOfStrings(List.of("AAPL", "IBM")));
        saved.setEnabled(false);

        ExpandableTableConfiguration read = new ExpandableTableConfiguration();
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));

        assertEquals(List.of("AAPL", "IBM"), read.getExpandedKeys());
        assertFalse(read.isEnabled());
        assertNull(read.getCollapsedKeys());
    }

    @Test
    void aKeyWithAControlCharacterStillReadsBack() throws Exception {
        ExpandableTableConfiguration saved = new ExpandableTableConfiguration();
        saved.setExpandedKeys(new ListOfStrings(List.of("AAPL\u0001", "IBM")));

        ExpandableTableConfiguration read = new ExpandableTableConfiguration();
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));

        assertEquals(List.of("AAPL\uFFFD", "IBM"), read.getExpandedKeys());
    }

    static class Holder {
        Object value;
        Object[] values;
    }

    @Test
    void aNumberInAFieldDeclaredObjectKeepsItsType() throws Exception {
        Holder saved = new Holder();
        saved.value = 5;
        saved.values = new Object[] {7, "x"};

        Holder read = new Holder();
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));

        assertEquals(5, read.value);
        assertArrayEquals(new Object[] {7, "x"}, read.values);
    }
}
