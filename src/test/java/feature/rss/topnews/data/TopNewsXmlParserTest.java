package feature.rss.topnews.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.rss.topnews.TopNewsResponse;

/** Reading the top news document: the E entries of the TOPNEWS element, with hot marks, cleaned headlines and GMT dates. */
class TopNewsXmlParserTest {

    private static List<NewsItem> parse(String xml) throws Exception {
        TopNewsResponse response = TopNewsXmlParser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        return response.getItems();
    }

    private static String entry(String id, String headline, String date) {
        return "<E><ID>" + id + "</ID><HEADLINE>" + headline + "</HEADLINE><DATE>" + date + "</DATE></E>";
    }

    @Test
    void readsEveryEntryOfTheTopNewsElement() throws Exception {
        List<NewsItem> items = parse("<!-- feed --><topnews> text <X>skip</X>"
                + entry("1", "!Rates cut", "2024-03-05T14:30:00Z")
                + entry("2", "&lt;b&gt;Oil&lt;/b&gt;   rises &amp;amp; falls", "2024-03-05T14:30:00.250Z")
                + entry("3", "*Gold flat", "2024-03-06T00:00:00Z") + "</topnews>");
        assertEquals(3, items.size());
        NewsItem first = items.get(0);
        assertEquals("1", first.getId());
        assertEquals("Rates cut", first.getHeadline());
        assertTrue(first.isHot(), "! marks a hot story");
        assertEquals(Instant.parse("2024-03-05T14:30:00Z"), first.getDate().toInstant());
        assertEquals(Integer.MAX_VALUE, first.getRank());
        assertEquals("", first.getLink());
        NewsItem second = items.get(1);
        assertEquals("Oil rises & falls", second.getHeadline(), "markup dropped");
        assertFalse(second.isHot());
        assertEquals(Instant.parse("2024-03-05T14:30:00.250Z"), second.getDate().toInstant());
        assertEquals("Gold flat", items.get(2).getHeadline());
        assertTrue(items.get(2).isHot(), "the headline parser's * mark");
    }

    @Test
    void aDocumentWithoutTopNewsGivesNoItems() throws Exception {
        assertTrue(parse("<NEWS>" + entry("1", "A", "2024-03-05T14:30:00Z") + "</NEWS>").isEmpty());
        assertTrue(parse("<TOPNEWS/>").isEmpty());
    }

    @Test
    void anEntryWithAnEmptyOrMalformedDateIsRejected() {
        IllegalArgumentException empty = assertThrows(IllegalArgumentException.class,
                () -> parse("<TOPNEWS>" + entry("7", "Headline", "") + "</TOPNEWS>"));
        assertTrue(empty.getMessage().contains("id= 7, title= Headline"), empty.getMessage());
        assertThrows(DateTimeParseException.class,
                () -> parse("<TOPNEWS>" + entry("8", "Headline", "05/03/2024 14:30") + "</TOPNEWS>"));
    }
}
