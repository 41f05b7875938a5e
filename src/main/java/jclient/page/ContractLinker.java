package jclient.page;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.TableRow;
import jclient.WatchlistRow;

/**
 * Links a page row to a contract: the row takes the contract, and the given listener and the
 * registered ones are told.
 */
public class ContractLinker {
    private final List<LinkListener> listeners = new CopyOnWriteArrayList<>();

    public void addLinkListener(LinkListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeLinkListener(LinkListener listener) {
        listeners.remove(listener);
    }

    /** Sets the contract on the row when it differs; a null row or contract links nothing. */
    public void link(WatchlistRow place, Contract2 contract, LinkListener listener) {
        final TableRow row = place == null ? null : place.getRow();
        if (row == null || contract == null) return;
        if (row.getContract() != contract) row.setContract(contract);
        if (listener != null) listener.linked(place, contract);
        for (LinkListener each : listeners) each.linked(place, contract);
    }
}
