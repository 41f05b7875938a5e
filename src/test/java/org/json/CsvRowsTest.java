/*
 * Feeds comma separated text with a header row to b.a and checks the JSONArray it returns row by
 * row. It also checks the text b.b writes for that array.
 */
package org.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Comma separated rows read into objects keyed by the header row, and written back. */
class CsvRowsTest {

    @Test
    void readsRowsByHeaderAndWritesThemBack() throws JSONException {
        // The second row's symbol is wrapped in single quotes to keep its comma, and b.b writes it
        // back in double quotes.
        JSONArray rows = b.a("symbol,qty\nIBM,5\n'ACME, Inc.',7\n");

        assertEquals(2, rows.length());
        assertEquals("IBM", rows.o(0).getString("symbol"));
        assertEquals("5", rows.o(0).getString("qty"));
        assertEquals("ACME, Inc.", rows.o(1).getString("symbol"));
        assertEquals("symbol,qty\nIBM,5\n\"ACME, Inc.\",7\n", b.b(rows));
    }

    @Test
    void headerWithoutRowsGivesNoRows() throws JSONException {
        assertNull(b.a("symbol,qty\n"));
    }

    @Test
    void rejectsTextAfterAQuotedCell() {
        assertThrows(JSONException.class, () -> b.a("'symbol'x,qty\n"));
    }
}
