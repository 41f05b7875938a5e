/*
 * Reads JSON with JsonMapper into two REST payload types and checks what they compute. A news
 * search query renders itself with toQueryString: symbols joined by commas, keywords quoted and
 * lower-cased, keywords joined by the item separator tag, and providers placed after the providers
 * separator tag. A tax-loss harvest result walks its client lots and, for one term at a given
 * price, fills maps of quantity, gain and session id keyed by client; clients with zero quantity
 * are skipped.
 */
package feature.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import feature.json.JsonMapper;
import feature.rest.caplossharvest.TermValue;
import feature.rest.caplossharvest.result.TaxHrvResult;
import feature.rest.news2.NewsSearchQuery;
import trader.common.tag.Tags;

/** Web service payloads: the news search query shown as text, and tax-loss harvest lots summed per client. */
class NewsQueryAndTaxHarvestTest {
    /**
     * Parses relaxed JSON text, with keys and values unquoted as org.json accepts, into a
     * NewsSearchQuery and returns its text form.
     */
    private static String query(String json) {
        return JsonMapper.read(new JSONObject(json), NewsSearchQuery.class).toQueryString();
    }

    @Test
    void searchQueryJoinsSymbolsKeywordsAndLists() {
        // Symbols come first, joined by a comma and a space, followed by a space and each keyword
        // in double quotes.
        assertEquals("IBM, AAPL \"earnings\"", query("{symbols:[IBM,AAPL],keywords:[earnings]}"));
        // A multi-word keyword is lower-cased and its first word is set before the quoted rest;
        // with no symbols, the text starts with a space.
        assertEquals(" tech \"stocks now\"", query("{keywords:['Tech stocks now']}"), "first word kept apart");
        String sep = " " + Tags.NEWS_PROVIDERS_SEPARATOR.text() + " ";
        // Providers follow the symbols after the providers separator tag padded with spaces, and
        // they are joined by a bare comma.
        assertEquals("IBM" + sep + "a,b", query("{symbols:[IBM],providers:[a,b]}"));
    }

    @Test
    void searchQuerySeparatesKeywords() {
        String sep = " " + Tags.NEWS_ITEM_SEPARATOR.text() + " ";
        // Each of the two keywords is quoted, and they are joined by the item separator tag padded
        // with spaces.
        assertEquals("\"earnings\"" + sep + "\"dividend\"", query("{keywords:[earnings,dividend]}"));
    }

    /**
     * Three clients: C1 with a short-term and a long-term lot, C2 with quantity 0 and no lots, and
     * C3 with one long-term lot.
     */
    private static final String RESULT = "{sessionId:s1,strategy:MAX_LOSS,clientLots:["
            + "{sessionId:c1s,clientId:C1,qty:10,lots:[{openQty:10,origCost:40,washsaleAdjust:2,term:ST},"
            + "{openQty:5,origCost:20,term:LT}]},"
            + "{sessionId:c2s,clientId:C2,qty:0,lots:[]},"
            + "{sessionId:c3s,clientId:C3,qty:3,lots:[{openQty:3,origCost:9,term:LT}]}]}";

    @Test
    void activeClientLotsSummedForTheTerm() {
        TaxHrvResult result = JsonMapper.read(new JSONObject(RESULT), TaxHrvResult.class);
        assertTrue(result.hasActiveClientLots());
        Map<String, Double> qty = new HashMap<>(), gain = new HashMap<>();
        HashMap<String, String> sessions = new HashMap<>();
        // Short term at price 5. Only C1's ST lot counts, giving quantity 10 and gain 10*5 - 40 -
        // 2 = 8. C3 has only an LT lot, so it gets no quantity or gain, yet its session is still
        // recorded.
        result.fillLotMaps((HashMap<String, Double>) qty, (HashMap<String, Double>) gain, sessions, TermValue.SHORT, 5);
        assertEquals(Map.of("C1", 10.0), qty);
        assertEquals(Map.of("C1", 8.0), gain, "10*5 - 40 - 2");
        assertEquals(Map.of("C1", "c1s", "C3", "c3s"), sessions, "inactive C2 left out");
        qty.clear();
        gain.clear();
        // With TermValue.ANY both of C1's lots count, so the gain is (10+5)*5 - 40 - 2 - 20 = 13;
        // sessions is not cleared and keeps the first call's entries.
        result.fillLotMaps((HashMap<String, Double>) qty, (HashMap<String, Double>) gain, sessions, TermValue.ANY, 5);
        assertEquals(15 * 5 - 40 - 2 - 20.0, gain.get("C1"));
        // Activity follows quantity: a single client with qty 0 makes hasActiveClientLots false.
        assertFalse(JsonMapper.read(new JSONObject("{clientLots:[{qty:0}]}"), TaxHrvResult.class).hasActiveClientLots());
    }
}
