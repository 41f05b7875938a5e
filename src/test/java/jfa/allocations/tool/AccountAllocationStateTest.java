/*
 * Checks one account's row in the allocation tool. updateTargets derives the stop-loss amount, the
 * share of the total, the adjusted quantity and the remaining amount from the row's target, base,
 * bounds and position cash. In cash-sync mode the target per share is worked back from the
 * stop-loss amount instead. A loaded position sets the lower bound to its market value. With
 * preview on, the last quantity is clamped to the base and the price is held back.
 */
package jfa.allocations.tool;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.partitions.Model2;
import feature.partitions.Position;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfa.allocations.tool.AllocationToolTarget.SyncType;
import jfix.ColumnFilter;
import jfix.SecType;
import jutils.Quantity;

/** An account's line in the allocation tool: its stop-loss amount, share of the cash, adjusted quantity and what is left. */
class AccountAllocationStateTest {

    /**
     * Each test gets a fresh row for account U1 under an IBM stock order on SMART in USD.
     */
    private static AccountAllocationState entry() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        AllocationToolSupport support = new AllocationToolSupport(null, new AccountSpec("U1"), order, null);
        return new AccountSpecsStore().getOrCreate(support, new Model2(new AccountSpec("U1")), null, false);
    }

    @Test
    void aTargetPerShareGivesTheStopLossAmountAndWhatRemainsOfTheLimit() {
        AccountAllocationState specs = entry();
        specs.setTargetValue(Quantity.of(3));
        specs.setBaseValue(Quantity.of(20));
        specs.setUpperBound(100);
        specs.setPositionCash(2500);

        specs.updateTargets(10000, 2, 10.25, '1');
        assertEquals(61, specs.getStopLoss(), 1e-9); // 3 x 2 x 10.25 = 61.5, cut to whole money
        // 2500 position cash out of the 10000 total is 25 percent.
        assertEquals(25, specs.getPercentOfTotal(), 1e-9);
        assertEquals(-17, specs.getAdjustedValue().doubleValue(), 1e-9);
        // The expected 39 is the upper bound 100 less the stop-loss amount 61; the adjusted -17
        // equals the target 3 less the base 20.
        assertEquals(39, specs.getRemaining(), 1e-9);

        specs.updateTargets(10000, 2, 10.25, '2');
        assertEquals(-23, specs.getAdjustedValue().doubleValue(), 1e-9);
        // The stop-loss amount is again 61, and the expected remainder 161 equals 100 + 61.
        assertEquals(161, specs.getRemaining(), 1e-9);

        specs.updateTargets(Double.MAX_VALUE, 0, 10.25, '1');
        // With a Double.MAX_VALUE total and a factor of 0, the stop-loss amount, the percentage
        // and the remainder all come back as Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, specs.getStopLoss());
        assertEquals(Double.MAX_VALUE, specs.getPercentOfTotal());
        assertEquals(Double.MAX_VALUE, specs.getRemaining());
    }

    @Test
    void inCashModeTheTargetPerShareComesFromTheStopLossAmount() {
        AccountAllocationState specs = entry();
        specs.setSyncType(SyncType.SYNC_QTY_WITH_CASHQTY);
        specs.setBaseValue(Quantity.of(10));
        specs.setStopLoss(600);
        specs.updateTargets(10000, 2, 10, '1');
        // 600 / (2 x 10) = 30 per share, and the expected adjusted value 20 equals 30 less the
        // base 10.
        assertEquals(30, specs.getTargetValue().doubleValue(), 1e-9);
        assertEquals(20, specs.getAdjustedValue().doubleValue(), 1e-9);

        specs.updateTargets(10000, 0, 10, '1');
        // With a factor of 0 no target per share can be derived, so it is null and the adjusted
        // value is not a valid quantity.
        assertNull(specs.getTargetValue());
        assertFalse(Quantity.isValid(specs.getAdjustedValue()));

        assertFalse(specs.needsAdjustment('1'));
        specs.setLimitHigh(100);
        specs.setStopLoss(150);
        // The stop-loss amount 150 is now above limitHigh 100, and only '1' reports that an
        // adjustment is needed.
        assertTrue(specs.needsAdjustment('1'));
        assertFalse(specs.needsAdjustment('2'));
    }

    @Test
    void aLoadedPositionSetsTheCashThresholdFromItsMarketValue() {
        AccountAllocationState specs = entry();
        Position position = new Position(new AccountSpec("U1"), 8314, new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        position.update(SecType.STOCK, null, Quantity.of(100), 20, 25, 0, null);
        specs.loadPosition(position);
        assertEquals(2500, specs.getLowerBound(), 1e-9); // 100 shares at 25, not the 100 shares
    }

    @Test
    void previewClampsTheLastQuantityToTheBaseAndHoldsThePriceWhileItDiffers() {
        // The flag lives on the shared client context, so its old value is saved here and restored
        // in the finally block.
        ClientContext app = ClientContext.instance();
        boolean was = app.isPreviewEnabled();
        try {
            AccountAllocationState specs = entry();
            specs.setBaseValue(Quantity.of(100));
            app.setEnabled("previewEnabled", true);

            specs.setLastQuantity(Quantity.of(150));
            specs.setLastPrice(5);
            // 150 is clamped to the base 100. While the quantity differs from the last quantity,
            // the resolved price is Double.MAX_VALUE rather than 5.
            assertEquals(100, specs.getPreviewQuantity().doubleValue(), 1e-9);
            assertEquals(Double.MAX_VALUE, specs.getResolvedPrice());

            specs.setLastQuantity(Quantity.of(40));
            specs.setLastPrice(5);
            assertEquals(40, specs.getPreviewQuantity().doubleValue(), 1e-9);
            assertEquals(5, specs.getResolvedPrice(), 1e-9);

            specs.setLastQuantity(Quantity.of(-40));
            // A negative last quantity previews as 0.
            assertEquals(0, specs.getPreviewQuantity().doubleValue(), 1e-9);

            app.setEnabled("previewEnabled", false);
            specs.setLastQuantity(Quantity.of(150));
            specs.setLastPrice(5);
            // With preview off, the quantity and the price pass through unchanged.
            assertEquals(150, specs.getPreviewQuantity().doubleValue(), 1e-9);
            assertEquals(5, specs.getResolvedPrice(), 1e-9);
        } finally {
            app.setEnabled("previewEnabled", was);
        }
    }
}
