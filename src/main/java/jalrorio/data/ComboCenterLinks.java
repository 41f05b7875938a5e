package jalrorio.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which contract each contract's combo center was opened on: a combo or option is linked to its
 * underlying, a single contract to itself.
 */
public class ComboCenterLinks {

    private final Map<Integer, Integer> links = new ConcurrentHashMap<>();

    /** Links the contract to the contract its combo center opens on; a later link replaces it. */
    public void link(int conid, int centerConid) {
        links.put(conid, centerConid);
    }
}
