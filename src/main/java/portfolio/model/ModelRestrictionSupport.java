/*
 * Decides how far model orders are supported for a contract. getSupportLevel runs an ordered chain
 * of checks and returns the first ModelSupportLevel that applies. A combo is resolved by running
 * the same chain on each leg's contract and wrapping the collected levels in a ModelSupportSet.
 * getSupport adapts a single account to that chain, and isNoModel asks whether a model account's
 * contract ends up with the NOMODEL restriction.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.SymbolUtils;

import jalrorio.ComboLeg;

import jfix.ColumnFilter;
import jfix.ExchangeInfo;

import trader.order.OrderKind;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ModelRestrictionSupport {

    private static final Logger log = LogManager.getLogger(ModelRestrictionSupport.class);

    /**
     * Gives access to the client singleton; its settings decide whether option contracts may take
     * model orders.
     */
    protected static final ClientContext getContext() {
        return ClientContext.instance();
    }

    /**
     * A null account counts as having no model. haveAccounts is always passed as false here, so
     * the option check below depends only on the model-orders setting.
     */
    public static ModelSupportLevel getSupport(ExchangeInfo exchangeInfo, AccountSpec firstAccount, OrderKind orderKind) {
        boolean hasModel;
        if (firstAccount == null) {
            hasModel = false;
        } else {
            hasModel = firstAccount.hasOneModel();
        }
        return getSupportLevel(exchangeInfo, false, hasModel, orderKind);
    }

    /**
     * Order matters: always-supported contracts and the one-model case return FULLY_SUPPORTED
     * before any restriction is examined, so a restricted contract is still fully supported when
     * haveOneModel is true.
     */
    public static ModelSupportLevel getSupportLevel(ExchangeInfo exchangeInfo, boolean haveAccounts, boolean haveOneModel, OrderKind orderKind) {
        if (Contract2.isAlwaysSupported(exchangeInfo)) {
            return ModelSupportLevel.FULLY_SUPPORTED;
        }
        if (haveOneModel) {
            return ModelSupportLevel.FULLY_SUPPORTED;
        }
        if (Contract2.isRestricted(exchangeInfo)) {
            return ModelSupportLevel.CONTRACT_RESTRICTED;
        }
        if (SymbolUtils.isRestrictedSymbol(exchangeInfo.getSymbol())) {
            return ModelSupportLevel.SYMBOL_RESTRICTED;
        }
        // This block runs only for contracts without model support. Options are refused when the
        // setting is off or haveAccounts is true; then the partial and trading restrictions apply,
        // then the per-sec-type level. If none of these applies, the case is logged and control
        // falls through to the combo and rule checks.
        if (!exchangeInfo.hasModelsSupport()) {
            if (ColumnFilter.OPTION == exchangeInfo.getSecType()) {
                if (!getContext().getSettings().isModelOrdersAllowed() || haveAccounts) {
                    return ModelSupportLevel.SETTING_RESTRICTED;
                }
            }
            if (exchangeInfo.hasPartialRestriction()) {
                return ModelSupportLevel.PARTIAL_RESTRICTED;
            }
            if (exchangeInfo.hasTradingRestriction()) {
                return ModelSupportLevel.TRADING_RESTRICTED;
            }
            ModelSupportLevel useSecurityOther = ModelSupportLevel.forSecType(exchangeInfo.getSecType());
            if (useSecurityOther != null) {
                return useSecurityOther;
            }
            log.debug("PartialSupportSecurity not found for {} in ModelRestrictionSupportMgr, even though {} has no models support.", exchangeInfo.getSecType(), exchangeInfo.getContractId());
        }
        // Spread orders on a combo are fully supported outright. Otherwise each leg's contract is
        // run through this same method with the same flags, and equal levels collapse in the set.
        // If the leg check is skipped or there are no legs, an empty set is wrapped.
        if (ColumnFilter.COMBO == exchangeInfo.getSecType()) {
            if (OrderKind.SPREAD == orderKind) {
                return ModelSupportLevel.FULLY_SUPPORTED;
            }
            HashSet<ModelSupportLevel> result = new HashSet<>();
            if (!Contract2.skipsLegCheck(exchangeInfo) && exchangeInfo.hasLegs()) {
                exchangeInfo.getLegs().forEach(cl -> addSupport(result, haveAccounts, haveOneModel, orderKind, cl));
            }
            return new ModelSupportSet(result);
        }
        // The exchange must be known to the rule registry, and the contract's details must be
        // unrestricted, for full support; either failure yields RULE_RESTRICTED.
        if (!feature.evrule.EvRuleRegistry.isSupported(exchangeInfo.getExchangeName())) {
            return ModelSupportLevel.RULE_RESTRICTED;
        }
        if (!exchangeInfo.getDetails().isRestricted()) {
            return ModelSupportLevel.FULLY_SUPPORTED;
        }
        return ModelSupportLevel.RULE_RESTRICTED;
    }

    /**
     * Returns true only when every condition holds: the account is FA, it has a model, the
     * contract is not excluded from models, and the standard-order support level carries the
     * NOMODEL restriction.
     */
    public static boolean isNoModel(Contract2 exchange, AccountSpec accountSpec) {
        boolean notFA = AccountSpec.isNotFa(accountSpec);
        if (!notFA) {
            if (accountSpec.hasModel()) {
                if (!Contract2.isExcludedFromModels(exchange)) {
                    if (getSupport(exchange, accountSpec, OrderKind.STANDARD).getRestriction() == ModelRestrictionSupportMgr.ModelTradingRestriction.NOMODEL) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
            return false;
        }
        return false;
    }


    /**
     * Adds one leg's level to the combo's result set.
     */
    private static void addSupport(Set<ModelSupportLevel> result, boolean haveAccounts, boolean haveOneModel, OrderKind orderKind, ComboLeg cl) {
        ModelSupportLevel useSecurityLeaf = getSupportLevel(cl.getContract(), haveAccounts, haveOneModel, orderKind);
        result.add(useSecurityLeaf);
    }

}
