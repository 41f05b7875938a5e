/*
 * Builds a three-column layout (Bid, Ask and Last at model indexes 0 to 2) and checks the column
 * model it produces under each identifier method, and the lookup back from a table column. It also
 * checks a rebuild from a shown column model: shown order is kept, unknown headers are dropped,
 * missing columns are appended, and no layout column is placed twice.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

import jcolumn.ModelIndexColumn;
import jtable.basic.ArIColumn.IdentifierMethod;

/** Turning a column layout into the table's column model, and finding columns back from it. */
class ColumnLayoutTest {

    /**
     * The component names double as accessor names, so getColumnId, getModelIndex and
     * getHeaderText are simply the record's fields.
     */
    private record Col(int getColumnId, int getModelIndex, String getHeaderText)
            implements IColumn<Object, CellContext<Object>>, ModelIndexColumn { }

    private final Col ask = new Col(11, 1, "Ask");
    private final ColumnLayout2 layout = new ColumnLayout2();

    ColumnLayoutTest() {
        layout.addColumns(new IColumn[] {new Col(10, 0, "Bid"), ask, new Col(12, 2, "Last")});
    }

    @Test
    void columnModelFollowsTheLayoutAndResolvesBackByModelIndex() {
        TableColumn second = layout.toColumnModelBy(IdentifierMethod.MODEL_INDEX).getColumn(1);
        assertEquals("Ask", second.getHeaderValue());
        assertEquals(1, second.getModelIndex());
        assertSame(ask, layout.findByTableColumn(second));
        TableColumn byId = layout.toColumnModelBy(IdentifierMethod.COLUMN_ID).getColumn(1);
        assertEquals(11, byId.getIdentifier());
        assertNull(layout.findByTableColumn(byId)); // only model indexes resolve back
        // The call is true when any one of the given model indexes is in the layout: 2 is, 7 is
        // not.
        assertTrue(layout.containsModelColumns(7, 2));
        assertFalse(layout.containsModelColumns(7, 8));
    }

    @Test
    void rebuildKeepsTheShownOrderDropsUnknownHeadersAndAppendsNewColumns() {
        TableColumnModel shown = new JTable(0, 0).getColumnModel();
        for (String h : new String[] {"Last", "Gone", "Bid"}) {
            TableColumn c = new TableColumn();
            c.setHeaderValue(h);
            shown.addColumn(c);
        }
        // A shown order of Last, Gone, Bid gives Last and Bid in their places, drops Gone because
        // no layout header matches it, and adds Ask at the end.
        TableColumnModel rebuilt = layout.rebuildColumnModel(IdentifierMethod.NONE, shown);
        assertEquals(3, rebuilt.getColumnCount());
        assertEquals("Last", rebuilt.getColumn(0).getHeaderValue());
        assertEquals("Bid", rebuilt.getColumn(1).getHeaderValue());
        assertEquals("Ask", rebuilt.getColumn(2).getHeaderValue());
    }

    @Test
    void twoShownHeadersStartingWithOneColumnsHeaderShowItOnce() {
        TableColumnModel shown = new JTable(0, 0).getColumnModel();
        for (String h : new String[] {"Bid Size", "Bid"}) {
            TableColumn c = new TableColumn();
            c.setHeaderValue(h);
            shown.addColumn(c);
        }
        // The layout has three columns, so a count of 3 means no column is added twice, although
        // both shown headers begin with Bid.
        assertEquals(3, layout.rebuildColumnModel(IdentifierMethod.NONE, shown).getColumnCount());
    }
}
