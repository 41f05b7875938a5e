package feature.inline;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import jclient.Contract2;
import jclient.Order;

import org.junit.jupiter.api.Test;

/** Inline views follow the orders their filter takes: the model tells its listeners, then the view is refreshed. */
class PercentLookupImplTest {

    private final List<String> heard = new ArrayList<>();
    private final InlineModel model = new InlineModel();

    PercentLookupImplTest() {
        model.addListener(event -> heard.add(event.getEventType() + " from " + (event.getSource() == model ? "model" : "?")));
    }

    private static Order order(String symbol) {
        return new Order(new Contract2(8314, symbol, null, "SMART", "USD"));
    }

    @Test
    void aTakenOrderIsToldBeforeTheViewIsRefreshed() {
        Order mine = order("IBM");
        PercentLookupImpl lookup = new PercentLookupImpl(model, order -> order == mine, () -> heard.add("refresh"));
        Observer observer = lookup.getObserver();
        observer.update(null, mine);
        assertEquals(List.of("ORDER from model", "refresh"), heard);
        observer.update(null, order("MSFT"));
        observer.update(null, "not an order");
        lookup.setOrderFilter(null);
        observer.update(null, mine);
        assertEquals(2, heard.size(), "other orders, other objects and no filter are ignored");
    }

    @Test
    void hidingTheInlineEditorIsToldThroughItsModel() {
        new HideInlineAction(() -> model).actionPerformed(null);
        new HideInlineAction(() -> null).actionPerformed(null);
        assertEquals(List.of("INLINE_HIDDEN from model"), heard);
    }
}
