package tordenex;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import belvalio.BasketContent;

import pelbetec.selection.SelectionContext;

import trader.common.tag.Tag;
import trader.tab.TabListener;

/** The basket order service of the session. */
public class BasketManager implements FactoryService {
    private volatile ClientContext context;

    public BasketManager(ClientContext context) {
        this.context = context;
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }

    private final List<BasketContext2> openBaskets = new CopyOnWriteArrayList<>();
    private final AtomicLong trackingIds = new AtomicLong();

    /**
     * Opens a new basket page made by the factory, named after the group tag, and hands it to the
     * listener; a basket the factory cannot make is reported to the listener by its message.
     */
    public void openBasket(BasketFactory factory, TabListener listener, SelectionContext selection, Tag groupTag) {
        BasketContext2 page;
        try {
            String name = groupTag == null ? null : groupTag.getText();
            HotListSelectionListener basket = factory.createBasket(new BasketContent(), name, trackingIds.incrementAndGet());
            page = new BasketContext2(basket.getContent(), basket.getName());
        } catch (RuntimeException e) {
            listener.onName(e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }
        openBaskets.add(page);
        listener.onTab(page);
    }

    /** The basket pages opened in this session, oldest first. */
    public List<BasketContext2> getOpenBaskets() {
        return Collections.unmodifiableList(openBaskets);
    }
}
