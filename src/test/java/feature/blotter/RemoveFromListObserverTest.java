package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
import jfix.FixOrderState;

/** Dropping a ticket's queued question once its order no longer awaits it. */
class RemoveFromListObserverTest {

    private static BlotterQuestionKey key(Order order, FixMessage session) {
        return new BlotterQuestionKey(new BlotterQuestion("q1", BlotterQuestion.TYPE.NEW, order, "ok?", false),
                QuestionType.SUBMIT, session);
    }

    @Test
    void terminalOrderDropsItsQueuedQuestionOnce() {
        BlotterManager manager = new BlotterManager();
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderId(77);
        List<BlotterQuestionKey> pending = new ArrayList<>();
        pending.add(key(order, new FixMessage(new ProxyMessage(""), false)));
        BlotterManager.getPendingQuestions(manager).put(77L, pending);
        order.addObserver(new RemoveFromListObserver(manager, BlotterQuestion.TYPE.NEW, order, key(order, new FixMessage(new ProxyMessage(""), false))));

        order.setState(FixOrderState.SUBMITTED);
        order.fireChanged();
        assertEquals(1, pending.size());

        order.setState(FixOrderState.CANCELLED);
        order.fireChanged();
        assertTrue(pending.isEmpty());

        pending.add(key(order, new FixMessage(new ProxyMessage(""), false)));
        order.fireChanged();
        assertEquals(1, pending.size());
    }
}
