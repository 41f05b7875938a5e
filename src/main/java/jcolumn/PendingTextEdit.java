package jcolumn;

import javax.swing.JTextField;

import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.layout.LayoutTableView;

import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.PortfolioDataModel;

/**
 * A symbol typed into the underlying column whose editor lost focus before it was committed. It
 * is handed to the table's data model once the focus change has settled, and the editor is
 * cleared.
 */
class PendingTextEdit implements Runnable {
    private final EditableUnderlyingColumn column;
    private final JTextField field;
    private final CellContext context;
    private final String text;
    private final Object row;

    PendingTextEdit(EditableUnderlyingColumn column, JTextField field, CellContext context, String text, Object row) {
        this.column = column;
        this.field = field;
        this.context = context;
        this.text = text;
        this.row = row;
    }

    @Override
    public void run() {
        EditableUnderlyingColumn.setPendingTextEdit(column, false);
        if (!(context instanceof LayoutTableView) || !(row instanceof OrderRow)) {
            return;
        }
        PortfolioDataModel model = ((LayoutTableView) context).getDataModel();
        if (model != null) {
            model.acceptSymbol(text, (OrderRow) row, IUserInputAcceptor.SymbolInfo.SELECT_PRODUCT);
        }
        field.setText(null);
    }
}
