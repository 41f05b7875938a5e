/*
 * Selection handler for security definitions that edits an underlying cell. It finds the enclosing
 * table once, from the text field, when it is constructed. A chosen contract is applied to the
 * active blotter at the editing row, or at the selected row if no edit is in progress. User-typed
 * input instead goes as a symbol, with the stored row, to the view's input acceptor.
 */
package jcolumn;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.CustomTable;
import jclient.OrderRow;
import jclient.SecdefSelectionHandler;

import jsecdef.SecdefResponse;

import jtable.basic.CellContext;
import jtable.layout.LayoutTableView;

import trader.common.data.table.IUserInputAcceptor;

class UnderlyingCellEditor extends SecdefSelectionHandler
{

	final CustomTable table;
	final JTextField textField;
	final CellContext editorHost;
	final String symbolKey;
	final Object rowObject;
	final EditableUnderlyingColumn underlyingColumn;
	
	UnderlyingCellEditor(EditableUnderlyingColumn column, JTextField textField,
			CellContext editorHost, String symbolKey, Object rowObject)
	{
		super();
		this.underlyingColumn = column;
		this.textField = textField;
		this.editorHost = editorHost;
		this.symbolKey = symbolKey;
		this.rowObject = rowObject;
		// This is resolved only once, so the text field must already sit inside a CustomTable when
		// the handler is created. Otherwise table stays null and applyEditedValue does nothing.
		this.table = (CustomTable) SwingUtilities.getAncestorOfClass(CustomTable.class, this.textField);
	}

	@Override
	protected void applyEditedValue(SecdefResponse selected)
	{
		if (this.table != null)
		{
			int row = table.getEditingRow();
			// A value of -1 means no row is being edited, so the selected row is used instead. The
			// row passed on can still be -1 if nothing is selected.
			if (row == -1) row = this.table.getSelectedRow();
			BlotterComponent blotter = ClientContext.instance().getActiveBlotter();
			blotter.setContract(row, selected.getContract());
		}
	}

	/**
	 * The editor host must be a LayoutTableView and the row object an OrderRow, or the casts fail.
	 * The symbol is passed with unspecified symbol info.
	 */
	@Override
	protected void applyUserInput(SecdefResponse selected)
	{
		((LayoutTableView)this.editorHost).getUserInputAcceptor().acceptSymbol(this.symbolKey, (OrderRow)this.rowObject, IUserInputAcceptor.SymbolInfo.NON_SPECIFIED);
	}
	
}
