/*
 * Builds a tax-loss harvest request, serializes it through TaxHrvRequestHolder and inspects the
 * JSON text. The shared client config's "term" flag is set for each request and restored
 * afterwards, because whether the term field is written depends on it. The payload carries the
 * advisor's account, user name and clients, the contract id, the strategy, the term code and the
 * amount.
 */
package feature.rest.caplossharvest.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import feature.rest.caplossharvest.Strategy;
import feature.rest.caplossharvest.TermValue;
import java.util.List;
import jclient.ClientConfig;
import jclient.ClientContext;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Tax-loss harvest request: the JSON payload sent for an advisor's clients; the term only when terms are enabled. */
class TaxHrvRequestTest {

    /**
     * Sets the global "term" flag, serializes one fixed request with the given term and parses the
     * result; the finally block puts the old flag back, so other tests are not affected even when
     * serializing throws.
     */
    private static JSONObject send(boolean termsOn, TermValue term) {
        ClientConfig config = ClientContext.instance().config();
        boolean old = config.getBoolean("term");
        config.setBoolean("term", termsOn);
        try {
            TaxHrvRequestHolder holder = new TaxHrvRequestHolder(
                    new TaxHrvRequest("F123", "adv", Strategy.MAX_LOSS, term, 8314, 2500.5, List.of("U1", "U2")));
            return new JSONObject(holder.serializeRequest().get());
        } finally {
            config.setBoolean("term", old);
        }
    }

    /**
     * Gives null both when the key is absent and when it holds JSON null, so either way of leaving
     * the term out passes.
     */
    private static String term(JSONObject json) {
        return json.has("term") && !json.isNull("term") ? json.getString("term") : null;
    }

    @Test
    void requestCarriesAdvisorClientsContractStrategyAndAmount() {
        JSONObject json = send(true, TermValue.SHORT);
        JSONObject advisor = json.getJSONObject("finAdvisor");
        assertEquals("F123", advisor.getString("acctNumber"));
        assertEquals("adv", advisor.getString("userName"));
        assertEquals(List.of("U1", "U2"), advisor.getJSONArray("clients").toList());
        assertEquals(8314, json.getInt("conid"));
        assertEquals("MAX_LOSS", json.getString("strategy"));
        // TermValue.SHORT is written as the code "ST".
        assertEquals("ST", json.getString("term"));
        assertEquals(2500.5, json.getJSONObject("parameters").getDouble("value"));
        // hasWashsales is written even though no constructor argument sets it, and it is false.
        assertFalse(json.getBoolean("hasWashsales"));
    }

    @Test
    void termIsLeftOutWhenTermsAreOffOrNoneIsGiven() {
        // With terms off, a given term is still left out; with terms on, a null term is left out
        // and LONG is written as "LT".
        assertNull(term(send(false, TermValue.LONG)));
        assertNull(term(send(true, null)));
        assertEquals("LT", term(send(true, TermValue.LONG)));
    }
}
