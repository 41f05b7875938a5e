/*
 * Checks the rule for which order rows may open the inline algo editor. Each case builds an order
 * on a fresh contract and passes it wrapped in a row. The restricted-algo setting lives in the
 * shared client settings, so it is recorded before each case and restored after it.
 */
package feature.xmlalgo.inline;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import syvivio.OrderType;

/** Which order rows may open the inline algo editor: open single-leg orders, restricted algos only when the user allows them. */
class InlineAlgoFeatureTest {
    /**
     * A shared counter that is incremented before use, so the first order gets conid 935_002 and
     * no two orders share a contract.
     */
    private static int conids = 935_001;
    /**
     * Captured when the instance is created, before any case changes the shared setting.
     */
    private final boolean allowed = ClientContext.getInstance().getSettings().allowsRestrictedAlgos();

    @AfterEach
    void restore() { ClientContext.getInstance().getSettings().setRestrictedAlgosAllowed(allowed); }

    /**
     * The contract's type argument is null; an open order built this way still qualifies.
     */
    private static Order order() { return new Order(new Contract2(++conids, "ALG", null, "SMART", "USD")); }

    @Test
    void openOrderMayUseTheInlineEditor() {
        assertTrue(InlineAlgoFeature.isInlineAllowed(new OrderRow(order())));
    }

    @Test
    void missingEmptyOrReadOnlyOrdersMayNot() {
        assertFalse(InlineAlgoFeature.isInlineAllowed(null));
        // A row wrapping the shared empty order is refused just like a null row.
        assertFalse(InlineAlgoFeature.isInlineAllowed(new OrderRow(Order.EMPTY)));
        Order readOnly = order();
        readOnly.setFlag(Order.Flag.READ_ONLY, true);
        assertFalse(InlineAlgoFeature.isInlineAllowed(new OrderRow(readOnly)));
    }

    @Test
    void restrictedAlgoNeedsTheUserSetting() {
        Order algo = order();
        algo.setOrderType(OrderType.TWAP);
        algo.setFlag(Order.Flag.RESTRICTED, true);
        // A restricted TWAP is refused with the setting off and allowed with it on.
        ClientContext.getInstance().getSettings().setRestrictedAlgosAllowed(false);
        assertFalse(InlineAlgoFeature.isInlineAllowed(new OrderRow(algo)));
        ClientContext.getInstance().getSettings().setRestrictedAlgosAllowed(true);
        assertTrue(InlineAlgoFeature.isInlineAllowed(new OrderRow(algo)));
        // Once the order is no longer restricted, the setting is off again but the row is still
        // allowed.
        algo.setFlag(Order.Flag.RESTRICTED, false);
        ClientContext.getInstance().getSettings().setRestrictedAlgosAllowed(false);
        assertTrue(InlineAlgoFeature.isInlineAllowed(new OrderRow(algo)), "an unrestricted algo needs no setting");
    }
}
