package jclient;

import java.util.List;

import jclient.record.MarketBook;
import jclient.record.RecordHandle;

/** The handles subscribed to a contract's market data record. */
public class ObserverSupport {

    private final MarketBook book;

    public ObserverSupport( MarketBook book) {
        this.book = book;
    }

    /** The subscribed handles, as a copy the caller may change. */
    public List<RecordHandle> getObservers() {
        return book.getListeners();
    }

    public boolean hasObservers() {
        return !book.getListeners().isEmpty();
    }
}
