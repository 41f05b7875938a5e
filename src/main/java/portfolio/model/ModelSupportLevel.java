package portfolio.model;

import java.util.EnumSet;
import java.util.Set;

import jcolumn.portfolio.PortfolioTarget;

import jfix.ColumnFilter;

import jutils.StringUtils;

import trader.common.tag.Tag;

import portfolio.model.ModelRestrictionSupportMgr.ModelTradingRestriction;

/**
 * How well a contract can be traded through a model portfolio, and why not when it cannot. A
 * restricted level rejects any non-zero target for the contract.
 */
public class ModelSupportLevel {

    public static final ModelSupportLevel FULLY_SUPPORTED = new ModelSupportLevel("FULLY_SUPPORTED", ModelTradingRestriction.NONE, null);
    /** Same as FULLY_SUPPORTED. */
    public static final ModelSupportLevel SUPPORTED = FULLY_SUPPORTED;
    public static final ModelSupportLevel CONTRACT_RESTRICTED = new ModelSupportLevel("CONTRACT_RESTRICTED", ModelTradingRestriction.RESTRICTED, "Model_Contract_Restricted");
    public static final ModelSupportLevel SYMBOL_RESTRICTED = new ModelSupportLevel("SYMBOL_RESTRICTED", ModelTradingRestriction.RESTRICTED, "Model_Symbol_Restricted");
    public static final ModelSupportLevel SETTING_RESTRICTED = new ModelSupportLevel("SETTING_RESTRICTED", ModelTradingRestriction.NOMODEL, "Model_Setting_Restricted");
    public static final ModelSupportLevel PARTIAL_RESTRICTED = new ModelSupportLevel("PARTIAL_RESTRICTED", ModelTradingRestriction.PARTIAL, "Model_Partial_Restricted");
    public static final ModelSupportLevel TRADING_RESTRICTED = new ModelSupportLevel("TRADING_RESTRICTED", ModelTradingRestriction.RESTRICTED, "Model_Trading_Restricted");
    public static final ModelSupportLevel RULE_RESTRICTED = new ModelSupportLevel("RULE_RESTRICTED", ModelTradingRestriction.NOMODEL, "Model_Rule_Restricted");

    /** Security types that models support only in part. */
    private static final Set<ColumnFilter> PARTLY_SUPPORTED = EnumSet.of(ColumnFilter.OPTION, ColumnFilter.WARRANT);

    private final String name;
    private final ModelTradingRestriction restriction;
    private final String messageKey;

    protected ModelSupportLevel(String name, ModelTradingRestriction restriction, String messageKey) {
        this.name = name;
        this.restriction = restriction;
        this.messageKey = messageKey;
    }

    /**
     * The level of a security type that has no model support of its own: partial for the types
     * models support in part, otherwise null.
     */
    public static ModelSupportLevel forSecType(ColumnFilter secType) {
        return secType != null && PARTLY_SUPPORTED.contains(secType) ? PARTIAL_RESTRICTED : null;
    }

    public String getName() {
        return name;
    }

    public ModelTradingRestriction getRestriction() {
        return restriction;
    }

    /** True when the contract may not be traded through a model at all. */
    public boolean isBlocked() {
        return restriction == ModelTradingRestriction.RESTRICTED;
    }

    /** Whether the model may not trade the contract fully: restricted, partly or by setting. */
    public boolean isRestricted() {
        return restriction != ModelTradingRestriction.NONE;
    }

    public boolean isSupported() {
        return restriction == ModelTradingRestriction.NONE;
    }

    /** True when the contract may not get the target: a restricted level and a non-zero target. */
    public boolean rejects(PortfolioTarget target) {
        return !isSupported() && target != null && StringUtils.isValidNonZero(target.getValue());
    }

    /**
     * True when model orders leave the contract out: always for a blocked contract; for other
     * restrictions unless the account is fully divested, where closing is still allowed, and a
     * customer-only run leaves every restricted contract out.
     */
    public boolean excludes(jclient.Contract2 contract, boolean fullDivest, boolean customerOnly) {
        if (isSupported())
            return false;
        return isBlocked() || !fullDivest || customerOnly;
    }

    /** The text telling the user why the contract is restricted; empty when it is not. */
    public String getMessage() {
        return messageKey == null ? "" : new Tag(messageKey).getText();
    }

    @Override
    public String toString() {
        return name;
    }
}
