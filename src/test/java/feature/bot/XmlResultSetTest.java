package feature.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** Reading search result records from the XML reply. */
class XmlResultSetTest {

    private static XmlResultSet parse(String body) throws Exception {
        XmlResultSet set = new XmlResultSet("title", "summary", "src", 0);
        set.parse6(new ByteArrayInputStream(("<RS>" + body + "</RS>").getBytes(StandardCharsets.UTF_8)));
        return set;
    }

    private static String rec(String t, String u, String ue, String s) {
        return "<R><T>" + t + "</T><U>" + u + "</U><UE>" + ue + "</UE><S>" + s + "</S></R>";
    }

    @Test
    void eachRecordBecomesAnItemWithItsFields() throws Exception {
        XmlResultSet set = parse(rec("Title", "http://a", "http%3A", "snip") + rec("T2", "u2", "ue2", "s2"));
        assertTrue(set.hasItems());
        assertEquals(2, set.getItems().size());
        ResultItem first = set.getItems().get(0);
        assertEquals("Title", first.getT());
        assertEquals("http://a", first.getU());
        assertEquals("http%3A", first.getUe());
        assertEquals("snip", first.getS());
        assertEquals("T2", set.getItems().get(1).getT());
    }

    @Test
    void emptyDocumentAddsNothingAndIncompleteRecordThrows() throws Exception {
        assertFalse(parse("").hasItems());
        XmlResultSet set = new XmlResultSet("t", "s", "src", 0);
        String xml = "<RS>" + rec("a", "b", "c", "d") + "<R><T>x</T><U>y</U><UE>z</UE></R></RS>";
        assertThrows(BotException.class,
                () -> set.parse6(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
        assertEquals(1, set.getItems().size(), "earlier records stay");
        assertThrows(BotException.class, () -> parse(rec("a", "b", "<i>c</i>", "d")));
    }
}
