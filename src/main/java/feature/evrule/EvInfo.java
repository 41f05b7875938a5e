package feature.evrule;

import jclient.Contract2;

/**
 * How the economic value of a row's contract is handled: whether it is evaluated at all, whether
 * its values are shown in the EV format, and the key its rule is kept under.
 */
public class EvInfo {

    /** Not evaluated; plain formatting. */
    public static final EvInfo DISABLED = new EvInfo(true, false, "");

    private final boolean disabled;
    private final boolean evFormat;
    private final String ruleKey;

    public EvInfo(boolean disabled, boolean evFormat, String ruleKey) {
        this.disabled = disabled;
        this.evFormat = evFormat;
        this.ruleKey = ruleKey == null ? "" : ruleKey;
    }

    /** The EV handling of the contract: evaluated when its rule check allows, EV format for derivatives. */
    public static EvInfo of(Contract2 contract) {
        if (Contract2.isNull(contract))
            return DISABLED;
        boolean derivative = contract.getSecType() != null && contract.getSecType().hasExpiry();
        return new EvInfo(!EvRuleChecker.isEnabledFor(contract), derivative, String.valueOf(contract.getConid()));
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean usesEvFormat() {
        return evFormat;
    }

    public String getRuleKey() {
        return ruleKey;
    }

    @Override
    public String toString() {
        return ruleKey;
    }
}
