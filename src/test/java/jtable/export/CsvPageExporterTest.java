package jtable.export;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** How a value is written into one CSV field. */
class CsvPageExporterTest {

    @Test
    void quotesInAValueAreDoubledInsideQuotes() {
        assertEquals("\"12\"\" screen\"", CsvPageExporter.quoteCsvValue("12\" screen"));
    }
}
