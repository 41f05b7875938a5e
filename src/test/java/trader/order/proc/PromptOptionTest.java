/*
 * Passes an accepted prompt answer to OrderTransmitter.finishPrompt with a callback that records
 * each call it gets. The expected list fixes the order: completion with code 0 comes before the
 * remembered flag is set to true, and onCancelled is never called.
 */
package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.clientqueryengine.CQEServices;

/** An accepted prompt answer with the "remember" bit is completed and remembered on the check's callback. */
class PromptOptionTest {

    @Test
    void anAcceptedRememberedAnswerIsRemembered() {
        List<String> heard = new ArrayList<>();
        // Each callback method appends one line, so the list shows which calls arrived and in what
        // order.
        RememberAnswerCallback callback = new RememberAnswerCallback() {
            @Override
            public void onFlagChanged(boolean value) {
                heard.add("remembered=" + value);
            }

            @Override
            public void onCompleted(int result) {
                heard.add("completed=" + result);
            }

            @Override
            public void onCancelled(CQEServices.QueryType type) {
                heard.add("cancelled");
            }
        };

        new OrderTransmitter().finishPrompt(new PromptOption("Yes", 0x2), List.of("P-REM-1"), callback);

        assertEquals(List.of("completed=0", "remembered=true"), heard);
    }
}
