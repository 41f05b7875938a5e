package talrenex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * The group of positions held in one contract, keyed by its conid. One instance exists per conid,
 * so groups can be compared by identity.
 */
public final class ContractPositionGroup {
    private static final Map<Integer, ContractPositionGroup> BY_CONID = new ConcurrentHashMap<>();

    private final int conid;

    private ContractPositionGroup(int conid) {
        this.conid = conid;
    }

    public static ContractPositionGroup forConId(int conId) {
        return BY_CONID.computeIfAbsent(conId, ContractPositionGroup::new);
    }

    /** Same as forConId. */
    public static ContractPositionGroup forConid(int conid) {
        return forConId(conid);
    }

    public static ContractPositionGroup forContract(Contract2 contract) {
        return forConId(contract.getConid());
    }

    public int getConid() {
        return conid;
    }

    @Override
    public String toString() {
        return "group of " + conid;
    }
}
