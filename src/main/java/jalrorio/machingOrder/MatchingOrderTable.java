/*
 * Displays the dialog's matching-order rows in a table whose header groups the six columns under a
 * blank heading, "Combo", and the labels of the contract's first two legs. The dialog adds this
 * table as a matching-orders listener while it is shown; refreshData then fires a full data change
 * and raises the dialog. Starting any cell edit clears the dialog's invalid-price flag.
 */
package jalrorio.machingOrder;

import java.util.EventObject;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import jclient.ClientContext;

import talrenex.ComboMatchingOrder;

import jtable.basic.CellContext;
import jtable.basic.TableView;

import veldaren.ColorProvider;
import veldaren.GroupedTableHeader;

class MatchingOrderTable extends TableView<ComboMatchingOrder> implements MatchingOrdersView {
	final MatchingOrderDialog dialog;

	MatchingOrderTable(MatchingOrderDialog dialog, CellContext<ComboMatchingOrder> model) {
		super(model, model.getColumnLayout().createColumnModel());
		this.dialog = dialog;
		setupHeader();
	}

	@Override
	protected void resetDataCheckFailed() {
		ClientContext.instance().orders().dataCheck().reset();
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e) {
		MatchingOrderDialog.setInvalidPrice(dialog, false);
		return super.editCellAt(row, column, e);
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new GroupedTableHeader(getColumnModel());
	}

	/**
	 * Needs a contract with at least two legs and at least six columns, in the order built by the
	 * dialog constructor; the grouped header built here replaces the ungrouped one from
	 * createDefaultTableHeader.
	 */
	void setupHeader() {
		TableColumnModel cm = getColumnModel();
		ColorProvider[] m = new ColorProvider[4];
        m[0] = new ColorProvider("");
        m[1] = new ColorProvider("Combo");
        m[2] = new ColorProvider(MatchingOrderDialog.getModel(dialog).contract().legs().get(0).getLabel());
        m[3] = new ColorProvider(MatchingOrderDialog.getModel(dialog).contract().legs().get(1).getLabel());
        m[0].addColumn(cm.getColumn(0));
        m[1].addColumn(cm.getColumn(1));
        m[2].addColumn(cm.getColumn(2));
        m[2].addColumn(cm.getColumn(3));
        m[3].addColumn(cm.getColumn(4));
        m[3].addColumn(cm.getColumn(5));
		ColorProvider[] modelGroups = m;
		GroupedTableHeader header = new GroupedTableHeader(getColumnModel());
		for (int i = 0; i < modelGroups.length; ++i) {
			header.addGroup(modelGroups[i]);
		}
		setTableHeader(header);
	}
	
	@Override
	public void refreshData() {
		MatchingOrderDialog.getTableModel(dialog).fireTableDataChanged();
		dialog.toFront();
	}
	
	@Override
	public void bringToFront() {
		dialog.toFront();
	}
}
