package feature.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.bot.nlp.EntityQuery;
import feature.bot.nlp.NlpRequestItem;
import feature.bot.nlp.SurveyResponse;
import java.util.ArrayList;
import java.util.List;
import jutils.async.Callback;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The NLP batch hotkey sends the typed queries in turn until the set number of replies came back. */
class NlpBatchCallbackTest {

    private final List<String> sent = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private int failAt = -1;

    /** Answers every request at once, or fails the one numbered failAt. */
    private final NlpRequestSender service = new NlpRequestSender() {
        @Override public void setLimit(int limit) { }
        @Override public void sendFeedback(SurveyResponse request) { }
        @Override public void sendQuery(EntityQuery query, Callback<JSONObject> callback) { }
        @Override public void send(NlpRequestItem request, Callback<JSONObject> result) {
            sent.add(request.getText());
            if (sent.size() == failAt) {
                result.onFailure(new RuntimeException("timeout"));
            } else {
                result.onSuccess(new JSONObject().put("echo", request.getText()));
            }
        }
    };

    private SendNLPBatchRequestHotkeyAction action(int attempts) {
        SendNLPRequestHotkeyAction.setSender(service);
        SendNLPBatchRequestHotkeyAction action = new SendNLPBatchRequestHotkeyAction("NLP_BATCH");
        action.setAttempts(attempts);
        action.setOutput(t -> shown.add(String.valueOf(t)));
        action.setErrorOutput(t -> errors.add(String.valueOf(t)));
        return action;
    }

    @AfterEach
    void noService() {
        SendNLPRequestHotkeyAction.setSender(null);
    }

    @Test
    void batchCyclesThroughQueriesUntilAttemptsAreUsed() {
        action(5).run("a; b ;;c");

        assertEquals(List.of("a", "b", "c", "a", "b"), sent);
        assertEquals(5, shown.size());
        assertTrue(shown.get(0).startsWith("NLP Batch 0 "), shown.get(0));
        assertTrue(shown.get(4).startsWith("NLP Batch 4 ") && shown.get(4).contains("\"echo\":\"b\""), shown.get(4));
        assertTrue(errors.isEmpty());
    }

    @Test
    void failureOrMissingServiceEndsTheBatch() {
        failAt = 2;
        action(5).run("a;b");
        assertEquals(List.of("a", "b"), sent);
        assertEquals(1, shown.size());
        assertEquals(List.of("timeout"), errors);

        sent.clear();
        errors.clear();
        SendNLPBatchRequestHotkeyAction noService = action(3);
        SendNLPRequestHotkeyAction.setSender(null);
        noService.run("a");
        assertTrue(sent.isEmpty());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).contains("NLP Batch"), errors.get(0));
    }
}
