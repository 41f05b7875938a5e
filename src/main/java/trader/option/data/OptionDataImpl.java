/*
 * Keeps an option trader's underlyings in memory and tells listeners when they change. a(List) is
 * the one path that replaces the contracts: it drops nulls, hands a copy to the saved content when
 * there is one, then fires CONTRACTS; b(List) marks the data loaded and goes through a(List). Both
 * lists are copy-on-write, so readers and listener loops iterate a snapshot while another thread
 * replaces them. destroy() resets everything, including the loaded flag.
 */
package trader.option.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.OptionTraderContent;
import belvalio.WindowGroup;
import jclient.Contract2;
import trader.option.OptionContext;

/** The option trader's data kept in memory, for the window of the context. */
public class OptionDataImpl implements OptionData {
    private final OptionContext context;
    private final OptionTraderContent content;
    private final List<Contract2> contracts = new CopyOnWriteArrayList<>();
    private final List<OptionDataListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;

    public OptionDataImpl(OptionContext context, OptionTraderContent content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public WindowGroup t() {
        return context.getTabable() != null ? context.getTabable().getWindowGroup() : WindowGroup.GROUP_NONE;
    }

    @Override
    public boolean x() {
        return loaded;
    }

    @Override
    public List<Contract2> v() {
        return Collections.unmodifiableList(new ArrayList<>(contracts));
    }

    @Override
    public Contract2 c(int row) {
        try {
            // The size check and the get are two separate reads; a concurrent a(List) may clear
            // the list between them, and the catch turns that into an empty contract.
            return row >= 0 && row < contracts.size() ? contracts.get(row) : Contract2.EMPTY;
        } catch (IndexOutOfBoundsException e) {
            return Contract2.EMPTY;
        }
    }

    @Override
    public boolean d(Contract2 contract) {
        return contract != null && contracts.contains(contract);
    }

    @Override
    public boolean e(Contract2 contract) {
        // True only for the first underlying: with [X, Y], e(X) is true and e(Y) is false; a
        // contract that is not held, or null, gives -1 and so false.
        return contracts.indexOf(contract) == 0;
    }

    @Override
    public void a(List<Contract2> list) {
        contracts.clear();
        if (list != null) {
            for (Contract2 c : list) {
                if (c != null) {
                    contracts.add(c);
                }
            }
        }
        if (content != null) {
            content.setUnderlyingPairsFromContracts(new ArrayList<>(contracts));
        }
        b(CONTRACTS);
    }

    @Override
    public void b(List<Contract2> list) {
        // Set before a(List) so that listeners told of CONTRACTS already see x() as true.
        loaded = true;
        a(list);
    }

    @Override
    public void a(OptionDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void b(OptionDataListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void b(int kind) {
        for (OptionDataListener l : listeners) {
            l.a(kind);
        }
    }

    @Override
    public String F() {
        StringBuilder sb = new StringBuilder();
        for (Contract2 c : contracts) {
            // Contracts without a symbol are skipped, so symbols A, null, B give "A, B".
            if (c.getSymbol() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(c.getSymbol());
        }
        return sb.toString();
    }

    @Override
    public void destroy() {
        listeners.clear();
        contracts.clear();
        loaded = false;
    }
}
