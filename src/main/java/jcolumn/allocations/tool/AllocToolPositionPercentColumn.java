/*
 * A percentage column of the allocation tool whose header is the position-percent tag.
 */
package jcolumn.allocations.tool;

import jfa.allocations.tool.win.AllocationToolTable2;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class AllocToolPositionPercentColumn extends AbstractAllocToolDoubleValueColumn {

    public AllocToolPositionPercentColumn() {
        super( 6353, 5073, ValueType.PERCENTAGE);
        headerText = Tags.POSITION_PERCENT.getValue();
    }

    @Override
    public String getIdentifier(CellContext __context) {
        // Returns the percent text only for an AllocationToolTable2 whose tool has percent
        // enabled. Any other context, or percent turned off, gives null.
        if( __context instanceof AllocationToolTable2 ) {
            return ((AllocationToolTable2)__context).getToolWindow().getTool().isPercentEnabled() ?  Tags.PERCENT_TEXT.getValue() : null;
        }
        return null;
    }

}
