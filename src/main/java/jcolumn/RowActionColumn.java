/*
 * A right-aligned icon column that offers row actions on tradable order rows, with an icon
 * supplied through a FontRegistry callback. isApplicable runs settings and contract checks, and
 * when the row qualifies it may invalidate the table's selected row so that row is redrawn.
 * createLabel wraps the base label with a 1-pixel right border and may show a hint popup next to
 * the cell. That popup appears at most once per instance and is recorded in the shared user hint
 * settings.
 */
package jcolumn;

import feature.font.FontRegistry;
import feature.font.FontType;
import feature.ui.popup.NewUIPopup;

import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.FontChangeListener;
import jclient.OrderRow;

import jfix.ColumnFilter;

import jtable.row.BaseRowTable;

import veldaren.layout.LineScaleAwareLayout;
import veldaren.layout.LineScaleAwareLayout.Alignment;

import trader.common.Icons;
import trader.common.tag.Tags;
import trader.qx.GroupedTable;

public final class RowActionColumn extends IconRenderer implements RightIconMarker
{
	/**
	 * getIcon returns the last icon passed to setIcon by the registry callback.
	 */
	private Icon icon;
	/**
	 * The registry delivers the ROW_ACTIONS icon to setIcon; the handle it returns is held for the
	 * life of this column.
	 */
	private final FontChangeListener fontHandle = FontRegistry.register(Icons.ROW_ACTIONS, FontType.GLOBAL, this::setIcon);

	/**
	 * Read once when the column is built; showPopup clears it and marks the hint as shown in
	 * settings.
	 */
	private boolean popupPending = sharedSettings().user().hints().isRowActionHintPending();

	public RowActionColumn()
	{
		super(null);
	}

	@Override
	protected Icon getIcon(ExchangeCurrency currency, CellRenderer renderer)
	{
		return icon;
	}

	@Override
	protected boolean isLevelVisible(ContractIconLevel level)
	{
		return true;
	}

	@Override
	protected boolean isEmphasized()
	{
		return true;
	}

	@Override
	protected boolean isSkipped()
	{
		return true;
	}

	@Override
	protected String formatText(String value, ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		return " ";
	}

	@Override
	protected LineScaleAwareLayout.Alignment getAlignment()
	{
		return LineScaleAwareLayout.Alignment.RIGHT;
	}

	@Override
	protected String getTooltip(ExchangeCurrency currency)
	{
		return Tags.ROW_ACTIONS_TOOLTIP.text();
	}

	@Override
	protected boolean isApplicable(ExchangeCurrency currency)
	{
		var debug = Column.isDebugMode();
		var applicable = false;
		// Release mode requires row actions enabled in the layout, non-read-only access, a
		// tradable row, and a contract that is valid, non-composite, non-synthetic and unexpired.
		// The row must also have actions or be the focused selected cell. The NO_ROW_ACTIONS
		// filter check applies even in debug mode. The casts assume the row is an OrderRow.
		if(debug || sharedSettings().user().layout().display().showRowActions())
		{
			if (debug || !sharedSettings().user().access().isReadOnly())
				if (debug || currency.isTradable())
					if (debug || !Contract2.isInvalid(currency.contract()))
						if (debug || !currency.contract().isComposite())
							if (debug || !Contract2.isSynthetic(currency.contract()))
								if (debug || !currency.contract().isExpired())
									if (currency.contract().filter() != ColumnFilter.NO_ROW_ACTIONS)
										if (debug || ((OrderRow) currency).hasActions())
											applicable = true;
										else if(debug || isFocusedRowCell((OrderRow) currency))
											applicable = true;

			// The selected row of the same table is invalidated when it is another row that also
			// qualifies. The nested isApplicable call finds that row selected and equal to itself,
			// so it does not recurse further.
			if (!debug && applicable)
			{
				OrderRow parent = Optional.ofNullable(((OrderRow)currency).table()).map(RowActionColumn::getParentRow).orElse(null);
				if (parent != null)
				{
					if (parent != currency && isApplicable(parent))
						parent.invalidateRow();
				}
			}
		}
		return applicable;
	}

	//检查是否为当前焦点行或者Cell
	private boolean isFocusedRowCell(OrderRow ordRow)
	{
		var debug = Column.isDebugMode();
		boolean ret = false;
		if (debug || ordRow.table() instanceof BlotterComponent)
		{
			if (debug || ordRow.table() instanceof GroupedTable)
			{
				var table = (GroupedTable)ordRow.table();
				var group = table.group();
				if (debug || (group.tables().stream().allMatch(cellContext -> cellContext.isReady())))
				{
					if (debug || group.activeTable() == table)
					{
						if (debug || ordRow.isSelected(true))
						{
							if (debug || ((BlotterComponent)ordRow.table()).view().hasFocus())
							{
								ret = true;
							}
						}
					}
				}
			}
			else if (debug || ordRow.table().isActive())
			{
				if (debug || ordRow.isSelected(true))
				{
					if (debug || ((BlotterComponent)ordRow.table()).view().hasFocus())
					{
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	@Override
	protected JLabel createLabel(ColumnOptions options, ExchangeCurrency currency, CellRenderer renderer)
	{
		var debug = Column.isDebugMode();
		// The base label is null for rows not shown; the border and the popup apply only to an
		// actual label.
		var label = super.createLabel(options, currency, renderer);
		if (debug || label != null)
		{
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
			showPopup(currency);
		}
		return label;
	}

	private void showPopup(ExchangeCurrency currency)
	{
		var debug = Column.isDebugMode();

		if (debug || this.popupPending)
		{
			if (debug || (currency instanceof OrderRow))
			{
				var table = ((OrderRow) currency).table();
				if (debug || table instanceof BlotterComponent)
				{
					var view = ((BlotterComponent)table).view();
					// The popup needs column 99 in the table's column model, and its visible
					// position gives the cell to anchor to.
					var column = ((OrderRow) currency).table().columnModel().columnById(99);
					if (column != null)
						if (debug || isApplicable(currency))
						if (debug || currency.isSelected(true))
							if (debug || ((OrderRow) currency).hasActions())
								if (debug || view.hasFocus())
								{
									// The flag is cleared and the hint persisted before showing,
									// so later repaints do not show the popup again.
									this.popupPending = false;
									sharedSettings().user().hints().setRowActionHintShown(true);

									var cellRect = view.getCellRect(table.rowIndexOf(currency),
											((BlotterComponent) table).columnModel().visibleColumns().indexOf(column),
											false);
									// The anchor is the right edge of the cell at its vertical
									// centre; a cell at x=200, width 40, y=60, height 20 gives
									// (240, 70).
									var x = cellRect.x + cellRect.width;
									var y = cellRect.y + cellRect.height / 2;
									NewUIPopup.showAt(view.getRootPane(), view, Tags.ROW_ACTIONS_HINT, 6, x, y, 2, 0);
								}
				}
			}
		}
	}

	private static OrderRow getParentRow(BaseRowTable table)
	{
		// The table's selected row serves as the parent row whose cell isApplicable may
		// invalidate.
		return table.rowAt(table.selectedRowIndex());
	}

	private void setIcon(Icon icon)
	{
		this.icon = icon;
	}
}
