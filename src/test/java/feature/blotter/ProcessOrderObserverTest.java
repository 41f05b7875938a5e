package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.blotter.BlotterManager.QuestionType;
import feature.blotter.confirm.BlotterQuestion;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.ProxyMessage;
import talrenex.FixMessage;

/** Once a ticket needs no confirmation, its questions are dropped when the order closes. */
class ProcessOrderObserverTest {

    @Test
    void closingAnAnsweredOrderDropsItsQuestions() {
        BlotterManager manager = new BlotterManager();
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderId(12);
        List<BlotterQuestionKey> pending = new ArrayList<>();
        pending.add(new BlotterQuestionKey(new BlotterQuestion("p1", BlotterQuestion.TYPE.NEW, order, "?", false),
                QuestionType.SUBMIT, new FixMessage(new ProxyMessage(""), false)));
        BlotterManager.getPendingQuestions(manager).put(12L, pending);
        order.addObserver(new ProcessOrderObserver(manager, order, null));

        order.setStatus(Order.Status.PRESUBMITTED, "");
        assertTrue(manager.requiresConfirmation(order));
        pending.clear();
        order.setStatus(Order.Status.SUBMITTED, "");
        assertTrue(BlotterManager.getPendingQuestions(manager).containsKey(12L));
        order.setStatus(Order.Status.CANCELLED, "");
        assertFalse(BlotterManager.getPendingQuestions(manager).containsKey(12L));
    }
}
