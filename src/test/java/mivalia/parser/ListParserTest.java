/*
 * Parses XML into a scanner Columns list and into a ListOfAccts. Column items are read by tag, an
 * item with an unknown tag is skipped, and the list's own fields, given after the items, still
 * land on the list object. Plain string items replace whatever the list held before.
 */
package mivalia.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jfa.groups.ListOfAccts;
import mivalia.XmlParser;
import scanner.Column;
import scanner.Columns;

/** Lists in settings and scanner XML read back item by item, replacing what the list held. */
class ListParserTest {

    @Test
    void scannerColumnsAreReadByTagWithTheListsOwnFields() throws Exception {
        Columns columns = new Columns();
        // A newline between items is included to check that text between elements is not read as
        // an item.
        XmlParser.parse(columns, "<Columns>"
                + "<Column><int varName=\"m_colId\">5</int><String varName=\"m_name\">Last</String></Column>\n"
                + "<NoSuchColumnKind><int varName=\"m_colId\">6</int></NoSuchColumnKind>"
                + "<Column><int varName=\"m_colId\">7</int><String varName=\"m_name\">Volume</String></Column>"
                + "<int varName=\"sortColId\">7</int><String varName=\"direction\">DESC</String>"
                + "</Columns>");
        List<String> names = new ArrayList<>();
        for (Column column : columns) {
            names.add(column.getColId() + ":" + column.getName());
        }
        // Column 6 under the unknown tag is dropped, leaving 5 and 7 in XML order.
        assertEquals(List.of("5:Last", "7:Volume"), names);
        assertEquals(7, columns.getSortColId());
        assertEquals("DESC", columns.getDirection());
    }

    @Test
    void plainValuesReplaceTheOldItems() throws Exception {
        ListOfAccts accounts = new ListOfAccts();
        accounts.add("OLD");
        // The space between items does not become an item, and OLD is gone afterwards.
        XmlParser.parse(accounts, "<ListOfAccts><String>U1</String> <String>U2</String></ListOfAccts>");
        assertEquals(List.of("U1", "U2"), accounts);
    }
}
