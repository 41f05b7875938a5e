package jalvatra.api;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collections;
import java.util.Map;

/**
 * The key of a combo: its id, how it is shown, and the real ratio of each leg contract. A key
 * that is still being looked up knows only its id.
 */
public interface ComboKeyITF {

    /** The key of no combo. */
    ComboKeyITF NULL = () -> null;

    String getId();

    default String getDisplayName() {
        return getId();
    }

    default String getDescription() {
        return getDisplayName();
    }

    /** The ratio of each leg, by leg contract; empty while the legs are not known. */
    default Map<ContractID, Double> getLegRealRatios() {
        return Collections.emptyMap();
    }
}
