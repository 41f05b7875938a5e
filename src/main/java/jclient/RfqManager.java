package jclient;

import java.awt.Window;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The requests for quote the session has open, one window per contract: views ask whether a
 * contract's request is open, bring its window to the front, and check a new request first.
 */
public class RfqManager {

    /** Checks whether a request for quote may be sent for a contract. */
    public final class Validator {
        /**
         * A request may be sent for a contract that is tradable and has no request open yet; the
         * summary is what the request would be sent from and must be given.
         */
        public boolean validate(Object summary, Contract2 contract) {
            return summary != null && !Contract2.isNull(contract) && !contract.isReadOnly() && !hasOpen(contract);
        }
    }

    private final Map<Integer, Window> open = new ConcurrentHashMap<>();
    private final Validator validator = new Validator();

    public Validator getValidator() {
        return validator;
    }

    /** Records the window of the contract's open request for quote. */
    public void register(Contract2 contract, Window window) {
        if (!Contract2.isNull(contract) && window != null) {
            open.put(contract.getConid(), window);
        }
    }

    /** The contract's request for quote was closed. */
    public void unregister(Contract2 contract) {
        if (!Contract2.isNull(contract)) {
            open.remove(contract.getConid());
        }
    }

    /** Whether a request for quote is open for the contract: its window is still shown. */
    public boolean hasOpen(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return false;
        }
        Window window = open.get(contract.getConid());
        if (window != null && !window.isDisplayable()) {
            open.remove(contract.getConid());
            return false;
        }
        return window != null;
    }

    /** Brings the window of the contract's open request to the front; false when none is open. */
    public boolean show(Contract2 contract) {
        if (!hasOpen(contract)) {
            return false;
        }
        Window window = open.get(contract.getConid());
        window.setVisible(true);
        window.toFront();
        return true;
    }
}
