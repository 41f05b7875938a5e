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
import jfix.FixOrderState;
import jfix.ProxyMessage;
import jfix.TicketKey;
import talrenex.FixMessage;

/** Dropping a pending modification once the order is canceled or moves past the modifier's revision. */
class PendingModifierCancelObserverTest {

    private final BlotterManager manager = new BlotterManager();
    private final Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
    private final List<BlotterQuestionKey> pending = new ArrayList<>();

    private BlotterQuestionKey key() {
        return new BlotterQuestionKey(new BlotterQuestion("m1", BlotterQuestion.TYPE.MODIFY, order, "?", false),
                QuestionType.MODIFY, new FixMessage(new ProxyMessage(""), false));
    }

    private void watch() {
        order.setOrderId(55);
        order.setState(FixOrderState.SUBMITTED);
        pending.add(key());
        BlotterManager.getPendingQuestions(manager).put(55L, pending);
        FixMessage modifier = new FixMessage(new ProxyMessage(""), false);
        modifier.setTicketKey(new TicketKey(55, 5));
        order.addObserver(new PendingModifierCancelObserver(manager, order, modifier, key()));
    }

    @Test
    void laterRevisionDropsThePendingModification() {
        watch();
        order.setTicketKey(new TicketKey(55, 5));
        order.fireChanged();
        assertEquals(1, pending.size());
        order.setTicketKey(new TicketKey(55, 6));
        order.fireChanged();
        assertTrue(pending.isEmpty());
    }

    @Test
    void cancelDropsThePendingModification() {
        watch();
        order.setTicketKey(new TicketKey(55, 1));
        order.setState(FixOrderState.CANCELLED);
        order.fireChanged();
        assertTrue(pending.isEmpty());
    }
}
