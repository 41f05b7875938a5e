/*
 * Draws account-column cells as text, reading the order row either from a sparse data model or
 * from a cell-context model. When flagged icons are enabled and the order's allocation matches,
 * the text is placed into a shared panel with a flag icon on its right. For account-tradable
 * orders with unresolved allocation params, warning colors are used. Mouse events on grid models
 * look up the allocation matcher under the pointer and open the clearing panel when it is
 * clickable.
 */
package jcolumn;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import fa.allocations.AllocationParams;

import jtable.basic.GridModel;
import jtable.basic.TextRenderer;

import veldaren.table.TableMouseHandler;
import veldaren.table.sparse.SparseDataModel;

import jutils.ColorPalette;

import feature.advisorsetup.ClearingPanel;
import feature.clearing.AllocationMatcher;
import feature.clearing.CellIcon;
import feature.clearing.ClearingCellRenderer;

import trader.order.proc.TradingSiteAction;

/**
 * Renderer for rendering cells in the account column.
 */
public class AccountColumnCellRenderer extends TextRenderer implements TableMouseHandler {

	/**
	 * One panel reused for every flagged cell; each render empties it before adding the new text
	 * component and icon.
	 */
	private final JPanel m_containerWithFlaggedIconPanel = new FlaggedIconPanel(this, new BorderLayout());

	private ClientContext control() {
		return ClientContext.instance();
	}

	public AccountColumnCellRenderer() {
		// Kept non-opaque so the table's cell background shows through around the text and icon.
		m_containerWithFlaggedIconPanel.setOpaque(false);
	}

	/**
	 * Renders the contents of the cells in the account column.
	 * 
	 * @param jTbl
	 *            the <code>JTable</code> who wants us to render it
	 * @param value
	 *            the value to be rendered
	 * @param isSelected
	 *            is the cell selected
	 * @param hasFocus
	 *            indicates if the cell has the focus
	 * @param row
	 *            the row of the cell being rendered
	 * @param col
	 *            the column of the cell being rendered
	 * @return the configured renderer component
	 */
	@Override
	public Component getTableCellRendererComponent(JTable jTbl, Object value, boolean isSelected, boolean hasFocus,
			int row,
			int col) {
		// In debug mode the model must be a SparseDataModel and flags stay off. Otherwise a
		// cell-context model replaces any sparse-model row, looked up by model indices converted
		// from view indices; a negative row index is passed on unchanged.
		JComponent c = (JComponent)super.getTableCellRendererComponent(jTbl, value, isSelected, hasFocus, row, col);
		TableModel model = jTbl.getModel();
		boolean debug = Column.isDebugMode();

		OrderRow orderRow = null;
		boolean showFlag = false;
		if (debug) {
			orderRow = ((SparseDataModel)model).getRow();
		} else {
			if (model instanceof SparseDataModel)
				orderRow = ((SparseDataModel)model).getRow();
			if (model instanceof jtable.basic.CellContext)
				orderRow = (OrderRow)((jtable.basic.CellContext)model).getRowObject(
						row < 0 ? row : jTbl.convertRowIndexToModel(row), jTbl.convertColumnIndexToModel(col));
			showFlag = control().getSettings().isFlaggedIconEnabled();
		}

		// show a flag icon next to orders whose allocation matches
		if (showFlag && orderRow != null && !Order.isNone(orderRow.getOrder())) {
			AllocationMatcher matcher = control().getServices().getAllocationMatchers()
					.find(orderRow.getOrder().getAllocationParams());
			// A matching allocation returns the panel instead of the bare text component, so the
			// warning coloring below is skipped for flagged cells.
			if (matcher.matches(control())) {
				((TextRenderer)c).setOpaqueLocal(false);
				m_containerWithFlaggedIconPanel.removeAll();
				m_containerWithFlaggedIconPanel.add(c, BorderLayout.CENTER);
				m_containerWithFlaggedIconPanel.add(CellIcon.create(c.getFont()
						.getSize()), BorderLayout.EAST);
				// Copies this renderer's colors so the panel follows selection and focus coloring.
				m_containerWithFlaggedIconPanel.setForeground(getForeground());
				m_containerWithFlaggedIconPanel.setBackground(getBackground());

				return m_containerWithFlaggedIconPanel;
			}
		}

		// A missing row becomes `Order.EMPTY`, so the none check below returns the plain text
		// component.
		Order ord = (!debug && orderRow == null) ? Order.EMPTY : orderRow.getOrder();
		if (debug) {
			if (Order.isNone(ord))
				return c;
		} else if (Order.isNone(ord) || !TradingSiteAction.canTradeAccount(ord.getAccountSpec())) {
			return c;
		}

		AllocationParams params = ord.getAllocationParams();
		if (!debug) {
			if (params == null)
				return c;
			params = ord.getAllocationParams();
		}
		// highlight allocations that are not resolved
		if (!params.isResolved()) {
			// Unresolved allocations replace whatever colors the base renderer chose, including
			// selection colors.
			c.setForeground(ColorPalette.WARNING_FOREGROUND);
			c.setBackground(ColorPalette.WARNING_BACKGROUND);
		}

		return c;
	}

	@Override
	public boolean handleTableMouseEvent(JTable table, MouseEvent evt) {
		// In debug mode the result is only whether the model is a GridModel, and nothing is shown.
		// Otherwise the row under the pointer is found by converting view to model indices. True
		// is returned, and the clearing panel opened, only when that row's allocation matcher is
		// clickable for this event.
		boolean debug = Column.isDebugMode();
		boolean result = false;
		boolean gridModel = table.getModel() instanceof GridModel;
		if (debug)
			return gridModel;

		if (gridModel) {
			GridModel model = (GridModel)table.getModel();
			int row = table.rowAtPoint(evt.getPoint());
			int rowIndex = row < 0 ? row : table.convertRowIndexToModel(row);
			OrderRow orderRow = model == null ? null : (OrderRow)model.getRowAt(rowIndex, table.convertColumnIndexToModel(table.columnAtPoint(evt.getPoint())));
			if (orderRow != null) {
				boolean specialOrder = Order.isNone(orderRow.getOrder());
				if (!specialOrder) {
					AllocationParams oca = orderRow.getOrder().getAllocationParams();
					AllocationMatcher matcher = control()
							.getServices().getAllocationMatchers()
							.find(oca);
					result = ClearingCellRenderer.isClickable(matcher, evt);
					if (result) {
						ClearingPanel.show(matcher, evt);
					}
				}
			}
		}
		return result;
	}
}
