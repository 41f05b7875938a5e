/*
 * Shows the combo's order rows in a layout table and adjusts clicks, editing, rendering and
 * tooltips to the owning combo panel. Placeholder rows ignore clicks and are drawn light gray, and
 * locked orders are read-only. Price columns use the panel's shared renderer and are drawn white
 * only while the panel is in combo mode. For limit orders they also get a debit/credit tooltip.
 * Tooltip colors pass through a client property on the panel's table, which every tooltip request
 * clears before deciding.
 */
package trader.option.combo;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jclient.LabelTextSync;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.ButtonOrderColumn;
import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.PriceColumn;

import ji18n.Language;

import syvivio.OrderType;

import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTableView;

import trader.common.ComponentUtils;
import trader.common.PriceCalculator;
import trader.common.tag.Tags;

public class ComboLayoutTable extends LayoutTableView<OrderRow> {
	final ComboOrderPanel comboPanel;

	public ComboLayoutTable(ComboOrderPanel op, Layout layout, ColumnResizeStrategy strategy, boolean moveandsizeColumn) {
		super(layout, strategy, moveandsizeColumn);

		comboPanel = op;
	}

	@Override
	public boolean processCellClick(int row, int column, MouseEvent event) {
		// The row is looked up with -1 as the column; a missing row or a placeholder row consumes
		// no click.
		OrderRow orderRow = getRowAt(row, -1);
		if (orderRow == null)
			return false;

		if (orderRow.getOrder() == Order.PLACEHOLDER)
			return false;
		else
			return super.processCellClick(row, column, event);
	}

	/** The layout's column shown at the view index. */
	@Override
	public Column getColumnAt(int column, int row) {
		// Entries that are not layout Columns come back as null.
		jtable.basic.IColumn<?, ?> c = super.getColumnAt(column, row);
		return c instanceof Column ? (Column) c : null;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		OrderRow orderRow = getRow(row);
		Order orderObj = orderRow.getOrder();
		// Locked orders block editing in every column before any column check.
		if (Order.isLocked(orderObj))
			return false;

		Column col = getColumnAt(column, row);
		int symDigit = col.getColumnId();
		// In this one column, a contract whose definition has a link is read-only; all other cases
		// fall through to the base rule.
		if (symDigit == 3210) {
			if (orderObj.getContract().getDefinition().getLink() != null) {
				return false;
			}
		}

		return super.isCellEditable(row, column);
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
		// The panel is told whether this edit targets a price column before the base class stores
		// the value, so it can act on that while the store runs.
		ComboOrderPanel.setUpdatingOf(comboPanel, getColumnAt(column, row) instanceof PriceColumn);
		super.setValueAt(aValue, row, column);
	}

	@Override
	public TableCellRenderer rendererFor(int row, int column) {
		// The column is looked up with row -1, so the choice depends on the column alone and every
		// row of a price column shares one renderer.
		Column col = getColumnAt(column, -1);
		if (col instanceof PriceColumn)
			return ComboOrderPanel.cellRenderer;

		return super.rendererFor(row, column);
	}

	@Override
	public void customizeCell(JTable table, Component c, OrderRow row, Column col, int row_, int col_, boolean selected, boolean hasFocus) {
		// placeholder rows are greyed out
		if (row != null && row.getOrder() == Order.PLACEHOLDER) {
			// On placeholder rows the button cell blends with the panel and gets a light gray
			// "aroundBg" client property, while every other cell is filled light gray.
			if (col instanceof ButtonOrderColumn) {
				c.setBackground(comboPanel.getBackground());
				((JComponent) c).putClientProperty("aroundBg", Color.lightGray);
				return;
			}

			c.setBackground(Color.lightGray);
			return;
		}

		if (col instanceof PriceColumn) {
			c.setForeground(Color.black);
			c.setBackground(ComboOrderPanel.isComboModeOf(comboPanel) ? Color.white : ComponentUtils.INACTIVE_BACKGROUND);
			((ComboCellRenderer) c).setValue(col.getValue(row), row.getOrder());
			return;
		}

		// Remaining columns take the base styling first; button columns then get the panel
		// background, and the others end up black on white.
		super.customizeCell(table, c, row, col, row_, col_, selected, hasFocus);

		if (col instanceof ButtonOrderColumn) {
			c.setBackground(comboPanel.getBackground());
			return;
		}

		boolean defaultCalc = (col instanceof PriceColumn);
		if (defaultCalc) {
			c.setForeground(Color.black);
			c.setBackground(ComboOrderPanel.isComboModeOf(comboPanel) ? Color.white : ComponentUtils.INACTIVE_BACKGROUND);
		} else {
			c.setForeground(Color.black);
			c.setBackground(Color.white);
		}
	}

	@Override
	public String getCellToolTip(int row, int column, MouseEvent event) {
		JComponent table = ComboOrderPanel.getTableOf(comboPanel);
		// Clearing the key first keeps debit/credit colors from an earlier price tooltip off every
		// other tooltip.
		table.putClientProperty(DebitCreditTip.CLIENT_PROPERTY_KEY, null);

		Column col = getColumnAt(column, row);
		OrderRow orderRow = getRow(row);

		boolean defaultCalc = (col instanceof PriceColumn == false);
		if (defaultCalc) {
			String tip = super.getCellToolTip(row, column, event);
			return LabelTextSync.decorate(tip, col, orderRow);
		}

		// Outside combo mode a price cell explains the warning instead of showing a price.
		defaultCalc = ComboOrderPanel.isComboModeOf(comboPanel);
		if (!defaultCalc) {
			return Language.get("Combo_price_warning");
		}

		if (orderRow == null) {
			String tip = super.getCellToolTip(row, column, event);
			return LabelTextSync.decorate(tip, col, orderRow);
		}

		Order order = orderRow.getOrder();
		if (order == null) {
			String tip = super.getCellToolTip(row, column, event);
			return LabelTextSync.decorate(tip, col, orderRow);
		}

		// Only limit orders get the debit/credit tip; null rows, null orders and other order types
		// fall back to the base tooltip.
		defaultCalc = (order.getOrderType() == OrderType.LIMIT) == false;
		if (defaultCalc) {
			String tip = super.getCellToolTip(row, column, event);
			return LabelTextSync.decorate(tip, col, orderRow);
		}

		double price = order.getLimitPrice();

		// A limit price of Double.MAX_VALUE is treated as no price and gets the base tooltip; any
		// other price is formatted, and buildTip marks the table so the tooltip is colored.
		defaultCalc = (Double.MAX_VALUE != price);
		if (defaultCalc) {
			return DebitCreditTip.buildTip(ComboOrderPanel.getTableOf(comboPanel), Tags.PRICE, PriceCalculator.format(price));
		}

		return LabelTextSync.decorate(super.getCellToolTip(row, column, event), col, orderRow);
	}
}
