package feature.analystaction.data;

import trader.common.tag.Tags;

/**
 * What analysts last did about a contract, as the contract columns mark it: raised or lowered
 * their rating, started covering it, or kept their rating.
 */
public enum ContractIndicationType {
    UPGRADE(new Tags("Analyst_Upgrade")),
    DOWNGRADE(new Tags("Analyst_Downgrade")),
    INITIATION(new Tags("Analyst_Initiation")),
    REITERATION(new Tags("Analyst_Reiteration"));

    private final Tags tag;

    ContractIndicationType(Tags tag) {
        this.tag = tag;
    }

    /** The text of the indication. */
    public Tags tag() {
        return tag;
    }
}
