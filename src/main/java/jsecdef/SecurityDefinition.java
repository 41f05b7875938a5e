package jsecdef;

/**
 * The fund terms of a security definition that limit who may still buy it.
 */
public class SecurityDefinition {
    private final boolean closedToNewInvestor;
    private final boolean closedToNewMoney;
    private volatile String issuer;
    private volatile String id;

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

    /** The issuer the definition names (e.g. of a bond); null when it names none. */
    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    /** The security id the definition was sent under (such as a bond's CUSIP); null when it names none. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
