package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Reading a blotter CSV export: a title line, a header line, then the tickets. */
class CsvTicketFileTest {

    @Test
    void titleHeaderAndOneTicketIsAFile() {
        assertEquals("Tickets", CsvTicketFile.titleOf(new CsvTicketFile("Tickets\nA,B\n1,2")));
        assertThrows(RuntimeException.class, () -> new CsvTicketFile("Tickets\n\nA,B"));
    }
}
