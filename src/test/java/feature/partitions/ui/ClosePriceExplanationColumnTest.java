/*
 * Checks ClosePriceExplanationColumn rows. The contract given at construction is written onto the
 * position and supplies the label. It is carried onto each later position passed to update, while
 * a null update leaves the current position in place.
 */
package feature.partitions.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.partitions.Model2;
import feature.partitions.Position;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;

/** A model's position row: named after its contract, and handed each update of the position. */
class ClosePriceExplanationColumnTest {

    private final AccountSpec account = new AccountSpec("U123", "Growth");
    private final Model2 model = new Model2(account);
    private final Contract2 contract = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void anUpdateWithoutAContractKeepsTheRowsContract() {
        Position first = new Position(account, 265598, null);
        ClosePriceExplanationColumn row = new ClosePriceExplanationColumn(null, model, first, contract, 2);
        assertSame(contract, first.getContract());
        assertEquals(contract.getDisplayText(), row.getLabel());
        Position update = new Position(account, 265598, null);
        row.update(update);
        assertSame(update, row.getPosition());
        assertSame(contract, update.getContract());
        // A null update is ignored rather than clearing the row's position.
        row.update(null);
        assertSame(update, row.getPosition());
    }

    @Test
    void aRowWithoutAContractIsNamedByConid() {
        // With no contract the label falls back to the number the position was built with, 42
        // here.
        ClosePriceExplanationColumn row = new ClosePriceExplanationColumn(null, model, new Position(account, 42, null), null, 1);
        assertEquals("42", row.getLabel());
    }
}
