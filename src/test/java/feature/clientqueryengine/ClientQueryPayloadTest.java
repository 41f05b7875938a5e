/*
 * Builds one payload through chained setters and checks it against service definitions that
 * ServiceDefinitions.registerServices puts into a map keyed by name. appendQueryParams writes only
 * the parameters a service uses, and hasRequiredParams checks that each required one is set.
 * toJson and parseJson carry the fields there and back. QueryCache finds an answer again under
 * another order id, conid and caching query type, but not for a type it does not cache. Extra
 * parameters merged into the JSON must survive repeated calls.
 */
package feature.clientqueryengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;
import feature.clientqueryengine.CQEServices.QueryType;
import jalrotor.def.AccountSpec;
import jfix.ColumnFilter;

/** Client query engine: the query payload as URL parameters and JSON, required parameters, and cached answers. */
class ClientQueryPayloadTest {
    /**
     * Filled once by the static block; the tests only read from it.
     */
    private static final Map<String, CqeService> SERVICES = new HashMap<>();
    static { ServiceDefinitions.registerServices(SERVICES); }

    private static ClientQueryPayload payload() {
        // Each call makes a new payload, so a setter used in one assertion does not affect the
        // next.
        return new ClientQueryPayload().setAccountSpec(new AccountSpec("U123")).setOrderId("5")
                .setSecType(ColumnFilter.STOCK).setExchange("NYSE").setConid(8314).setUnderlying("IBM");
    }

    @Test
    void queryParametersFollowTheServiceRequirements() {
        StringBuilder sb = new StringBuilder();
        payload().appendQueryParams(sb, SERVICES.get("order_cannot_be_created"));
        // The parameters come out in this order: order id, account, sec type, exchange, conid. The
        // underlying is not among them.
        assertEquals("order_id=5&account_id=U123&sec_type=" + ColumnFilter.STOCK + "&exchange=NYSE&conid=8314", sb.toString());
        sb.setLength(0);
        // An order id of 0 is treated as unset and left out. The other parameter this service
        // uses, the user id, is not a payload field, so nothing is written.
        payload().setOrderId("0").appendQueryParams(sb, SERVICES.get("outside_rth"));
        assertEquals("", sb.toString(), "order 0 left out, user id is not a payload field");
    }

    @Test
    void missingRequiredParameterFailsTheCheck() {
        assertTrue(payload().hasRequiredParams(SERVICES.get("order_cannot_be_created")));
        // Clearing the exchange makes the check fail.
        assertFalse(payload().setExchange(null).hasRequiredParams(SERVICES.get("order_cannot_be_created")));
        // The payload never sets an order total, and this service requires one.
        assertFalse(payload().hasRequiredParams(SERVICES.get("convert_to_base_currency")), "no order total");
    }

    @Test
    void payloadJsonReadsBackTheSameParameters() {
        // The round trip is compared through the query strings both payloads produce.
        ClientQueryPayload back = ClientQueryPayload.parseJson(payload().toJson(false).toString());
        StringBuilder expected = new StringBuilder(), actual = new StringBuilder();
        payload().appendQueryParams(expected, SERVICES.get("order_cannot_be_created"));
        back.appendQueryParams(actual, SERVICES.get("order_cannot_be_created"));
        assertEquals(expected.toString(), actual.toString());
        // Malformed JSON does not throw here; it yields a payload whose conid is null.
        assertNull(ClientQueryPayload.parseJson("{broken").getConid());
    }

    @Test
    void answersCachedByAccountUnderlyingAndTypeForCachingQueries() {
        QueryCache cache = new QueryCache();
        PendingTasksResponse answer = new PendingTasksResponse();
        cache.putCached(payload(), QueryType.ORDER_CANNOT_BE_CREATED, answer);
        // A different order id, conid and query type still find the same cached answer.
        assertSame(answer, cache.getCached(payload().setOrderId("9").setConid(1), QueryType.PDT_RESET));
        assertFalse(cache.isCached(payload(), QueryType.CONVERT_TO_BASE_CURRENCY), "type not cached");
    }

    @Test
    void aSecondRequestStillCarriesTheAccountCode() {
        // Wrapped in a HashMap because Map.of on its own returns an immutable map.
        HashMap<String, String> extra = new HashMap<>(Map.of("AccountCode", "DU77", "lang", "en"));
        ClientQueryPayload p = payload().setExtraParams(extra);
        String first = p.toJson(true).toString();
        assertTrue(first.contains("DU77"), first);
        // A second call gives the same JSON, so the first call did not consume the account code.
        assertEquals(first, p.toJson(true).toString());
    }
}
