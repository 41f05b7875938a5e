/*
 * Capital-loss amount column whose header is the capital-loss tag formatted with the allocation
 * panel's header parameter. Its updateFilter ignores all three arguments and, with getCheckFlag
 * zero, returns true only when it had to replace headerText.
 */
package jcolumn.allocations.tool;

import jfa.allocations.tool.win.AllocationToolPanel;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class AllocToolCapticalLossValue extends AbstractAllocToolDoubleValueColumn {
    public AllocToolCapticalLossValue() {
        super(6362, 5075, AbstractAllocToolDoubleValueColumn$ValueType.AMOUNT);
        headerText = Tags.CAPITAL_LOSS.text();
    }

    @Override
    public boolean updateFilter(boolean enabled, boolean hasFilterValue, String filterValue) {
        int check = getCheckFlag();
        boolean updated = false;
        String str = Tags.CAPITAL_LOSS.format(new String[]{AllocationToolPanel.getHeaderParameter()});
        boolean result = StringUtils.areEqual(str, headerText);
        if (check == 0) {
            if (!result) {
                headerText = str;
                updated = true;
            }
            result = updated;
        }
        // When StringUtils.isFlagSet is false, flags becomes the check value plus one: 1 when
        // flags was nonzero, 72 when it was zero, so flags is never left at zero here.
        if (!StringUtils.isFlagSet()) {
            check++;
            setFlags(check);
        }
        return result;
    }
}
