/*
 * Market-value row of the allocation filter, reusing the condition combo, bound fields and icon
 * marker of ConditionFilterRow. writeTo saves the condition code into the market-value slots of an
 * AllocationRowState, followed by the lower and upper texts that apply to it. readFrom reverses
 * this, turning codes 1, 2 and 3 into combo indexes 0, 1 and 2 and refilling the fields.
 */
package jfa.allocations.tool.win;

import jfa.allocations.tool.AllocationToolFilter$FilterCondition;
import jfa.allocations.tool.AllocationToolFilter$FilterType;

import jutils.StringUtils;

import trader.common.tag.Tags;

final class MarketValueFilterRow extends ConditionFilterRow {
    /**
     * Refers to the same panel the base class stores as owner.
     */
    final AllocationToolPanel owner6;

    private MarketValueFilterRow(AllocationToolPanel owner) {
        super(owner, AllocationToolFilter$FilterType.MARKET_VALUE, Tags.MARKET_VALUE.text(), true, null);
        this.owner6 = owner;
    }

    @Override
    void writeTo(AllocationRowState state) {
        String fromText = StringUtils.notNull(fromField.getText()).trim();
        int flag = AllocationToolPanel.primaryFlag();
        String toText = StringUtils.notNull(toField.getText()).trim();
        AllocationToolFilter$FilterCondition condition = getCondition();
        // The code is saved unconditionally, so an emptied or NONE row still replaces the earlier
        // saved condition.
        state.setMarketValueCondition(condition.encodeValue());

        boolean shouldReturn;
        // True for NONE. Under a nonzero primary flag it is also true when nothing is entered, or
        // when only the upper bound is filled for a non-range condition, as with to "100" alone
        // under less-than. A filled lower bound sets it false.
        evaluate:
        {
            if (AllocationToolFilter$FilterCondition.NONE != condition) {
                shouldReturn = StringUtils.isEmpty(fromText);
                if (flag != 0) {
                    if (!shouldReturn) {
                        shouldReturn = false;
                        break evaluate;
                    }
                    shouldReturn = StringUtils.isEmpty(toText);
                }
                if (flag != 0)
                    shouldReturn = shouldReturn || condition != AllocationToolFilter$FilterCondition.IN_THE_RANGE;
            } else {
                shouldReturn = true;
            }
        }

        if (flag != 0) {
            if (shouldReturn)
                return;

            if (flag == 0) {
                state.setMarketValueTo(fromText);
                return;
            }
            // Saved even when empty, which is the case for a range given only an upper bound.
            state.setMarketValueFrom(fromText);
        }

        // Only the range condition stores an upper text; the other conditions stop here.
        if (AllocationToolFilter$FilterCondition.IN_THE_RANGE != condition)
            return;

        state.setMarketValueTo(toText);
    }

    @Override
    void readFrom(AllocationRowState state) {
        // With a zero secondary flag, any stored code outside 1 to 3 leaves the inputs unchanged;
        // code 2 jumps past the switch to the less-than step.
        int flag = AllocationToolPanel.secondaryFlag();

        lessThan:
        {
            if (flag == 0) {
                switch (state.getMarketValueCondition()) {
                    case 1:
                        typeCombo.setSelectedIndex(0);
                        fromField.setText(state.getMarketValueFrom());
                        break;

                    case 2:
                        break lessThan;

                    case 3:
                        typeCombo.setSelectedIndex(2);
                        fromField.setText(state.getMarketValueFrom());
                        toField.setText(state.getMarketValueTo());
                        return;

                    default:
                        return;
                }
            }
            if (flag == 0)
                return;
        }

        typeCombo.setSelectedIndex(1);
        fromField.setText(state.getMarketValueFrom());
        if (flag == 0)
            return;

        // Only a nonzero secondary flag reaches this point, ending on the range entry with both
        // fields filled.
        typeCombo.setSelectedIndex(2);
        fromField.setText(state.getMarketValueFrom());
        toField.setText(state.getMarketValueTo());
    }

    MarketValueFilterRow(AllocationToolPanel owner, ConstructorMarker marker) {
        this(owner);
    }
}
