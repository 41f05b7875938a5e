/*
 * Checks that BotException.fromJson still maps the top-level errorReason to a Reason constant when
 * errorDetails is present but carries no reason of its own.
 */
package feature.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Building a bot exception from the service's error reply. */
class BotExceptionTest {

    @Test
    void detailsWithoutReasonKeepTheTopLevelReason() {
        BotException e = BotException.fromJson(new JSONObject(
                "{\"error\":\"x\",\"errorReason\":\"Initializing\",\"errorDetails\":{\"canRetry\":true}}"));
        assertEquals(BotException$Reason.BackendNotReady, e.getReason());
    }
}
