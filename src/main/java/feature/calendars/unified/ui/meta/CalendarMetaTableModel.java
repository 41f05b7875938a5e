/*
 * Row table model for calendar meta rows, built from a column layout whose column model it keeps.
 * It listens to the client's alert data from construction until destroy. Whenever a row span is
 * asked for, it gives each non-section row the id of the alert found under the row's key. To
 * render, it makes the renderer transparent, lets the row draw its cell, and adjusts the
 * background where isShadedColumn holds. The sorting, contract-indication and column-position
 * methods return fixed false, null or 0 values or do nothing.
 */
package feature.calendars.unified.ui.meta;

import feature.analystaction.data.ContractIndicationProvider;
import feature.analystaction.data.ContractIndicationType;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import jclient.Contract2;
import jclient.ClientContext;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;
import jcolumn.sort.MissingContractDetailsColumn;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.TransferPosition;

import jtable.jtsrow.BaseRowTableModel;
import jtable.layout.LayoutTableView;

import veldaren.wintab.grid.WintabViewMode;

import qmor.tickdot.TickDotSorter;

import trader.alert.data.Alert;
import trader.alert.data.AlertData;

public class CalendarMetaTableModel<T extends CalendarMetaRow> extends BaseRowTableModel<T> implements SortContext<T>, ContractIndicationProvider, feature.calendars.columns.ColumnPositionAccessor<T,CellContext<T>> {

	private final TableColumnModel columnModel;
	private final WintabViewMode viewMode;
	private final CalendarMetaAlertListener listener = new CalendarMetaAlertListener(this);

	public TableColumnModel getColumnModel() {
		return columnModel;
	}
	public WintabViewMode getViewMode() {
		return this.viewMode;
	}
	private static AlertData getAlertService() {
		return ClientContext.instance().getAlertData();
	}

	/** The rows of the table. */
	public jtable.basic.RowCollection<T> getData() {
		return getRowModel();
	}

	public CalendarMetaTableModel(ColumnLayout2 cl, WintabViewMode viewMode) {
		super(cl);
		this.columnModel = cl.toColumnModel();
		this.viewMode = viewMode;
		// Added here and removed in destroy; until destroy runs, the alert data holds a reference
		// to this model.
		getAlertService().addListener(listener);
	}

	@Override
	public void destroy() {
		super.destroy();
		getAlertService().removeListener(listener);
	}

	@Override
	public void prepareRenderer(JTable table, Component r, int itemIndex, int col, boolean isSelected, boolean hasFocus) {
		((JComponent) r).setOpaque(false);
		@SuppressWarnings("unchecked")
		IColumn<T, CellContext<T>> column = (IColumn<T, CellContext<T>>) getColumnAt(col, itemIndex);
		if (column != null) {
			// A cell with no column or no row at that position gets only the transparency and the
			// shading.
			CalendarMetaRow rowAt = getRowAt(itemIndex, col);
			if (rowAt != null) {
				rowAt.renderCell(this, column, r, isSelected, hasFocus, TransferPosition.DEFAULT);
			}
		}
		if (isShadedColumn(itemIndex)){
			// The shading adjusts whatever background the row left, so it has to run after
			// renderCell.
			r.setBackground(LayoutTableView.adjust(r.getBackground()));
		}
	}

	@Override
	public int getRowSpan(T row, int columnIndex) {
		// Section rows carry no alert. Every other row has its alert id looked up each time a span
		// is asked for, and a row with no alert keeps its previous id.
		boolean sectionResult = row instanceof CalendarSectionRow;
		if (!sectionResult) {
			applyEventId(row);
		}
		return super.getRowSpan(row, columnIndex);
	}

	private void applyEventId(T row) {
		Alert alert = ClientContext.instance().getAlertContext().getAlerts().findAlert(row.getKey());
		if(alert != null) {
			row.setEventId(alert.getId());
		}
	}


	@Override
	public boolean hasContracts(List<Contract2> contracts) {
		return false;
	}

	@Override
	public ContractIndicationType getIndicationType(Contract2 contract) {
		return null;
	}

	@Override
	public MissingContractDetailsColumn<T> getColumnData() {
		return null;
	}

	@Override
	public void setColumnData(MissingContractDetailsColumn<T> md) {
	}

	@Override
	public ComparatorFactory comparatorAt(int col) {
		return null;
	}

	@Override
	public boolean isGroupStart(int row) {
		return false;
	}

	@Override
	public int getPosition(IColumn<T, CellContext<T>> cellContextIColumn) {
		return 0;
	}

	@Override
	public void setPosition(IColumn<T, CellContext<T>> cellContextIColumn, int i) {
	}

	@Override
	public TickDotSorter getDefaultSorter() {
		return null;
	}
}
