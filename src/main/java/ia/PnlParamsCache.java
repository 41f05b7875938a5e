package ia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The P&L params of the session's contracts, by contract id.
 */
public class PnlParamsCache {
    private final Map<Integer, PnlParams> byConid = new ConcurrentHashMap<>();

    public void put(PnlParams params) {
        if (params != null)
            byConid.put(params.conid(), params);
    }

    /** The params of the contract; null when none were kept. */
    public PnlParams forConid(int conid) {
        return byConid.get(conid);
    }

    public void remove(int conid) {
        byConid.remove(conid);
    }

    public void clear() {
        byConid.clear();
    }
}
