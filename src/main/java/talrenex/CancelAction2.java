package talrenex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * The group of positions held in one contract, keyed by its conid. One instance exists per conid,
 * so groups can be compared by identity.
 */
public final class CancelAction2 {
    private static final Map<Integer, CancelAction2> BY_CONID = new ConcurrentHashMap<>();

    private final int conid;

    private CancelAction2(int conid) {
        this.conid = conid;
    }

    public static CancelAction2 forConId(int conId) {
        return BY_CONID.computeIfAbsent(conId, CancelAction2::new);
    }

    /** Same as forConId. */
    public static CancelAction2 forConid(int conid) {
        return forConId(conid);
    }

    public static CancelAction2 forContract(Contract2 contract) {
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
