package feature.company;

import jclient.ClientContext;

/**
 * Handler for keys that describe a combo, legs joined by '+' or ',' (for instance
 * "AAPL+MSFT"). It asks the contract registry for the combo and, once created, submits it to the
 * request; a rejection hands the request on to its next handler.
 */
class ComboRequestOwner implements ClearingFlags {
    private final ContractRequestBase requester;
    private String key;
    private volatile boolean pending;

    ComboRequestOwner(ContractRequestBase requester) {
        this.requester = requester;
    }

    @Override
    public boolean accepts(String key) {
        if (key == null) {
            return false;
        }
        String trimmed = key.trim();
        int plus = trimmed.indexOf('+');
        int comma = trimmed.indexOf(',');
        int separator = plus >= 0 ? plus : comma;
        if (separator <= 0 || separator >= trimmed.length() - 1) {
            return false;
        }
        this.key = trimmed;
        return true;
    }

    @Override
    public void start() {
        if (key == null || pending) {
            return;
        }
        pending = true;
        ClientContext.instance().getContractRegistry().resolve(key, new ComboRequestListener(this));
    }

    /** Whether a combo lookup is under way. */
    boolean isPending() {
        return pending;
    }

    /** Ends the lookup after a rejection and lets the request go on with its next handler. */
    void reset() {
        pending = false;
        requester.refresh();
    }

    static ContractRequestBase requesterOf(ComboRequestOwner owner) {
        owner.pending = false;
        return owner.requester;
    }
}
