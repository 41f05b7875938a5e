/*
 * Checks acceptsAll, which tells whether a confirm ticket shows every question passed to it. Each
 * ticket comes from a queue content object, gets questions added through its provider, and is
 * closed in finally. All work happens in invokeAndWait, so the Swing panels are built and used on
 * the event dispatch thread.
 */
package feature.blotter.confirm;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;
import jclient.Contract2;
import jclient.Order;
import org.junit.jupiter.api.Test;

/** The incoming tickets tab and its question strip tell whether they show every one of a set of questions. */
class ConfirmTicketAcceptsTest {

    /**
     * Every question is a NEW ticket question over a new order, told apart only by its id.
     */
    private static BlotterQuestion question(String id) {
        Order order = new Order(new Contract2(8314, "X", null, "SMART", "USD"), "U1");
        return new BlotterQuestion(id, BlotterQuestion.TYPE.NEW, order, "New ticket", false);
    }

    @Test
    void theTabAcceptsOnlyQuestionsOfItsQueue() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConfirmTicket ticket = new QuestionQueueContent().getTicket();
            try {
                BlotterQuestion shown = question("t1");
                BlotterQuestion other = question("t2");
                ticket.getProvider().add(shown);
                assertTrue(ticket.acceptsAll(shown));
                // Calling it with no questions returns true, because no question is missing.
                assertTrue(ticket.acceptsAll(), "nothing asked, nothing missing");
                assertFalse(ticket.acceptsAll(shown, other));
                // A single question that is not shown makes the answer false, whatever order the
                // questions are passed in.
                assertFalse(ticket.acceptsAll(other, shown));
            } finally {
                // Closing the ticket in finally releases it even when an assertion fails.
                ticket.onClose(null);
            }
        });
    }

    @Test
    void theStripTabAcceptsOnlyStripQuestions() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConfirmTicket ticket = new NonIntrusiveQuestionQueueContent().getTicket();
            try {
                // A strip question is built with only an id; its other two arguments are null.
                NonIntrusiveQuestion strip = new NonIntrusiveQuestion("strip", null, null);
                BlotterQuestion dialog = question("t3");
                ticket.getProvider().add(strip);
                ticket.getProvider().add(dialog);
                assertTrue(ticket.isNonIntrusive());
                assertTrue(ticket.acceptsAll(strip));
                // The dialog question was added through the same provider, yet the strip ticket
                // does not accept it.
                assertFalse(ticket.acceptsAll(dialog), "a dialog question is not shown in the strip");
            } finally {
                ticket.onClose(null);
            }
        });
    }

    @Test
    void theStripShownAgainSkipsADialogQuestionOfItsQueue() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConfirmTicket ticket = new NonIntrusiveQuestionQueueContent().getTicket();
            try {
                NonIntrusiveQuestion strip = new NonIntrusiveQuestion("strip2", null, null);
                // The dialog question is added first, so resetPanel must skip it to reach the
                // strip question behind it.
                ticket.getProvider().add(question("t4"));
                ticket.getProvider().add(strip);
                ticket.resetPanel();
                assertTrue(ticket.acceptsAll(strip));
            } finally {
                ticket.onClose(null);
            }
        });
    }
}
