/*
 * Checks the size rules applied by the OrderCalculator that Contract2.getOrderCalculator returns,
 * for a quantity, a CalculationIntent and a side character. Lot-size multiples bind when an order
 * is submitted or modified but not when it is rendered. Fractional sizes depend on the contract's
 * FRACTIONAL flag. Bonds are sized in nominal value.
 */
package jclient.order;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;

/** Order sizes checked against the contract's rules, through the calculator the contract hands out. */
class OrderCalculatorTest {

    @Test
    void sentSizeMustBeWholeLotsButShownSizeNeedNot() {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        stock.setLotSize(100);
        OrderCalculator calc = stock.getOrderCalculator();

        // With a lot size of 100, 200 is two whole lots and passes for SUBMIT. 150 is one and a
        // half lots, so MODIFY rejects it while RENDER accepts it.
        assertTrue(calc.allows(Quantity.valueOf(200L), CalculationIntent.SUBMIT, 'B'));
        assertFalse(calc.allows(Quantity.valueOf(150L), CalculationIntent.MODIFY, 'B'));
        assertTrue(calc.allows(Quantity.valueOf(150L), CalculationIntent.RENDER, 'B'));
    }

    @Test
    void fractionsOnlyWhereTheContractAllowsThem() {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        // Without the FRACTIONAL flag, 2.5 is refused. After the flag is set, a new calculator
        // asked from the same contract lets 2.5 through.
        assertFalse(stock.getOrderCalculator().allows(Quantity.valueOf(2.5), CalculationIntent.SUBMIT, 'S'));

        stock.setFlag(Contract2.Flag.FRACTIONAL, true);
        assertTrue(stock.getOrderCalculator().allows(Quantity.valueOf(2.5), CalculationIntent.SUBMIT, 'S'));
    }

    @Test
    void bondIsSizedInNominalValueAndNeedsAPositiveSizeWhenSent() {
        Contract2 bond = new Contract2(99, "T", ColumnFilter.BOND, "SMART", "USD");
        bond.setLotSize(1000);
        OrderCalculator calc = bond.getOrderCalculator();

        // A BOND contract with lot size 1000 reports nominal sizing. 1500 is not a multiple of
        // 1000 yet still passes on SUBMIT, while -1500 is refused.
        assertTrue(calc.isNominalSized());
        assertTrue(calc.allows(Quantity.valueOf(1500L), CalculationIntent.SUBMIT, 'B'));
        assertFalse(calc.allows(Quantity.valueOf(-1500L), CalculationIntent.SUBMIT, 'B'));
    }
}
