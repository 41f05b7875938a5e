/*
 * Shows an order row's symbol, or its underlying when the layout asks for underlyings, and lets a
 * symbol be typed into pending orders. Header and tooltip text are read from the layout on each
 * call rather than fixed in initialize. Typed text is trimmed and handed to the table's
 * PortfolioDataModel. In release mode editing is offered only inside a LayoutTableView whose data
 * model accepts the row.
 */
package jcolumn;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.JTextField;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.sort.SortContext;

import jfix.FixOrderState;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jtable.layout.LayoutTableView;

import jutils.StringUtils;

import trader.common.data.table.IUserInputAcceptor;
import trader.common.data.table.IUserInputAcceptor.SymbolInfo;
import trader.common.data.table.PortfolioDataModel;
import trader.common.tag.Tags;

class OrderUnderlyingColumn extends SharedOrderColumn {
    /**
     * Public and static, so other code can sort order rows by the same rule.
     */
    public static final Comparator<OrderRow> symbolComparator = new UnderlyingComparator();

    OrderUnderlyingColumn() {
        super(3000);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int identifierId) {
        super.initialize(context, layout, 3000);
        headerText = Tags.UNDERLYING.getText();
        identifier = Language.get("Column_Tip_1");
        // Every cell in this column is edited with the shared MiscCellEditor instance.
        cellEditor = MiscCellEditor.INSTANCE;
    }

    @Override
    public String getIdentifier(CellContext cellContext) {
        // Checked on every call, so switching the layout between underlying and symbol takes
        // effect without reinitializing the column.
        return this.layout.showsUnderlying() ? Language.get("Column_Tip_1") : Language.get("Column_Tip_2");
    }

    @Override
    public String getHeaderText() {
        return this.layout.showsUnderlying() ? Language.get("Underlying") : Language.get("Symbol");
    }

    @Override
    public final Object extractValue(TableRow tableRow) {
        return getUnderlyingSymbol(tableRow, this.layout.showsUnderlying(), false);
    }

    private static String getUnderlyingSymbol(TableRow tableRow, boolean showUnderlying, boolean checkApplicable) {
        boolean release = isReleaseMode();
        // In release mode, rows of type 7 always get a symbol. Other rows must pass isApplicable
        // with the given flag, or they yield null.
        if (release) {
            if (tableRow.getRowType() != 7) {
                if (!isApplicable(tableRow, checkApplicable)) {
                    return null;
                }
            }
        }
        return UnderlyingColumn.getSymbol(tableRow, showUnderlying);
    }

    @Override
    public boolean isEditable(CellContext cellContext, Object row) {
        boolean release = isReleaseMode();
        boolean editable = cellContext instanceof LayoutTableView;
        if (release) {
            if (editable) {
                TableRow tableRow = (TableRow) row;
                PortfolioDataModel dataModel = ((LayoutTableView) cellContext).getDataModel();
                if (tableRow != null) {
                    Order order = tableRow.getOrder();
                    if (order != null) {
                        order = tableRow.getOrder();
                        // A row with an order is editable only in state FixOrderState.P. A row
                        // without an order goes straight to the data model check.
                        if (order.getState() != FixOrderState.P) {
                            return false;
                        }
                    }
                }
                if (dataModel == null) {
                    return false;
                }
                // The data model has the final say, and a missing model means no editing.
                return dataModel.canAccept(tableRow);
            }
            // In release mode nothing is editable outside a LayoutTableView.
            editable = false;
        }
        return editable;
    }

    /**
     * The text field is cleared, so the editor opens empty rather than showing the current symbol.
     */
    @Override
    public void updateTextField(CellContext cellContext, Object row, Component component, boolean selected) {
        ((JTextField) component).setText(null);
    }

    /**
     * Surrounding spaces are stripped before the data model sees the symbol, so " abc " arrives as
     * "abc", with NON_SPECIFIED symbol info.
     */
    @Override
    public void setValue(CellContext cellContext, Object row, Object newValue) {
        ((LayoutTableView) cellContext).getDataModel().acceptSymbol(StringUtils.asString(newValue).trim(), (TableRow) row, IUserInputAcceptor.SymbolInfo.NON_SPECIFIED);
    }

    @Override
    public Comparator comparatorFor(SortContext context) {
        return symbolComparator;
    }

    /**
     * A static entry point to the same symbol logic, so callers can pass their own underlying and
     * applicability flags.
     */
    static String getSymbolDisplay(TableRow tableRow, boolean showUnderlying, boolean checkApplicable) {
        return getUnderlyingSymbol(tableRow, showUnderlying, checkApplicable);
    }
}
