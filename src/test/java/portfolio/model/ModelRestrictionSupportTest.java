/*
 * Tests the rule that says how far a model order may trade a contract, where the first restriction
 * that applies wins. Cash contracts and the single-model case are fully supported before any
 * restriction is looked at. Next come the contract's own flag, the restricted symbol list, the
 * model-orders setting for options flagged excluded, and the exchange's rule support. A combo
 * takes the worst level of its legs unless the order kind is SPREAD. The tests change global
 * registries and settings, and tearDown resets them after each test.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import feature.evrule.EvRuleRegistry;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.SymbolUtils;
import jfix.ColumnFilter;
import trader.order.OrderKind;

/** The model trading rule: how far a model may trade a contract, first matching restriction wins. */
class ModelRestrictionSupportTest {
    private static int conids = 937_000;
    /**
     * The setting is read when the test instance is made, so tearDown can put it back.
     */
    private final boolean allowed = ClientContext.instance().getSettings().isModelOrdersAllowed();

    private static Contract2 contract(String symbol, ColumnFilter type, Contract2.Flag... flags) {
        int conid = ++conids;
        Contract2 c = new Contract2(new ContractUtils(null, conid, type), conid, null);
        c.setSymbol(symbol);
        // Every contract shares one exchange, so switching its rule support in the registry
        // affects them all.
        c.setExchange("MRSX");
        for (Contract2.Flag f : flags) c.setFlag(f, true);
        return c;
    }

    private static ModelSupportLevel level(Contract2 c, boolean accounts, boolean oneModel, OrderKind kind) {
        return ModelRestrictionSupport.getSupportLevel(c, accounts, oneModel, kind);
    }

    @AfterEach
    void tearDown() {
        SymbolUtils.setRestrictedSymbols(Set.of());
        EvRuleRegistry.setSupported("MRSX", true);
        ClientContext.instance().getSettings().setModelOrdersAllowed(allowed);
    }

    @Test
    void aPlainStockIsSupportedUnlessItsExchangeRulesSayNo() {
        Contract2 stock = contract("MRS1", ColumnFilter.STOCK);
        // While the exchange supports rules, getSupport with a null second argument gives full
        // support.
        assertEquals(ModelSupportLevel.FULLY_SUPPORTED, ModelRestrictionSupport.getSupport(stock, null, OrderKind.REBALANCE));
        EvRuleRegistry.setSupported("MRSX", false);
        // Once the exchange is marked unsupported, the same stock is rule-restricted.
        assertEquals(ModelSupportLevel.RULE_RESTRICTED, level(stock, false, false, OrderKind.REBALANCE));
    }

    @Test
    void restrictionsAreCheckedInOrderAfterCashAndASingleModel() {
        Contract2 restricted = contract("MRS2", ColumnFilter.STOCK, Contract2.Flag.RESTRICTED);
        SymbolUtils.setRestrictedSymbols(List.of("MRS2", "MRS3")); // the contract's own flag is checked first
        assertEquals(ModelSupportLevel.CONTRACT_RESTRICTED, level(restricted, false, false, OrderKind.REBALANCE));
        // With oneModel true, the contract's restricted flag is never reached.
        assertEquals(ModelSupportLevel.FULLY_SUPPORTED, level(restricted, false, true, OrderKind.REBALANCE), "one model");
        // A cash contract is fully supported even when flagged restricted and with no order kind.
        assertEquals(ModelSupportLevel.FULLY_SUPPORTED, level(contract("EUR", ColumnFilter.CASH, Contract2.Flag.RESTRICTED), false, false, null));
        // MRS3 has no restricted flag but is on the restricted symbol list.
        assertEquals(ModelSupportLevel.SYMBOL_RESTRICTED, level(contract("MRS3", ColumnFilter.STOCK), false, false, OrderKind.REBALANCE));
    }

    @Test
    void optionsWithoutModelSupportFollowTheSettingThenTheirType() {
        Contract2 option = contract("MRS4", ColumnFilter.OPTION, Contract2.Flag.EXCLUDED);
        ClientContext.instance().getSettings().setModelOrdersAllowed(false);
        // An option flagged excluded is setting-restricted while model orders are not allowed.
        assertEquals(ModelSupportLevel.SETTING_RESTRICTED, level(option, false, false, OrderKind.REBALANCE));
        ClientContext.instance().getSettings().setModelOrdersAllowed(true);
        // With model orders allowed, the same option is only partially restricted.
        assertEquals(ModelSupportLevel.PARTIAL_RESTRICTED, level(option, false, false, OrderKind.REBALANCE));
        // Passing true for accounts makes it setting-restricted again, even with the setting on.
        assertEquals(ModelSupportLevel.SETTING_RESTRICTED, level(option, true, false, OrderKind.REBALANCE), "with accounts");
    }

    @Test
    void aComboTakesItsWorstLegButSpreadsAreSupported() {
        Contract2 combo = contract("MRS5", ColumnFilter.COMBO);
        combo.setLegs(List.of(contract("MRS6", ColumnFilter.STOCK), contract("MRS7", ColumnFilter.STOCK, Contract2.Flag.RESTRICTED)));
        ModelSupportLevel support = level(combo, false, false, OrderKind.REBALANCE);
        // The combo's result is a blocked set of levels, named after the restricted leg's level
        // with a COMBO_ prefix.
        assertTrue(support instanceof ModelSupportSet && support.isBlocked());
        assertEquals("COMBO_CONTRACT_RESTRICTED", support.getName());
        // With the SPREAD order kind, the same combo is fully supported.
        assertEquals(ModelSupportLevel.FULLY_SUPPORTED, level(combo, false, false, OrderKind.SPREAD));
    }
}
