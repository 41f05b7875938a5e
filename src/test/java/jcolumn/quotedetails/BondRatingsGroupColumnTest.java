/*
 * Checks that the bond ratings group column has a value for a bond row once either of the two
 * rating feature flags is on, and none when both are off, for a non-bond row, or for a null row.
 * The flags live in the shared session features reached through ClientContext. Each test instance
 * captures both flags when it is built, and the AfterEach hook writes them back, so the toggling
 * inside a test does not carry over into other tests.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.SessionFeatures;
import jfix.ColumnFilter;

/** The quote details bond ratings group shows for a bond once either rating agency is entitled. */
class BondRatingsGroupColumnTest {

    /**
     * Shared singleton features: a change made here stays visible to every other test using
     * ClientContext until it is restored.
     */
    private final SessionFeatures features = ClientContext.getInstance().getFeatures();
    /**
     * Captured at construction; JUnit builds a new instance per test method by default, so this
     * holds the value from before that test's changes.
     */
    private final boolean primary = features.isEnabled("bondRatingPrimary");
    private final boolean secondary = features.isEnabled("bondRatingSecondary");

    @AfterEach
    void restore() {
        features.setEnabled("bondRatingPrimary", primary);
        features.setEnabled("bondRatingSecondary", secondary);
    }

    private static OrderRow row(int conid, ColumnFilter type) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid, "XYZ", type, "SMART", "USD"));
        return row;
    }

    @Test
    void aBondHasRatingsWithEitherAgencyEntitled() {
        BondRatingsGroupColumn column = new BondRatingsGroupColumn();
        features.setEnabled("bondRatingPrimary", false);
        features.setEnabled("bondRatingSecondary", true);
        assertTrue(column.hasValue(row(62_001, ColumnFilter.BOND)));
        features.setEnabled("bondRatingPrimary", true);
        features.setEnabled("bondRatingSecondary", false);
        assertTrue(column.hasValue(row(62_002, ColumnFilter.BOND)));
    }

    @Test
    void noEntitlementOrNoBondShowsNoRatings() {
        BondRatingsGroupColumn column = new BondRatingsGroupColumn();
        features.setEnabled("bondRatingPrimary", false);
        features.setEnabled("bondRatingSecondary", false);
        assertFalse(column.hasValue(row(62_011, ColumnFilter.BOND)));
        features.setEnabled("bondRatingPrimary", true);
        // Primary is on again here, so the false result for the stock comes from its type alone,
        // not from a missing entitlement.
        assertFalse(column.hasValue(row(62_012, ColumnFilter.STOCK)));
        assertFalse(column.hasValue(null));
    }
}
