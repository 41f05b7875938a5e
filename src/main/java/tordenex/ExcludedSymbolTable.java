/*
 * A symbol table for the excluded-symbol dialog that keeps a reference to that dialog and applies
 * every font change to its header as well. It skips the header while that header is null.
 */
package tordenex;

import java.awt.Font;

import javax.swing.table.TableColumnModel;

import jtable.basic.CellContext;

class ExcludedSymbolTable extends SymbolTable {

  final ExcludedSymbolDlg dialog;

  ExcludedSymbolTable(ExcludedSymbolDlg excludedSymbolDlg, CellContext cellContext, TableColumnModel tableColumnModel) {
    super(cellContext, tableColumnModel);
    dialog = excludedSymbolDlg;
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    if (tableHeader == null) {
      return;
    }
    tableHeader.setFont(font);
  }
}
