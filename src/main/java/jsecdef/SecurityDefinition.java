package jsecdef;

/**
 * The fund terms of a security definition that limit who may still buy it.
 */
public class SecurityDefinition {
    private final boolean closedToNewInvestor;
    private final boolean closedToNewMoney;

    public SecurityDefinition(boolean closedToNewInvestor, boolean closedToNewMoney) {
        this.closedToNewInvestor = closedToNewInvestor;
        this.closedToNewMoney = closedToNewMoney;
    }

    /** Only accounts already holding the fund may buy more. */
    public boolean isClosedToNewInvestor() {
        return closedToNewInvestor;
    }

    /** No account may add money to the fund. */
    public boolean isClosedToNewMoney() {
        return closedToNewMoney;
    }
}
