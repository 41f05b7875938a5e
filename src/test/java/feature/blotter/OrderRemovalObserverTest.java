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

/** Dropping a ticket's pending question once its order ends without a fill. */
class OrderRemovalObserverTest {

    private final BlotterManager manager = new BlotterManager();
    private final Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
    private final List<BlotterQuestionKey> pending = new ArrayList<>();

    private BlotterQuestionKey key() {
        return new BlotterQuestionKey(new BlotterQuestion("q9", BlotterQuestion.TYPE.CANCEL, order, "?", false),
                QuestionType.CANCEL, new FixMessage(new ProxyMessage(""), false));
    }

    private void watch() {
        order.setOrderId(91);
        pending.add(key());
        BlotterManager.pendingQuestions(manager).put(91L, pending);
        order.addObserver(new OrderRemovalObserver(manager, order, new FixMessage(new ProxyMessage(""), false), key()));
    }

    @Test
    void unfilledEndDropsTheQuestion() {
        watch();
        order.setState(FixOrderState.CANCELLED);
        order.fireChanged();
        assertTrue(pending.isEmpty());
    }

    @Test
    void workingOrFilledOrderKeepsTheQuestion() {
        watch();
        order.setState(FixOrderState.SUBMITTED);
        order.fireChanged();
        assertEquals(1, pending.size());
        order.setState(FixOrderState.FILLED);
        order.fireChanged();
        assertEquals(1, pending.size());
    }
}
