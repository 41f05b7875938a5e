/*
 * Defines the editable size column of the allocation tool. It limits which rows can be selected
 * and picks a cell editor from the tool's size-editable setting.
 */
package jcolumn.allocations.tool;

import javax.swing.table.TableCellEditor;

import feature.market.CashQuantityRules;

import jfa.allocations.tool.win.AllocationRow;
import jfa.allocations.tool.win.AllocationToolTable2;

import jtable.basic.MiscCellEditor;
import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class AllocToolQuantityColumn extends AbstractAllocToolEditableValueColumn {

    @Override
    protected String getPrefix() {
        return Tags.QUANTITY.getValue();
    }

    @Override
    protected boolean hasWildcard() {
        return true;
    }

    public AllocToolQuantityColumn() {
        super( 6357, 5077, ValueType.SIZE);
        headerText = Tags.QUANTITY.getValue();
    }

    @Override
    public boolean canSelect(CellContext __context, Object __dataItem) {
        // The base answer is computed first but returned only if the row checks below pass.
        // Read-only and excluded rows are never selectable. Neither are dollar-quantity rows for
        // which computeCashQuantityShort returns true.
        boolean answer = super.canSelect(__context, __dataItem);
        if( __dataItem instanceof AllocationRow) {
            AllocationRow row = (AllocationRow)__dataItem;
            if( row.isReadOnly() || row.isExcludedFlag() ) {
                return false;
            }

            if( row.getOrderData().isDollarQuantity() ) {
                if( CashQuantityRules.computeCashQuantityShort( row.getInstrument().getConId(), row.getInstrument().getExchange()) ) {
                    return false;
                }
            }
        }
        return answer;
    }

    @Override
    public TableCellEditor getCellEditorFor(CellContext __context, Object __dataItem) {
        boolean edi = false;
        // Only an AllocationToolTable2 whose tool reports size as editable gets
        // MiscCellEditor.EDITOR. Any other context falls back to the base editor.
        if( __context instanceof AllocationToolTable2 ) {
            edi = ((AllocationToolTable2) __context).getToolWindow().getTool().isSizeEditable();
        }

        if( edi ) {
            return MiscCellEditor.EDITOR;
        }
        return super.getCellEditorFor(__context, __dataItem);
    }
}
