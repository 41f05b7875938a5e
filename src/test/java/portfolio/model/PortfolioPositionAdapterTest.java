/*
 * Tests the adapter that presents a target position as an AccountPosition. It reports the
 * contract's conid and symbol, the account, the price and the quantity. It values the position in
 * base as price x quantity x multiplier. An unset quantity has no value, reported as
 * Double.MAX_VALUE, and fractional quantities are valued by the same formula.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import org.junit.jupiter.api.Test;
import portfolio.AccountPosition;

/** A vendor model target position reports its contract, amount and base value. */
class PortfolioPositionAdapterTest {

    private static Contract2 contract(int conid, double multiplier) {
        Contract2 c = new Contract2(conid, "SYM" + conid, ColumnFilter.STOCK, "SMART", "USD");
        c.setMultiplier(multiplier);
        return c;
    }

    @Test
    void targetPositionValuesPriceTimesQuantityTimesMultiplier() {
        AccountSpec account = new AccountSpec("U7");
        AccountPosition position = new PortfolioPositionAdapter(account, contract(4711, 100), Quantity.of(10), 50.0);

        // 50 x 10 x 100 gives 50,000.
        assertEquals(50_000.0, position.getValueInBase(), 1e-9);
        assertEquals(4711, position.getConid());
        assertEquals("4711", position.getConidText());
        assertEquals("SYM4711", position.getSymbol());
        assertEquals(account, position.getAccount());
        assertEquals(50.0, position.getPrice(), 0);
        assertEquals(Quantity.of(10), position.getAmount(null));
        assertEquals(10.0, position.createCalculation().toDouble(), 1e-9);
        // getUnlimitedValue reports Double.MAX_VALUE even when the quantity is set.
        assertEquals(Double.MAX_VALUE, position.getUnlimitedValue(), 0);
    }

    @Test
    void unsetOrFractionalQuantities() {
        AccountPosition unset = new PortfolioPositionAdapter(new AccountSpec("U8"), contract(5, 1), Quantity.UNSET, 20.0);
        // an unset quantity has no value rather than a zero value
        assertEquals(Double.MAX_VALUE, unset.getValueInBase(), 0);
        assertFalse(unset.createCalculation().hasValue());

        AccountPosition fractional = new PortfolioPositionAdapter(new AccountSpec("U8"), contract(6, 1), Quantity.of(2.5), 4.0);
        // 4.0 x 2.5 x 1 gives 10.
        assertEquals(10.0, fractional.getValueInBase(), 1e-9);
    }
}
