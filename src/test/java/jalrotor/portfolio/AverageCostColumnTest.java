/*
 * Checks the average cost column for one stock position: the price shown, how it is hidden when
 * restricted for the account, and the flag for an incomplete position. Each render builds a fresh
 * position model and row, renders into a label and reads the tooltip and header. Restrictions are
 * global to the client context and are cleared in a finally block.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jtable.basic.ColumnLayout2;
import jutils.Quantity;
import talrenex.calc.CalcResult;
import trader.common.tag.Tags;

/** The average cost column: the position's average price, hidden behind a flag where the price is restricted for the account. */
class AverageCostColumnTest {

    private static final AccountSpec ACCOUNT = new AccountSpec("U9671");
    private final Contract2 stock = new Contract2(967_101, "ACC", ColumnFilter.STOCK, "SMART", "USD");

    private PortfolioRow row(PositionTableModel model, boolean incomplete) {
        // The position holds 10 units with a calculated value of 255, and the rendered cost is
        // 255.00.
        Map<String, Object> answers = new HashMap<>(Map.of("getPosition", new Quantity(10), "getCalculatedValue", new CalcResult(255),
                "getContract", stock, "getEc", stock, "getAccountSpec", ACCOUNT, "isIncomplete", incomplete,
                "getConid", stock.getConid()));
        return new PortfolioRow(PositionExerciseTest.position(answers), model, stock, null);
    }

    private String[] render(boolean incomplete) {
        // The P&L parameters for this stock are put in the shared cache before the model is built.
        ClientContext.instance().pnlParamsCache().put(ia.PnlParams.of(stock));
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            AverageCostColumn column = new AverageCostColumn();
            PortfolioRow row = row(model, incomplete);
            JLabel cell = new JLabel("before");
            // The label starts as "before", so an empty result proves the renderer cleared the
            // text.
            column.renderCell(model, row, cell, false, false);
            return new String[] {cell.getText(), column.getCellTooltip(model, row, null), column.getHeaderText()};
        } finally {
            // The model is destroyed even when rendering throws.
            model.destroy();
        }
    }

    @Test
    void theAveragePriceIsShownUnlessRestrictedForTheAccount() {
        String[] free = render(false);
        assertEquals("255.00", free[0], "the cost per unit of the position");

        // The restriction is global to the client context, so the finally block lifts it again for
        // other tests.
        ClientContext.instance().getAccountServices().getPriceRestrictions().setRestricted(stock.getConid(), ACCOUNT, true);
        try {
            String[] restricted = render(false);
            assertEquals("", restricted[0], "the price is hidden");
            // The tooltip of a restricted cell is the restricted tip formatted with the column's
            // header text.
            assertEquals(Tags.RESTRICTED_TIP.format(new String[] {restricted[2]}), restricted[1]);
            // When the position is incomplete, the cell shows "?" in place of the price.
            assertEquals("?", render(true)[0], "an incomplete position is flagged as such");
        } finally {
            ClientContext.instance().getAccountServices().getPriceRestrictions().setRestricted(stock.getConid(), ACCOUNT, false);
        }
    }
}
