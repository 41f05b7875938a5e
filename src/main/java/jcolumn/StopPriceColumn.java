/*
 * Presents an order's stop price as a table column. Whether the column applies depends on the
 * stop-price attribute being present and set. Rendering, editing, value extraction and cell writes
 * are mostly handed to a PriceCellModel that initialize creates and clone recreates, so each
 * column copy has its own helper. Outside debug mode, derived rows are not editable and are
 * restyled after rendering. Tooltips join the header text with the extracted value, and sorting
 * uses a StopPriceComparator that is created once and cached on the column.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.holder.StopPriceHolder;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import ji18n.Language;

import jcolumn.sort.SortContext;

import jtable.basic.CellContext;

import veldaren.table.sparse.FlowLineEditor;

import jutils.StringUtils;

import qmor.orders.AdditionalParameterType;

import trader.common.PriceCalculator;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.permticket.flowline.FlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

class StopPriceColumn extends OrderColumn implements HeaderTextProvider, FlowLineOrderColumn {
	/**
	 * Null until initialize runs, so the render and edit methods below must not be reached before
	 * then; clone gives each copy a fresh instance rather than sharing this one.
	 */
	private transient jcolumn.model.PriceCellModel cellHelper;

	@Override
	public Tag getTag() {
		return Tags.STOP_PRICE;
	}
	@Override
	public FlowLineDecoration getFlowLineDecoration() {
		return FlowLineDecoration.NONE;
	}

	StopPriceColumn() {
		super(3240, ColumnSpec.STOP_PRICE);
		setAlignment(4);
		setForeground2(Color.black);
		setBackground(Color.white);
	}

	@Override
	public AdditionalParameterType getAdditionalParameterType(TableRow row) {
		final boolean dbgMode = Column.isDebugMode();
		if (!dbgMode) {
			if (row == null) {
				return super.getAdditionalParameterType(row);
			}
		}
		Order order = row.getOrder();
		if (!dbgMode) {
			if (order == null) {
				return super.getAdditionalParameterType(row);
			}
			order = row.getOrder();
		}

		if (order.getOrderType().excludesAdditionalParameters()) {
			return AdditionalParameterType.EXCLUDE;
		}
		return super.getAdditionalParameterType(row);
	}

	@Override
	public boolean isApplicable(TableRow row) {
		final boolean dbgMode = Column.isDebugMode();
		boolean returnValue = super.hasAttributes(row, false, new Attribute[]{StopPriceHolder.STOP_PRICE});
		if (!dbgMode) {
			if (!returnValue) {
				returnValue = false;
				return returnValue;
			}
			returnValue = StopPriceHolder.STOP_PRICE.isSet(resolveData(row));
		}
		if (dbgMode) {
			return returnValue;
		}
		else if (returnValue) {
			return true;
		}
		returnValue = false;
		return returnValue;
	}

	@Override
	public void initialize(final ClientContext clientCtx, final Layout layout, int defaultTableIndex) {
		// The table index argument is ignored in favour of the fixed 3240 also given to the
		// constructor.
		super.initialize(clientCtx, layout, 3240);
		setHeaderText(Tags.STOP_PRICE.getText());
		setIdentifier(Language.get("Column_Tip_42"));
		// Created last, after the superclass is initialized and the header is set.
		cellHelper = new jcolumn.model.PriceCellModel(this);
	}

	@Override
	public String getPriceText(final Order order2) {
		final boolean dbgMode = Column.isDebugMode();
		if (!dbgMode) {
			if (order2 == null) {
				return Tags.STOP_PRICE.getText();
			}
		}
		if (order2.getOrderType().usesAlternateLabel()) {
			return PriceCalculator.ALT_STOP_LABEL.getText();
		}
		return Tags.STOP_PRICE.getText();
	}

	@Override
	public void renderCell(final TableRow row, final boolean selected, final Component component) {
		final boolean notReturned = Column.isReleaseMode();
		if (row instanceof FlowLineEditor)
			return;

		JLabel label = (JLabel) component;
		if (notReturned) {
			if (!StringUtils.isBlank(label.getText())) {
				cellHelper.renderCell(row, selected, component);
				return;
			}
			super.renderCell(row, selected, component);
		}
		if (notReturned) {
			return;
		}
		cellHelper.renderCell(row, selected, component);
	}

	@Override
	public void renderValue(final CellContext cellCtx, final Object row, final Component component, final boolean selected, final boolean hasFocus) {
		// Order matters: superclass, then helper, then the derived-row default style last so that
		// it overrides both.
		super.renderValue(cellCtx, row, component, selected, hasFocus);
		cellHelper.renderValue(cellCtx, (TableRow) row, component, selected, hasFocus);
		if (((TableRow) row).isDerived())
			OtherPriceColumn.applyDefaultStyle(component);
	}

	@Override
	public boolean isEditable(final CellContext cellCtx, Object row) {
		final boolean dbgMode = Column.isDebugMode();
		boolean tmpBoolean = ((TableRow) row).isDerived();
		if (!dbgMode) {
			if (tmpBoolean) {
				tmpBoolean = false;
				return tmpBoolean;
			}
			tmpBoolean = cellHelper.isEditable(cellCtx, (TableRow) row);
		}
		if (dbgMode) {
			return tmpBoolean;
		}
		if (tmpBoolean) {
			return true;
		}
		tmpBoolean = false;
		return tmpBoolean;
	}

	@Override
	public void updateTextField(final CellContext cellCtx, final Object row, final Component component, final boolean focusGranted) {
		cellHelper.updateTextField(cellCtx, (TableRow)row, component, focusGranted);
	}

	@Override
	public TableCellEditor getCellEditorFor(final CellContext cellCtx, final Object row) {
		return cellHelper.getCellEditor(cellCtx, (TableRow)row);
	}

	@Override
	public final Object extractValue(final TableRow row) {
		return cellHelper.extractValue(row);
	}

	@Override
	public final void setCellValue(final CellContext cellCtx, final Object row, final Object value) {
		final boolean tmpBoolean = Column.isDebugMode();
		// The helper stores the value first. Outside debug mode, only contexts that are an
		// EmbeddedTicketTable go on to be marked modified.
		cellHelper.setCellValue(cellCtx, (TableRow)row, value);
		if (!tmpBoolean) {
			if (!(cellCtx instanceof trader.permticket.embed.EmbeddedTicketTable)) {
				return;
			}
		}
		// an embedded order table is flagged as changed after a new stop price
		((trader.permticket.embed.EmbeddedTicketTable)cellCtx).setModified(true);
	}

	@Override
	protected Object clone() {
		// Without a new helper bound to the clone, the copy would keep rendering through a helper
		// tied to the original column.
		StopPriceColumn clone = (StopPriceColumn) super.clone();
		clone.cellHelper = new jcolumn.model.PriceCellModel(clone);
		return clone;
	}

	@Override
	public String getToolTipText(final CellContext cellCtx, final Object row, final MouseEvent event) {
        String returnValue = null;
		final boolean tmpBoolean = Column.isDebugMode();
		int tmpInt = ((TableRow) row).isDerived() ? 1 : 0;
		if (!tmpBoolean) {
			if (tmpInt != 0) {
				tmpInt = Order.isSingleOrder(((TableRow) row).getOrder()) ? 1 : 0;
				if (!tmpBoolean) {
					if (tmpInt == 0) {
						if (tmpBoolean) {
							return OtherPriceColumn.getDescription((TableRow) row);
						}
						if (((TableRow) row).getOrder().getOrderType().usesAlternateLabel()) {
							return OtherPriceColumn.getDescription((TableRow) row);
						} else if (tmpBoolean) {
							return OtherPriceColumn.getDescription((TableRow) row);
						} else if (((TableRow) row).getOrder().getOrderType().isOtherPriceType()) {
							return OtherPriceColumn.getDescription((TableRow) row);
						}
						tmpInt = ((TableRow) row).getOrder().getOrderType().isOtherPriceVariant() ? 1 : 0;
						if (!tmpBoolean) {
							if (tmpInt != 0) {
								return OtherPriceColumn.getDescription((TableRow) row);
							}
							tmpInt = getSortPriority();
						}
					} else {
						tmpInt = getSortPriority();
					}
				}
			} else {
				tmpInt = getSortPriority();
			}
		}
		Object columnObj;
		// No tooltip when the sort priority is zero or less, or when the sort depth is at least
		// the priority. For example, priority 3 and depth 1 pass, and a value of 101.5 gives the
		// header text followed by " 101.5". An empty value string gives the header text alone.
		valueLookup: {
			if (!tmpBoolean) {
				if (tmpInt <= 0) {
					return returnValue;
				}
				columnObj = this;
				if (tmpBoolean)
					break valueLookup;
				tmpInt = ((StopPriceColumn) columnObj).getSortDepth();
			}
			if (tmpInt >= getSortPriority()) {
				return returnValue;
			}
			columnObj = extractValue((TableRow) row);
		}

		// header text followed by the formatted value
		Object columnObj2 = columnObj;
		String tmpString = StringUtils.asString(columnObj2);
		returnValue = getHeaderText() + (tmpBoolean ? tmpString : (StringUtils.isEmpty(tmpString) ? "" : " " + tmpString));
		return returnValue;
	}

	@Override
	public Comparator comparatorFor(final SortContext ctx) {
		final boolean notReturned = Column.isReleaseMode();
		Comparator cmp = getSortComparator();
		if (notReturned) {
			if (cmp == null)
				setSortComparator(new StopPriceComparator(this));
			cmp = getSortComparator();
		}
		return cmp;
	}

	/**
	 * Lets code in the same package reach the column's helper; it returns null before initialize.
	 */
	static jcolumn.model.PriceCellModel getHelper(StopPriceColumn col) {
		return col.cellHelper;
	}

}
