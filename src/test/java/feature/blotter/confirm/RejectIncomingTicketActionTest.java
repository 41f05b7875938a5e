/*
 * Checks that the reject action answers a ticket row's question with NO. Each question's listener
 * records "id=answer" into a list the test compares afterwards.
 */
package feature.blotter.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.Order;
import org.junit.jupiter.api.Test;
import veldaren.question.Question$Answer;

/** Rejecting incoming tickets from the blotter: the reject action answers the question of a ticket row with no. */
class RejectIncomingTicketActionTest {
    private final List<String> answers = new ArrayList<>();

    private BlotterQuestion question(String id, BlotterQuestion.TYPE type) {
        Order order = new Order(new Contract2(8314, "X", null, "SMART", "USD"), "U1");
        BlotterQuestion question = new BlotterQuestion(id, type, order, "ticket " + id, false);
        question.addListener((q, answer, ticket) -> answers.add(((BlotterQuestion) q).getId() + "=" + answer));
        return question;
    }

    @Test
    void rejectTurnsDownTheTicketOfTheRow() {
        RejectIncomingTicketAction reject = new RejectIncomingTicketAction();
        // The row's second argument and the action's component are both null, so the action needs
        // neither to answer.
        reject.performAction(new ConfirmRow(question("r1", BlotterQuestion.TYPE.NEW), null), null);
        assertEquals(List.of("r1=" + Question$Answer.NO), answers);
    }
}
