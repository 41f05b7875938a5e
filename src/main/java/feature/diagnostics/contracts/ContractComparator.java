/*
 * Compares contract entries by looking up each conid's description in the supplied map.
 */
package feature.diagnostics.contracts;

import java.util.Comparator;
import java.util.Map;

import jclient.ContractUtils;

/**
 * Orders contract entries by the description gathered for their conid; entries without one
 * come last.
 */
class ContractComparator implements Comparator<ContractUtils> {
    final ContractsRootNode owner;
    private final Map<Integer, String> descriptions;

    ContractComparator(ContractsRootNode owner, Map<Integer, String> descriptions) {
        this.owner = owner;
        this.descriptions = descriptions;
    }

    @Override
    public int compare(ContractUtils a, ContractUtils b) {
        String da = descriptions.get(a.getConid());
        String db = descriptions.get(b.getConid());
        if (da == null || db == null) {
            // Both descriptions missing gives 0; only a's missing gives 1, so a sorts after b;
            // only b's missing gives -1.
            return da == null ? (db == null ? 0 : 1) : -1;
        }
        return da.compareTo(db);
    }
}
