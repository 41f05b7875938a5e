package feature.searchablenews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.searchablenews.model.NewsRequest;
import feature.searchablenews.model.NewsResult;
import feature.secdeffarm.json.JsonRequestException;
import feature.secdeffarm.json.JsonResponseHandler;
import jfix.ProxyMessage;

/** News search replies: stories reach the request's callback, refusals and stray replies arrive as error results. */
class NewsResponseHandlerTest {

    private final List<NewsResult> results = new ArrayList<>();
    private final JsonResponseHandler handler =
            new SnapshotRequest(new NewsRequest("S1", "SUB1"), results::add).createHandler();

    private static ProxyMessage reply(String... fields) {
        return new ProxyMessage(1, String.join("\u0001", fields));
    }

    @Test
    void storiesOfAReplyReachTheCallback() throws Exception {
        handler.onMessage(158, reply("35=U", "96={\"session_id\":\"S1\",\"sub_id\":\"SUB1\",\"results\":["
                + "{\"id\":\"N1\",\"headline\":\"Rates hold\",\"provider\":\"BRF\",\"time\":1700000000000,\"conids\":[8314]},"
                + "{\"id\":\"N2\",\"headline\":\"Oil up\",\"provider\":\"DJ\",\"time\":1699990000000}]}"));

        assertEquals(1, results.size(), "one reply, one result");
        NewsResult result = results.get(0);
        assertFalse(result.isError());
        assertEquals(List.of("Rates hold", "Oil up"),
                List.of(result.getStories().get(0).getHeadline(), result.getStories().get(1).getHeadline()));
        assertEquals(List.of(8314), result.getStories().get(0).getConids());
        assertEquals(1700000000000L, result.getStories().get(0).getTime());
    }

    @Test
    void refusalsStrayRepliesAndTransportErrorsArriveAsErrorResults() throws Exception {
        handler.onMessage(159, reply("35=U", "58=no news permission"));
        handler.onMessage(77, reply("35=U"));
        handler.onError(new JsonRequestException("timed out"));
        assertEquals(3, results.size());
        results.forEach(r -> assertTrue(r.isError()));
        assertEquals(List.of("no news permission", "Unexpected message type:77", "timed out"),
                List.of(results.get(0).getError(), results.get(1).getError(), results.get(2).getError()));

        results.clear();
        assertThrows(Exception.class, () -> handler.onMessage(158, reply("35=U", "96={not json")));
        assertTrue(results.isEmpty(), "an unreadable reply is reported to the caller, not the callback");
    }
}
