package talrenex;

import jfix.ProxyMessage;

/**
 * A stored line read as an execution: the message whose fields give a combo transfer.
 */
public class ParsedExecution {
    private final ProxyMessage message;

    public ParsedExecution(ProxyMessage message) {
        this.message = message;
    }

    public ProxyMessage getMessage() {
        return message;
    }

    /** The combo transfer the message holds. */
    public FlippedExecution toTransfer() {
        return FlippedExecution.of(message);
    }
}
