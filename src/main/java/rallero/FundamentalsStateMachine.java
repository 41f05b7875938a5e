package rallero;

import jutils.Quantity;

/**
 * A market data update of the service for a server tag: the local tags it stands for and what
 * the service says about their contract's data.
 */
public class FundamentalsStateMachine {

    private final int serverTag;
    private final String tagList;
    private final Quantity minTick;
    private final String bboExchange;
    private final String snapshotPermissions;
    private final String fullTopIndicator;
    private final String extraText;
    private final Quantity flags;

    public FundamentalsStateMachine(int serverTag, String tagList, Quantity minTick, String bboExchange,
            String snapshotPermissions, String fullTopIndicator, String extraText, Quantity flags) {
        this.serverTag = serverTag;
        this.tagList = tagList;
        this.minTick = minTick;
        this.bboExchange = bboExchange;
        this.snapshotPermissions = snapshotPermissions;
        this.fullTopIndicator = fullTopIndicator;
        this.extraText = extraText;
        this.flags = flags;
    }

    /** The tag the service gave the data. */
    public int getServerTag() {
        return serverTag;
    }

    /** The local tags the data is for, as the service lists them. */
    public String getTagList() {
        return tagList;
    }

    public Quantity getMinTick() {
        return minTick;
    }

    /** The exchange of the best bid and offer. */
    public String getBboExchange() {
        return bboExchange;
    }

    public String getSnapshotPermissions() {
        return snapshotPermissions;
    }

    public String getFullTopIndicator() {
        return fullTopIndicator;
    }

    /** The extra text the service sent with the data. */
    public String getExtraText() {
        return extraText;
    }

    /** The size increment flags of the data. */
    public Quantity getFlags() {
        return flags;
    }
}
