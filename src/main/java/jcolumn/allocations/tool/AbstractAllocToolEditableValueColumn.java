/*
 * Base for allocation-tool value columns that the user edits as text. Cells can be selected only
 * on selected allocation rows whose row type is not 4 and whose value is not locked. Edits go
 * through the shared text editor, and the typed string is turned into a Quantity stored on the
 * row. A header carrying the wildcard marker swaps the identifier for the wildcard tooltip.
 */
package jcolumn.allocations.tool;

import javax.swing.table.TableCellEditor;

import jcolumn.model.ColumnSizing;

import jfa.allocations.tool.win.AllocationRow;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public abstract class AbstractAllocToolEditableValueColumn extends AbstractAllocToolDoubleValueColumn {
    public AbstractAllocToolEditableValueColumn(int n, int n2, AbstractAllocToolDoubleValueColumn$ValueType valueType) {
        super(n, n2, valueType);
    }

    /**
     * With getCheckFlag zero, a wildcard-capable column whose header currently contains the "*"
     * set by updateFilter shows the wildcard tooltip; other columns keep the superclass
     * identifier.
     */
    @Override
    public String getIdentifier(CellContext context) {
        boolean flag = getCheckFlag() == 0;
        String identifier = super.getIdentifier(context);
        boolean marked = hasWildcard();
        if (flag) {
            if (!marked) {
                return identifier;
            }
            marked = headerText.contains("*");
        }
        if (marked) {
            identifier = Tags.WILDCARD_HEADER_TOOLTIP.text();
        }
        return identifier;
    }

    @Override
    public boolean canSelect(CellContext context, Object rowObj) {
        boolean flag = getCheckFlag() == 0;
        boolean editable = rowObj instanceof AllocationRow;
        if (flag) {
            boolean result = false;
            if (editable) {
                AllocationRow account = (AllocationRow) rowObj;
                if (account.isSelected() && account.getRowType() != 4 && !account.isValueLocked(getColumnId())) {
                    result = true;
                }
            }
            editable = result;
        }
        return editable;
    }

    @Override
    public TableCellEditor getCellEditorFor(CellContext context, Object rowObj) {
        return MiscCellEditor.TEXT_EDITOR;
    }

    /**
     * Non-string values and null, empty or all-blank strings are ignored. The string is parsed
     * with ColumnSizing against the order info. For column 6357 on a cash-quantity order it is
     * reparsed with the market rule, and a ValidationException keeps the first result. Only a
     * non-null quantity is passed on, first to the superclass and then to the row.
     */
    @Override
    public void onSetValue(CellContext context, Object rowObj, Object value) {
        boolean flag = getCheckFlag() == 0;
        if (rowObj instanceof AllocationRow) {
            if (!flag || value instanceof String) {

                String str = (String) value;
                boolean flag3 = StringUtils.isEmpty(str);
                if (flag && !flag3) {
                    flag3 = StringUtils.isEmpty(str.trim());
                }
                if (!flag3) {
                    AllocationRow account = (AllocationRow) rowObj;
                    Quantity quantity = ColumnSizing.parseQuantity(str, account.getOrderInfo(), null);
                    boolean cashQuantity = account.getOrderInfo().hasCashQuantity();
                    if (flag && cashQuantity) {

                        int n = getColumnId();
                        if (n == 6357) {
                            try {
                                quantity = MarketRules.parseCashQuantity(str, account.getOrderInfo().getMarketRule());
                            } catch (ValidationException e) {
                                // keep the quantity parsed above
                            }
                        }
                    }
                    if (quantity != null) {
                        super.onSetValue(context, rowObj, value);
                        account.setValue(getColumnId(), quantity);
                    }
                }
            }
        }
    }
}
