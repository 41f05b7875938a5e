package feature.rss.newswire;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import jclient.Contract2;

/**
 * Contract id helpers for the news wire, which reports news of a derivative under the contract at
 * the end of its underlying chain.
 */
public final class ConidUtils {

    /** Guards against a chain of underlyings that loops back on itself. */
    private static final int MAX_DEPTH = 16;

    private ConidUtils() {
    }

    /**
     * The ids of the ultimate underlyings of the contracts: for each contract the last contract
     * reached by following its underlyings (the contract itself when it has none). Entries that
     * are not contracts, and contracts without an id, are skipped.
     */
    public static Set<Integer> ultimateUnderlyings(Collection<?> contracts) {
        Set<Integer> conids = new LinkedHashSet<>();
        for (Object item : contracts) {
            if (item instanceof Contract2) {
                int conid = ultimateUnderlying((Contract2) item);
                if (conid > 0) {
                    conids.add(conid);
                }
            }
        }
        return conids;
    }

    /** The id of the contract at the end of the contract's underlying chain. */
    public static int ultimateUnderlying(Contract2 contract) {
        Contract2 current = contract;
        for (int depth = 0; depth < MAX_DEPTH && current.getUnderlyingConid() > 0; depth++) {
            current = current.getUnderlying();
        }
        return current.getConid();
    }
}
