package ia.var;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ib.jolt.ref.contract.ContractID;

import calvarel.ia.PriceVarianceRelation;

/**
 * The price relations known between contracts and their primary underlyings, by contract id.
 * A contract whose price follows its primary underlying's (a derivative or a linked contract) is
 * valued and grouped through its relation. Safe to share between threads.
 */
public class RelationStore {
    private final Map<ContractID, PriceVarianceRelation> relations = new ConcurrentHashMap<>();

    public boolean hasRelation(ContractID contractId) {
        return contractId != null && relations.containsKey(contractId);
    }

    /** The relation of the contract; null when none is known. */
    public PriceVarianceRelation getRelation(ContractID contractId) {
        return contractId == null ? null : relations.get(contractId);
    }

    /** Keeps the relation of the contract, replacing the one known before. */
    public void putRelation(ContractID contractId, PriceVarianceRelation relation) {
        if (contractId == null || relation == null) {
            return;
        }
        relations.put(contractId, relation);
    }

    public void removeRelation(ContractID contractId) {
        if (contractId != null) {
            relations.remove(contractId);
        }
    }

    public int size() {
        return relations.size();
    }

    public void clear() {
        relations.clear();
    }
}
