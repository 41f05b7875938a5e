/*
 * Checks ArticleDetailsParser against Article.toProperties. A reply built from an article parses
 * back to an equal article, and the query timing keys survive a parse and a second toProperties.
 * An empty body makes an empty article.
 */
package feature.mt.shared.reuters;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** A details reply is read into the article the news window shows: headline, body text and query timings. */
class ArticleDetailsTest {

    private static Article article(String body) {
        // The body string goes in as UTF-8 bytes; a null body is passed as null rather than as an
        // empty array.
        return new Article("Oil rises", "2026-12-17 09:30:00.0", "CMD", 1, new int[] {12087792},
                body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void detailsReplyGivesTheArticleWithItsBody() {
        Article sent = article("Brent up 2%");
        Article read = ArticleDetailsParser.parse(sent.toProperties());
        assertEquals("Oil rises", read.getHeadline());
        assertEquals("Brent up 2%", read.getText());
        assertFalse(read.isEmpty());
        assertEquals(sent, read);
    }

    @Test
    void timingsKeepTheirOwnKeys() {
        Properties reply = article("x").toProperties();
        reply.setProperty("db_time", "11");
        reply.setProperty("data_time", "22");
        reply.setProperty("db_conn_time", "33");
        reply.setProperty("pace_time", "44");
        reply.setProperty("total_time", "55");
        // Each timing is parsed and then written out again by toProperties, and it must keep its
        // own key and value.
        Properties again = ArticleDetailsParser.parse(reply).toProperties();
        for (String key : new String[] {"db_time", "data_time", "db_conn_time", "pace_time", "total_time"}) {
            assertEquals(reply.getProperty(key), again.getProperty(key), key);
        }
    }

    @Test
    void emptyBodyIsEmptyAndBodiesTellArticlesApart() {
        Article none = ArticleDetailsParser.parse(article("").toProperties());
        assertTrue(none.isEmpty());
        assertEquals("", none.getText());
        // Articles that match in everything but the body are unequal, and an Article is not equal
        // to its body text given as a String.
        assertNotEquals(article("Brent up 2%"), article("Brent down 1%"));
        assertNotEquals(article("Brent up 2%"), "Brent up 2%");
    }
}
