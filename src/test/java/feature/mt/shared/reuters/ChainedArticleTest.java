/*
 * Checks that a ChainedArticle turned into properties and set as the response of a FinancialValue
 * reaches a ChainsCallback either as an equal article or as an error string. One list records
 * everything the callback hears, in order, so a test that delivers twice sees both results. Blank
 * or null neighbour keys are expected to be left out of the reply and to read back as null.
 */
package feature.mt.shared.reuters;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import feature.marketdata.client.FinancialValue;
import feature.mt.client.rss.ChainsCallback;

/** A chains reply hands the news window the article with the keys of its previous and next articles. */
class ChainedArticleTest {

    /**
     * Holds articles and error messages in arrival order; JUnit makes a new instance per test
     * method, so each test starts with it empty.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * Wraps the reply in a FinancialValue and lets FinancialValue.deliver route it to an anonymous
     * callback. It returns the shared list, not just this call's result, so get(0) is the first
     * delivery of the test.
     */
    private List<Object> deliver(Properties reply) {
        FinancialValue value = new FinancialValue(null, null);
        value.setResponse(reply);
        FinancialValue.deliver(value, new ChainsCallback() {
            public void deliver(ChainedArticle article) { heard.add(article); }

            public void onError(String error) { heard.add(error); }
        });
        return heard;
    }

    /**
     * Every field but the two keys is fixed, so the inequalities in the second test can come only
     * from the keys.
     */
    private static ChainedArticle article(String next, String previous) {
        return new ChainedArticle("Rates steady", "2026-12-17 10:15:00.0", "MKT", 2, new int[] {265598},
                "Central bank holds".getBytes(StandardCharsets.UTF_8), next, previous);
    }

    @Test
    void chainsReplyDeliversTheArticleWithItsNeighbourKeys() {
        ChainedArticle sent = article("N-2", "P-0");
        ChainedArticle read = (ChainedArticle) deliver(sent.toProperties()).get(0);
        assertEquals("N-2", read.getNextKey());
        assertEquals("P-0", read.getPreviousKey());
        assertEquals("Rates steady", read.getHeadline());
        assertEquals("Central bank holds", read.getText());
        assertEquals(sent, read);
    }

    @Test
    void endsOfTheChainHaveNoKeyAndKeysTellArticlesApart() {
        // Both an empty next key and a null previous key are expected to be omitted from the
        // reply.
        Properties reply = article("", null).toProperties();
        assertFalse(reply.containsKey(ChainedArticle.NK_KEY));
        assertFalse(reply.containsKey(ChainedArticle.PK_KEY));
        ChainedArticle first = (ChainedArticle) deliver(reply).get(0);
        assertNull(first.getNextKey());
        assertNull(first.getPreviousKey());

        assertNotEquals(article("N-2", "P-0"), article("N-3", "P-0"));
        assertNotEquals(article("N-2", "P-0"), article("N-2", "P-1"));
        // Comparing with an object of another type must give false rather than throw.
        assertNotEquals(article("N-2", "P-0"), "Rates steady");
    }

    @Test
    void replyWithoutArticleOrWithErrorReportsTheError() {
        // A reply with only a next key carries no article, and a full article with an error_code
        // property is reported by that code instead of delivered; the list then holds the two
        // messages in delivery order.
        Properties noArticle = new Properties();
        noArticle.setProperty(ChainedArticle.NK_KEY, "N-2");
        Properties failed = article("N-2", "P-0").toProperties();
        failed.setProperty("error_code", "timeout");
        deliver(noArticle);
        deliver(failed);
        assertEquals(List.of("No article was retrieved", "timeout"), heard);
    }
}
