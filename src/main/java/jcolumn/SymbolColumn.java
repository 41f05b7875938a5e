/*
 * Shows and edits a row's contract symbol. extractValue prefers a symbol override, hides undefined
 * or hidden contracts, and shows the underlying symbol only for type-7, primary or standalone
 * rows. Outside debug mode, editing is refused under restricted FIX settings. It is allowed in
 * user-input tables that have an acceptor, and in blotters when neither the row nor the blotter is
 * read-only. Entered text goes to the table's user-input acceptor. Tooltips prefer combo or leg
 * descriptions over the superclass text.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import jclient.BlotterComponent;
import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import jfix.FixOrderState;
import jfix.FixSettings;

import jtable.basic.CellContext;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.MiscCellEditor;
import jtable.layout.LayoutTableView;

import jutils.StringUtils;

import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.tag.Tags;
import jtable.basic.IColumn;

public class SymbolColumn extends SharedTickerColumn {

	public SymbolColumn() {
		super(0, 1010);
	}

	SymbolColumn(final int columnId, final int sortPriority) {
		super(columnId, sortPriority);
	}

	@Override
	public CellColoringRule getCellColoringRule(Object obj) {
		return ((ChildOrder) obj).getCellColoringRule();
	}

	@Override
	public void initialize(final ClientContext ctx, final Layout context, final int defaultIndex) {
		final boolean bDebugMode = Column.isReleaseMode();
		super.initialize(ctx, context, getColumnId());
		if (bDebugMode) {
			headerText = Tags.SYMBOL.getText();
			identifier = getContext().getFixSettings().isRestricted() ? Tags.SYMBOL_RESTRICTED.getText() : Tags.SYMBOL_UNRESTRICTED.getText();
		} else {
			identifier = Tags.SYMBOL.getText();
		}
		cellEditor = MiscCellEditor.INSTANCE;
	}

	@Override
	public final Object extractValue(final TableRow row) {
		final boolean dbgMode = Column.isDebugMode();
		int tmpInt = row.hasSymbolOverride() ? 1 : 0;
		if (!dbgMode) {
			if (tmpInt != 0) {
				return row.getSymbolOverride();
			}
			tmpInt = Contract2.isUndefined(row.getContract()) ? 1 : 0;
		}
		if (!dbgMode) {
			if (tmpInt != 0) {
				return null;
			}
			tmpInt = row.getContract().isHidden() ? 1 : 0;
		}
		if (!dbgMode) {
			if (tmpInt != 0) {
				return null;
			}
			if (dbgMode) {
				return UnderlyingColumn.getSymbol(row, false);
			}
			tmpInt = row.getType();
		}
		// At this point tmpInt holds the row type outside debug mode. Type 7 skips the
		// primary/standalone check, so other rows show a symbol only when they are primary or
		// standalone.
		if (tmpInt != 7) {
			if (!dbgMode) {
				if (!row.isPrimaryRow()) {
					if (!dbgMode) {
						if (!row.isStandaloneRow()) {
							return null;
						}
					}
				}
			}
		}
		return UnderlyingColumn.getSymbol(row, false);
	}

	@Override
	public boolean isEditable(final CellContext cellCtx, final Object obj) {
		final boolean dbgMode = Column.isDebugMode();
		Object tmpObj = getContext().getFixSettings();
		if (!dbgMode) {
			if (((FixSettings) tmpObj).isRestricted()) {
				return false;
			}
			tmpObj = obj;
		}
		TableRow row = (TableRow) tmpObj;
		boolean tmpBoolean = cellCtx instanceof trader.common.data.table.UserInputTable;
		if (!dbgMode) {
			if (tmpBoolean) {
				if (((trader.common.data.table.UserInputTable) cellCtx).getUserInputAcceptor() != null) {
					if (!dbgMode) {
						if (row == null) {
							return true;
						}
					}
					Order order = row.getOrder();
					if (!dbgMode) {
						if (order == null) {
							return true;
						}
						order = row.getOrder();
					}
					if (order.getState() != FixOrderState.P) {
						return false;
					}
					return true;
				}
				return false;
			}
			tmpBoolean = cellCtx instanceof BlotterComponent;
		}
		if (!dbgMode) {
			if (tmpBoolean) {
				final BlotterComponent src = (BlotterComponent) cellCtx;
				boolean tmpBoolean2 = row.isReadOnly();
				if (!dbgMode) {
					if (tmpBoolean2) {
						tmpBoolean2 = false;
						return tmpBoolean2;
					}
					tmpBoolean2 = src.isReadOnly();
				}
				if (dbgMode) {
					return tmpBoolean2;
				}
				if (!tmpBoolean2) {
					return true;
				}
				tmpBoolean2 = false;
				return tmpBoolean2;
			}
			tmpBoolean = false;
		}
		return tmpBoolean;
	}

	@Override
	public void updateTextField(final CellContext cellCtx, final Object obj, final Component comp, final boolean selected) {
		((JTextField) comp).setText(null);
	}

	@Override
	public void setCellValue(final CellContext cellCtx, final Object obj, final Object val) {
		// Input is trimmed first, and 16 or more remaining characters are dropped without notice.
		// For example, "  IBM " becomes "IBM" and is accepted. The context is assumed to be a
		// LayoutTableView.
		String enteredValue = StringUtils.asString(val).trim();
		if (enteredValue.length() < 16) {
			((LayoutTableView)cellCtx).getUserInputAcceptor().acceptSymbol(enteredValue, (TableRow) obj, SymbolInfo.NON_SPECIFIED);
		}
	}

	@Override
	public int getDefaultIndex() {
		return 3005;
	}

	@Override
	public String getToolTipText(final CellContext cellCtx, final Object row, final MouseEvent event) {
		Contract2 contract = ((TableRow)row).getContract();
		final boolean dbgMode = Column.isDebugMode();
		boolean tmpBoolean = Contract2.isIncomplete(contract);
		if (!dbgMode) {
			if (tmpBoolean) {
				return super.getToolTipText(cellCtx, row, event);
			}
			tmpBoolean = contract.hasDescription();
		}
		if (!dbgMode) {
			if (tmpBoolean) {
				return DescriptionColumn.getComboDescription((TableRow)row);
			}
			tmpBoolean = contract.hasLegs();
		}
		if (!dbgMode) {
			if (!tmpBoolean) {
				return super.getToolTipText(cellCtx, row, event);
			}
			tmpBoolean = contract.getLegInfo().hasDetails();
		}
		if (tmpBoolean) {
			return DescriptionColumn.getLegsDescription((TableRow)row, true);
		}
		return super.getToolTipText(cellCtx, row, event);
	}
}
