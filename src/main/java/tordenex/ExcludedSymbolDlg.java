package tordenex;

import java.awt.Window;

import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

import jtable.basic.CellContext;

import jutils.BaseDialog;

/** Lists the symbols left out of a basket, in a table whose header follows the table's font. */
class ExcludedSymbolDlg extends BaseDialog {
    private static final long serialVersionUID = 1L;

    private final SymbolTable table;

    ExcludedSymbolDlg(Window owner, CellContext symbols, TableColumnModel columns) {
        super(owner);
        this.table = new ExcludedSymbolTable(this, symbols, columns);
        setContent(new JScrollPane(table));
    }

    SymbolTable getTable() {
        return table;
    }
}
