/*
 * Checks that a price to book column's cell tooltip is the permission hint from Messages under two
 * entitlements on the shared client context. These are "fundamentals", which grants the data, and
 * "fundamentals:restricted", which limits it. Both are revoked after each test.
 */
package jcolumn.fundamentals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.messages.Messages;
import jclient.ClientContext;

/** The cell tooltip of a fundamentals column: the permission hint while the user lacks full fundamentals. */
class FundamentalsPermissionHintTest {

    private final PriceToBookRatioColumn column = new PriceToBookRatioColumn();
    /**
     * The expected hint is read from the same message source the column uses, so the test follows
     * any change to its wording.
     */
    private final String hint = Messages.FUNDAMENTALS_PERMISSION.message();

    private static void grant(String name, boolean on) {
        ClientContext.getInstance().entitlements().setGranted(name, on);
    }

    @AfterEach
    void revoke() {
        grant("fundamentals", false);
        grant("fundamentals:restricted", false);
    }

    @Test
    void theHintShowsWithoutTheEntitlementOrWhenItIsRestricted() {
        // With null arguments the tooltip still depends on the entitlements, so no table, row or
        // column needs to be built.
        assertEquals(hint, column.getCellToolTip(null, null, null));
        grant("fundamentals", true);
        assertNotEquals(hint, column.getCellToolTip(null, null, null));
        // The restricted flag brings the hint back even though the full entitlement is still
        // granted.
        grant("fundamentals:restricted", true);
        assertEquals(hint, column.getCellToolTip(null, null, null));
    }
}
