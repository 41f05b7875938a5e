/*
 * Feeds ClickTraderTableModel a snapshot with one stock position, then an empty snapshot, then the
 * same position again. The table has to end with exactly one child rather than a second one for
 * the returning security type.
 */
package feature.partitions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jfix.SecType;
import jutils.Quantity;

/** The partition table keeps one child partition per security type of its positions. */
class ClickTraderTableModelTest {

    @Test
    void aSecurityTypeThatComesBackKeepsItsOneChild() {
        ClickTraderTableModel table = new ClickTraderTableModel(new Model2(new AccountSpec("U1")));
        Position stock = new Position(new AccountSpec("U1"), 5150, null);
        // The position is made a stock, the security type the table keeps a child for.
        stock.update(SecType.STOCK, null, Quantity.of(10L), 5.0, 7.0, 0, null);

        table.applySnapshot(List.of(stock), null);
        table.applySnapshot(List.of(), null);
        table.applySnapshot(List.of(stock), null);
        assertEquals(1, table.getChildren().size());
    }
}
