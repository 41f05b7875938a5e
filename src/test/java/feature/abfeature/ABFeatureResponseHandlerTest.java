package feature.abfeature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.Test;

import feature.secdeffarm.json.MessageHandler;
import feature.secdeffarm.json.RequestException;
import jfix.ProxyMessage;

/** The A/B feature request's reply: a feature list completes the request, a refusal or a stray message fails it. */
class ABFeatureResponseHandlerTest {

    private final CompletableFuture<ABFeatureResponse> future = new CompletableFuture<>();
    private final MessageHandler handler =
            new ABFeatureRequestMessage(new ABFeatureRequestParams(ABFeatureApplication.TWS), future).createHandler();

    private static ProxyMessage reply(String... fields) {
        return new ProxyMessage(1, String.join("\u0001", fields));
    }

    private String failure() {
        ExecutionException e = assertThrows(ExecutionException.class, future::get);
        assertInstanceOf(RequestException.class, e.getCause());
        return e.getCause().getMessage();
    }

    @Test
    void featureReplyCompletesTheRequestWithTheListedFeatures() throws Exception {
        handler.onMessage(158, reply("35=U", "96={\"application\":\"TWS\",\"features\":["
                + "{\"id\":\"TRADING_VIEW\",\"state\":1},{\"id\":\"show2020Ads\",\"state\":0}]}"));

        ABFeatureResponse response = future.getNow(null);
        assertEquals("TWS", response.getApplication());
        assertEquals(2, response.getFeatures().size());
        assertTrue(response.getFeatures().get(0).isOn());
        assertFalse(response.getFeatures().get(1).isOn());
    }

    @Test
    void refusalCarriesTheServersTextAndAnUnknownReplyFailsTheRequest() throws Exception {
        handler.onMessage(159, reply("35=U", "58=not entitled"));
        assertEquals("not entitled", failure());

        CompletableFuture<ABFeatureResponse> other = new CompletableFuture<>();
        new ABFeatureRequestMessage(new ABFeatureRequestParams(ABFeatureApplication.TWS), other).createHandler()
                .onMessage(77, reply("35=U"));
        ExecutionException e = assertThrows(ExecutionException.class, other::get);
        assertEquals("Unexpected message type", e.getCause().getMessage());
    }
}
