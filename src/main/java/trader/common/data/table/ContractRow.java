package trader.common.data.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.table.TableCellEditor;

import jclient.Contract2;
import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;

/**
 * A row of a ContractTableModel standing for one contract. The row knows its model, asks the
 * model's columns for its editors and fills them with its values, and draws its cells in the
 * row's font style. The status is the one the row was added with (e.g. inserted by the user).
 */
public class ContractRow extends OrderRow implements DataRow {

    private final ContractTableModel model;
    private final int status;

    public ContractRow(ContractTableModel model, Contract2 contract) {
        this(model, contract, 0);
    }

    public ContractRow(ContractTableModel model, Contract2 contract, int status) {
        super(model);
        this.model = model;
        this.status = status;
        setContract(contract);
    }

    @Override
    public ContractTableModel getModel() {
        return model;
    }

    /** The status the row was added with. */
    public int getStatus() {
        return status;
    }

    /** The cell context the row's cells are drawn and edited in: its model. */
    public CellContext getContext() {
        return model;
    }

    /** Where the row's quotes come from: the model, which holds the contracts of its rows. */
    public ContractTableModel getQuoteSource() {
        return model;
    }

    /** Told once the row follows its contract's data: the table redraws the row. */
    protected void afterSubscribe() {
        if (model != null) {
            model.notifyRowUpdate(this);
        }
    }

    /** The editor of the row's cell in the column: the one the column gives for the row. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public TableCellEditor getCellEditor(BaseRowTableModel tableModel, IColumn column) {
        return column.getEditor(tableModel, this);
    }

    /** Fills the column's editor component with the row's value before editing starts. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void prepareEditor(BaseRowTableModel tableModel, IColumn column, Component component, boolean selected) {
        column.setEditorValue(tableModel, this, component, selected);
    }

    /** Draws the cell's text in the row's font style. */
    protected void applyStyle(IColumn column, Component component) {
        Font font = component.getFont();
        if (font != null && font.getStyle() != getFontStyle()) {
            component.setFont(font.deriveFont(getFontStyle()));
        }
    }
}
