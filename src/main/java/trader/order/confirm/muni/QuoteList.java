package trader.order.confirm.muni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/**
 * The bonds quoted beside a municipal bond order: the order's bond and its comparable bonds, in
 * the order they were added and without repeats. It belongs to the confirm controller that
 * tracks their market data.
 */
public class QuoteList {

    private final ConfirmController controller;
    private final ComparableBondsPanel owner;
    private final List<Contract2> quotes = new ArrayList<>();

    public QuoteList(ConfirmController controller) {
        this.controller = controller;
        this.owner = null;
    }

    /**
     * The quotes of a comparable bonds step: the step keeps them itself, so the list has no
     * controller tracking their market data.
     */
    public QuoteList(ComparableBondsPanel owner) {
        this.controller = null;
        this.owner = owner;
    }

    /** The comparable bonds step the list belongs to; null for a controller's list. */
    static ComparableBondsPanel ownerOf(QuoteList list) {
        return list.owner;
    }

    /** The controller the list belongs to. */
    static ConfirmController controllerOf(QuoteList list) {
        return list.controller;
    }

    public synchronized void clear() {
        quotes.clear();
    }

    /** Adds the bond unless it is listed already; returns whether it was added. */
    public synchronized boolean addQuote(Contract2 bond) {
        if (bond == null || quotes.contains(bond)) {
            return false;
        }
        return quotes.add(bond);
    }

    /**
     * Adds the bonds of the definition reply: the session's contract of each entry, or a contract
     * made from the entry's fields when the session does not know it yet.
     */
    public void addQuotes(OrderBatch entries) {
        if (entries == null) {
            return;
        }
        for (DerivativeCacheEntry entry : entries) {
            Contract2 known = ClientContext.getInstance().getContractRegistry().find(entry.getConid());
            addQuote(known != null ? known
                    : new Contract2(entry.getConid(), entry.getSymbol(), entry.getSecType(), entry.getExchange(), entry.getCurrency()));
        }
    }

    /** Adds the bond unless it is listed already, like addQuote. */
    public boolean addContract(Contract2 bond) {
        return addQuote(bond);
    }

    public synchronized boolean hasQuote(Contract2 bond) {
        return quotes.contains(bond);
    }

    /** A snapshot of the bonds, in the order added. */
    public synchronized List<Contract2> getQuotes() {
        return Collections.unmodifiableList(new ArrayList<>(quotes));
    }

    /** The bonds as securities to show; same as getQuotes. */
    public List<Contract2> securities() {
        return getQuotes();
    }

    public synchronized int size() {
        return quotes.size();
    }

    /** The bond at the index; null past the end. */
    public synchronized Contract2 get(int index) {
        return index >= 0 && index < quotes.size() ? quotes.get(index) : null;
    }
}
