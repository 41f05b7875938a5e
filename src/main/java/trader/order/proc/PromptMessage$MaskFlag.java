package trader.order.proc;

/**
 * Bits of a prompt message's flags. NEW_FLAGS marks a prompt whose flags were newly set for the
 * session, so it is shown again even when it was dismissed before.
 */
public enum PromptMessage$MaskFlag {
    NEW_FLAGS(1);

    private final int bit;

    PromptMessage$MaskFlag(int bit) {
        this.bit = bit;
    }

    /** The bit this flag sets in the message's flags. */
    public int bit() {
        return bit;
    }
}
