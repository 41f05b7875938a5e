package trader.common;

import java.util.ArrayList;
import java.util.Collection;

import jclient.Contract2;

/**
 * The contracts of a table's rows in row order, each at most once; null contracts are left out.
 * It is what a quote table saves and loads its rows from.
 */
public class ContractSet extends ArrayList<Contract2> {

    private static final long serialVersionUID = 1L;

    public ContractSet() {
    }

    public ContractSet(Collection<? extends Contract2> contracts) {
        addAll(contracts);
    }

    /** Adds the contract at the end unless it is null or already held. */
    @Override
    public boolean add(Contract2 contract) {
        if (contract == null || contains(contract)) {
            return false;
        }
        return super.add(contract);
    }

    @Override
    public boolean addAll(Collection<? extends Contract2> contracts) {
        boolean changed = false;
        for (Contract2 contract : contracts) {
            changed |= add(contract);
        }
        return changed;
    }
}
