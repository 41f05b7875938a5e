package feature.company.fundamentals.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

/** The fundamentals table: a grid of figures under column definitions, with the header at row -1. */
class FundamentalsTableModelTest {

    private final ColumnDefinition[] columns = {
            FundamentalsTableModel.leftAlignedColumn(),
            FundamentalsTableModel.newColumn("2025", "Fiscal year", Alignement.RIGHT) };
    private final FundamentalsTableModel model = new FundamentalsTableModel(columns);
    private final List<TableModelEvent> events = new ArrayList<>();

    FundamentalsTableModelTest() {
        model.addTableModelListener(events::add);
    }

    @Test
    void cellsFillTheRowsAndTheHeaderRowGivesTheColumns() {
        assertEquals(0, model.getRowCount());
        CellValueGrid revenue = new CellValueGrid("1,200", 1200);
        model.setCells(new CellValueGrid[][] { { new CellValueGrid("Revenue"), revenue }, { new CellValueGrid("EPS") } });

        assertEquals(1, events.size());
        assertEquals(Integer.MAX_VALUE, events.get(0).getLastRow()); // the whole table changed
        assertEquals(2, model.getRowCount());
        assertSame(revenue, model.getValueAt(0, 1));
        assertTrue(model.getValueAt(1, 1).isEmpty()); // a short row reads empty past its end
        assertSame(columns[1], model.getValueAt(-1, 1));
        assertTrue(model.getValueAt(-1, 2).isEmpty());
        assertTrue(model.getValueAt(5, 0).isEmpty());
    }

    @Test
    void renamingAColumnKeepsItsDescriptionAndTellsTheHeaderOnlyOnChange() {
        model.renameColumn(1, "2025");
        assertTrue(events.isEmpty());

        model.renameColumn(1, "2026");
        ColumnDefinition renamed = (ColumnDefinition) model.getCell(-1, 1);
        assertEquals("2026", renamed.getTitle());
        assertEquals("Fiscal year", renamed.getDescription());
        assertEquals(Alignement.RIGHT, renamed.getAlignment());
        assertEquals(1, events.size());
        assertEquals(-1, events.get(0).getFirstRow());
        assertEquals(1, events.get(0).getColumn());

        model.renameColumn(2, "out of range");
        assertEquals(1, events.size());
    }
}
