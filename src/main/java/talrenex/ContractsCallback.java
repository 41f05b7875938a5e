package talrenex;

import java.util.Collections;
import java.util.Set;

import jclient.Contract2;

/**
 * Told when an AnyExchangeLoader has an answer for every contract id it asked for.
 */
interface ContractsCallback {

    /** Every id was answered; the ids whose contract could not be loaded, empty when none. */
    void onResponsesReceived(Set<Integer> failedIds);

    /** The loaded contracts when nothing had to be asked for; no id failed then. */
    default void onContractsLoaded(Set<Contract2> contracts) {
        onResponsesReceived(Collections.emptySet());
    }
}
