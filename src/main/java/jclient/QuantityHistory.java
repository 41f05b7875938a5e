package jclient;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The contracts the user last gave sizes for, most recent first. The current entry is the one of
 * the running session.
 */
public class QuantityHistory {

    /** How many contracts an entry remembers. */
    private static final int MAX_CONTRACTS = 20;

    private final Entry current = new Entry();

    /** The history of the running session. */
    public Entry current() {
        return current;
    }

    /** The contracts sized in one session, most recent first, each once. */
    public static final class Entry {
        private final Deque<Contract2> contracts = new ArrayDeque<>();

        /** Notes that a size was given for the contract: it moves to the front. */
        public synchronized void update(Contract2 contract) {
            if (contract == null) {
                return;
            }
            contracts.removeIf(c -> c.getConid() == contract.getConid() && c.getConid() != 0 || c == contract);
            contracts.addFirst(contract);
            while (contracts.size() > MAX_CONTRACTS) {
                contracts.removeLast();
            }
        }

    }
}
