/*
 * Builds PromptMessage objects from lists of CheckResult findings and checks the text, mask flags,
 * reason, keys, values and labels they expose, as well as the fixed and generic prompts. One test
 * turns off reason display on the shared TICKS checker configuration. The after-each hook turns it
 * back on so the setting does not carry into other tests.
 */
package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.CheckResult;
import trader.order.confirm.OrderChecker;

/** The prompt put to the user for the precaution checks an order failed. */
class PromptMessageTest {

    @AfterEach
    void showReasons() {
        OrderChecker.TICKS.getConfig().setReasonShown(true);
    }

    /**
     * Attaches the checker to the finding, since the prompt's keys and the reason-shown setting
     * are taken from the checker.
     */
    private static CheckResult result(OrderChecker checker, String message, String details) {
        return new CheckResult(message, details).setChecker(checker);
    }

    @Test
    void promptTakesItsTextFromTheFirstFindingAndALinePerFinding() {
        CheckResult ticks = result(OrderChecker.TICKS, "Too many ticks", "12 > 5")
                .setSymbols(new String[] {"AAPL", "MSFT", "IBM"}, 1).setFlags(true, false, true).setReason("far off");
        CheckResult size = result(OrderChecker.SIZE, "Too big", "900 > 500");
        CheckResult moreTicks = result(OrderChecker.TICKS, "Too many ticks", "8 > 5");

        // The size finding is second in the list, but the later TICKS finding is moved up beside
        // the first, so the keys read TICKS, TICKS, SIZE.
        PromptMessage prompt = new PromptMessage(List.of(ticks, size, moreTicks));
        assertEquals("AAPL;MSFT|x;IBM", prompt.getText());
        assertEquals(PromptMessage$MaskFlag.NEW_FLAGS.bit(), prompt.getFlags());
        assertEquals("far off", prompt.getReason());
        // lines of one check stay together, checks in the order first found
        assertEquals(List.of("TICKS", "TICKS", "SIZE"), prompt.getKeys());
        assertEquals(List.of("12 > 5", "8 > 5", "900 > 500"), prompt.buildValues());
        assertEquals(List.of("Too many ticks", "Too many ticks", "Too big"), prompt.getLabels());
    }

    @Test
    void reasonIsLeftOutWhenItsCheckHidesReasons() {
        OrderChecker.TICKS.getConfig().setReasonShown(false);
        CheckResult ticks = result(OrderChecker.TICKS, "Too many ticks", "12 > 5").setReason("far off");
        PromptMessage prompt = new PromptMessage(List.of(ticks));
        assertNull(prompt.getReason());
        assertEquals("Too many ticks", prompt.getText(), "without symbols the message stands for them");
        assertEquals(0, prompt.getFlags());
    }

    @Test
    void fixedAndGenericPromptsFallBackToTheDefaultText() {
        assertEquals(List.of("p4"), PromptMessage.DEFAULT_PROMPT.getKeys());
        // A null reject reason still gives a prompt, keyed o0.
        assertEquals(List.of("o0"), new PromptMessage((ixnorel.RejectReason) null, "alt", "text").getKeys());
        // An empty title and body make the generic prompt fall back to the default prompt's text.
        PromptMessage generic = new PromptMessage("key", "", "");
        assertEquals(PromptMessage.DEFAULT_PROMPT.getText(), generic.getText());
        // With a title and body, buildValues returns only the title; the argument passed does not
        // appear.
        assertEquals(List.of("Title"), new PromptMessage("key", "Title", "body").buildValues("ignored"));
    }
}
