/*
 * Checks the two routes by which a finished table edit reaches a column. The first test drives a
 * real JTable over a PositionValueGroupPanel model: stopping the ModelNameColumn's editor makes
 * the table pass the editor value to the model, which renames the account row's model. The second
 * calls setValueAt on a CellContext model, which hands the value to SettlementTypeColumn's
 * setValue; that stores the settlement code in the order's FIX fields and marks the order dirty.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.AccountRow;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jfix.FixSettlementType;
import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.MiscCellEditor;
import portfolio.IdGenerator;
import portfolio.PositionValueGroupPanel;

/** A finished cell edit reaches the column: ticker columns through onSetValue, order columns through their setValue. */
class TickerColumnTableEditTest {

    @Test
    void editingTheModelNameOfAnAccountRowRenamesItsModel() {
        Layout layout = new Layout("n1-models");
        // Column id 3901 is added to the layout, and the test expects it to produce a
        // ModelNameColumn.
        layout.addColumn(3901);
        ModelNameColumn column = (ModelNameColumn) layout.getColumn(0);
        PositionValueGroupPanel panel = new PositionValueGroupPanel(new IdGenerator(null), layout);
        AccountRow account = new AccountRow((BlotterComponent) panel, new AccountSpec("U7701"));
        panel.addRow(account);

        // The table hands the editor's value to its model when the edit stops, as a user's edit does.
        DefaultTableColumnModel columns = new DefaultTableColumnModel();
        // A single view column over model column 0, the column that holds the model name.
        columns.addColumn(new TableColumn(0));
        JTable table = new JTable(panel, columns);
        MiscCellEditor editor = (MiscCellEditor) column.getCellEditor();
        // Opens the editor on row 0 with a null value; the field's text is set right after, as if
        // typed.
        JTextField field = (JTextField) editor.getTableCellEditorComponent(table, null, true, 0, 0);
        field.setText("  Growth ");
        // Registering the table as listener and marking row 0, column 0 as the edited cell lets
        // stopCellEditing make the table write the value into the model.
        editor.addCellEditorListener(table);
        table.setCellEditor(editor);
        table.setEditingRow(0);
        table.setEditingColumn(0);

        assertTrue(editor.stopCellEditing());
        // The surrounding spaces of "  Growth " are trimmed before the rename.
        assertEquals("Growth", account.getModelName());
    }

    @Test
    void anOrderColumnStillTakesTheEditThroughItsSetValue() {
        SettlementTypeColumn column = new SettlementTypeColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        ColumnLayout2 columns = new ColumnLayout2();
        columns.addColumns(new IColumn[] {column});
        OrderRow row = new OrderRow(new Order(new Contract2(77_020, "STL", ColumnFilter.STOCK, "SMART", "USD")));
        CellContext<Object> model = new CellContext<>(columns, List.of(row));

        // CASH is passed as the enum constant; the order stores its code as text.
        model.setValueAt(FixSettlementType.CASH, 0, 0);

        assertEquals(String.valueOf(FixSettlementType.CASH.getCode()), row.getOrder().getFixFields().getSettlementType());
        assertTrue(row.getOrder().isDirty());
    }
}
