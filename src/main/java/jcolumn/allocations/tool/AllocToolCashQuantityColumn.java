/*
 * Defines the editable cash-quantity column of the allocation tool. It reads the AMOUNT value of
 * an allocation row and blocks selection of locked rows and of dollar-quantity rows that
 * CashQuantityRules rejects. It marks excluded rows with the cash-quantity icon.
 */
package jcolumn.allocations.tool;

import java.awt.Component;

import javax.swing.JLabel;

import feature.market.CashQuantityRules;

import jclient.OrderRow;

import jfa.allocations.tool.win.AllocationRow;

import jtable.basic.CellContext;

import trader.common.Icons;
import trader.common.tag.Tags;

public class AllocToolCashQuantityColumn extends AbstractAllocToolEditableValueColumn {

    @Override
    protected boolean isFilterable() {
        return true;
    }

    @Override
    protected boolean isRestricted(AllocationRow dataItem) {
        return true;
    }

    @Override
    protected String getPrefix() {
        return Tags.CASH_QUANTITY.getValue();
    }

    @Override
    protected boolean hasWildcard() {
        return true;
    }

    public AllocToolCashQuantityColumn() {
        super( 6358, 5078, ValueType.AMOUNT);
        headerText = Tags.CASH_QUANTITY.getValue();
    }

    @Override
    public boolean canSelect( CellContext context, Object dataItem) {
        // Selection is refused for a locked row. It is also refused for a dollar-quantity row when
        // computeCashQuantityLong is false for the instrument's contract id and exchange. Every
        // other item, including objects that are not an AllocationRow, gets the base rule.
        if( dataItem instanceof AllocationRow) {
            AllocationRow row = (AllocationRow)dataItem;
            if( row.isLocked() ) {
                return false;
            }

            if( row.getOrderData().isDollarQuantity() ) {
                if( !CashQuantityRules.computeCashQuantityLong(row.getInstrument().getConId(), row.getInstrument().getExchange()) ) {
                    return false;
                }
            }
        }
        return super.canSelect(context, dataItem);
    }

    @Override
    protected void renderLabel(Component label, boolean isSelected, OrderRow row, Object dataItem) {
        // The base renderer receives the extracted AMOUNT value, not the incoming dataItem. Only
        // excluded rows get an icon set here.
        super.renderLabel( label, isSelected, row, extractValue( row) );
        if( label instanceof JLabel ) {
            JLabel lbl = (JLabel)label;
            if( isExcluded( row) ) {
                lbl.setIcon( Icons.CASH_QUANTITY_ICON.getIcon() );
            }
        }
    }

    @Override
    public Object extractValue(OrderRow __row) {
        if( !(__row instanceof AllocationRow) ) {
            return null;
        }
        return ((AllocationRow)__row).getValue(6358, ValueType.AMOUNT);
    }

}
