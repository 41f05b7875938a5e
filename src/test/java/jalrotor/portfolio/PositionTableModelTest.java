/*
 * Drives the position table model through header clicks, direct sort calls, column replacement,
 * display settings and row ordering, recording each TableModelEvent a listener receives. modelWith
 * builds a model with no portfolio type over the given columns. The ordering tests use an IB model
 * and the row helper, which adds a stub row with a chosen unrealized PnL. Every test destroys its
 * model in finally.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import feature.optionexercise.instruction.OptionExerciseInstruction;
import jalrotor.PortfolioType;
import talrenex.calc.CalcResult;
import jtable.basic.ColumnLayout2;
import jtable.basic.TableView;

/** The portfolio table model: ordering by a clicked column, its columns and its look, with listeners told. */
class PositionTableModelTest {

    /**
     * The listener is attached after construction, so only events caused by the test's own calls
     * are recorded, in arrival order.
     */
    private static PositionTableModel modelWith(List<TableModelEvent> heard, PortfolioTableColumn... columns) {
        ColumnLayout2 layout = new ColumnLayout2();
        for (PortfolioTableColumn c : columns)
            layout.add(c);
        // The portfolio type is null; these tests touch only columns, sorting and display
        // settings.
        PositionTableModel model = new PositionTableModel(null, layout);
        model.addTableModelListener(heard::add);
        return model;
    }

    @Test
    void clickingAHeaderSortsAscendingAndAgainFlipsTheOrder() {
        List<TableModelEvent> heard = new ArrayList<>();
        MarketValueColumn value = new MarketValueColumn();
        RealizedPNLColumn realized = new RealizedPNLColumn();
        PositionTableModel model = modelWith(heard, value, realized);
        // A TableView over the model and its column model acts as the source for the header
        // clicks.
        TableView<PortfolioPosition> table = new TableView<>(model, model.columns().toColumnModel());
        // A single click at (1, 1) with no modifiers and a click count of 1.
        MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
        try {
            value.onHeaderClick(table, click);
            assertTrue(model.isSorted());
            assertEquals(value.getColumnId(), model.getSortColumnId());
            assertTrue(model.isSortAscending());
            assertFalse(heard.isEmpty(), "the table is told of the new order");

            // A second click on the column already sorted reverses the direction.
            value.onHeaderClick(table, click);
            assertFalse(model.isSortAscending(), "the sorted column flips");

            // Clicking a different column moves the sort to it and resets the direction to
            // ascending.
            realized.onHeaderClick(table, click);
            assertEquals(realized.getColumnId(), model.getSortColumnId());
            assertTrue(model.isSortAscending(), "another column starts ascending");
        } finally {
            model.destroy();
        }
    }

    @Test
    void sortingByAColumnNotShownLeavesTheModelUnsortedAndTellsTheTable() {
        List<TableModelEvent> heard = new ArrayList<>();
        PositionTableModel model = modelWith(heard, new MarketValueColumn());
        try {
            // Column 16 is not in the layout. Its id is still recorded, but isSorted stays false,
            // and exactly one event tells the table.
            model.sortBy(true, PortfolioTableColumn.COLUMN_ID_16);
            assertFalse(model.isSorted());
            assertEquals(PortfolioTableColumn.COLUMN_ID_16, model.getSortColumnId());
            assertEquals(1, heard.size());
        } finally {
            model.destroy();
        }
    }

    @Test
    void newColumnsReplaceTheShownOnesAndChangeTheStructure() {
        List<TableModelEvent> heard = new ArrayList<>();
        PositionTableModel model = modelWith(heard, new MarketValueColumn());
        try {
            // Passing the layout already in use fires no event.
            model.setColumns(model.columns());
            assertTrue(heard.isEmpty(), "the same columns change nothing");

            ColumnLayout2 bundle = new ColumnLayout2();
            bundle.add(new RealizedPNLColumn());
            bundle.add(new UnrealizedPNLColumn());
            // The two new columns replace the one shown, so the count is 2. Id 6 is found at index
            // 1, the second column added.
            model.setColumns(bundle);
            assertEquals(2, model.getColumnCount());
            assertEquals(1, model.columns().indexOfId(6));
            assertEquals(1, heard.size());
            // A single event whose first row is HEADER_ROW marks a structure change rather than a
            // data change.
            assertEquals(TableModelEvent.HEADER_ROW, heard.get(0).getFirstRow(), "a structure change");
        } finally {
            model.destroy();
        }
    }

    @Test
    void lookChangesRedrawTheTableAndNoFontTypeMeansTheAccountFrames() {
        List<TableModelEvent> heard = new ArrayList<>();
        PositionTableModel model = modelWith(heard);
        try {
            // Picks the last FontType constant, so the null call that follows is a real change
            // back.
            model.setFontType(FontType.values()[FontType.values().length - 1]);
            // A null font type falls back to ACCOUNT_FRAME.
            model.setFontType(null);
            assertEquals(FontType.ACCOUNT_FRAME, model.getFontType());
            model.setShowAll(true);
            model.setCompact(true);
            assertTrue(model.isShowAll());
            assertTrue(model.isCompact());
            // The four setter calls yield four events in all.
            assertEquals(4, heard.size());
        } finally {
            model.destroy();
        }
    }

    @Test
    void valueOrderPutsTheLargestFirstAndUnknownsLastThenArrivalOrderComesBack() {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            // Rows are added in the order small, unknown, large; this is the arrival order that
            // page order restores.
            PortfolioRow small = row(model, new CalcResult(10));
            PortfolioRow unknown = row(model, CalcResult.UNKNOWN);
            PortfolioRow large = row(model, new CalcResult(50));
            // Value order puts 50 before 10 and the UNKNOWN result last.
            model.sortByValue();
            assertEquals(List.of(large, small, unknown), model.getAllRows());
            // Page order restores arrival order regardless of values.
            model.sortByPageOrder();
            assertEquals(List.of(small, unknown, large), model.getAllRows());

            // An instruction is set before removal, so the check below shows that removing a row
            // also drops its instruction.
            model.setExerciseInstruction(small, OptionExerciseInstruction.EXERCISE, 2);
            model.removePosition(small);
            assertEquals(List.of(unknown, large), model.getAllRows());
            assertEquals(OptionExerciseInstruction.NONE, model.getExerciseInstruction(small), "a removed row's instruction goes");
        } finally {
            model.destroy();
        }
    }

    @Test
    void aReloadKeepsTheArrivalOrderChosenAfterTheValueOrder() {
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            PortfolioRow small = row(model, new CalcResult(10));
            PortfolioRow large = row(model, new CalcResult(50));
            model.sortByValue();
            model.sortByPageOrder();
            // reload keeps the arrival order chosen last and does not reapply the earlier value
            // order, which would put large first.
            model.reload();
            assertEquals(List.of(small, large), model.getAllRows());
        } finally {
            model.destroy();
        }
    }

    /**
     * Returns the model's last row rather than the constructed object, so later identity checks
     * compare what the model actually stores.
     */
    private static PortfolioRow row(PositionTableModel model, CalcResult unrealized) {
        jclient.Contract2 c = new jclient.Contract2(7, "XYZ", jfix.ColumnFilter.STOCK, "SMART", "USD");
        model.addPosition(new PortfolioRow(PositionExerciseTest.position(Map.of("getUnrealizedPnl", unrealized,
                "getEc", c, "getContract", c)), model, c, null));
        return (PortfolioRow) model.getAllRows().get(model.getAllRows().size() - 1);
    }
}
