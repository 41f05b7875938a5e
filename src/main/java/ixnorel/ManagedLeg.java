package ixnorel;

/**
 * A leg of a combo the API client manages: the leg's contract by its security id and the kind of
 * that id, how many of it go into one combo, and whether it is bought or sold.
 */
public class ManagedLeg {

    private final String source;
    private final String symbolId;
    private final int ratio;
    private final String action;

    public ManagedLeg(String source, String symbolId, int ratio, String action) {
        this.source = source;
        this.symbolId = symbolId;
        this.ratio = ratio;
        this.action = action;
    }

    /** The kind of the leg's security id (its FIX code, tag 22). */
    public String getSource() {
        return source;
    }

    /** The leg's security id (FIX tag 48). */
    public String getSymbolId() {
        return symbolId;
    }

    /** How many of the leg's contract go into one combo. */
    public int getRatio() {
        return ratio;
    }

    /** BUY or SELL. */
    public String getAction() {
        return action;
    }

    @Override
    public String toString() {
        return source + ":" + symbolId + " " + action + " " + ratio;
    }
}
