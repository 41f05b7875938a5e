/*
 * Buying-power row of the allocation filter. It inherits the condition combo, the two bound fields
 * and the icon marker from ConditionFilterRow, and copies their state into and out of the
 * buying-power slots of an AllocationRowState. writeTo stores the condition code and whichever
 * trimmed bound texts apply to it. readFrom turns stored codes 1, 2 and 3 back into combo indexes
 * 0, 1 and 2 (greater-than, less-than, in-the-range) and refills the fields.
 */
package jfa.allocations.tool.win;

import jfa.allocations.tool.AllocationToolFilter$FilterCondition;
import jfa.allocations.tool.AllocationToolFilter$FilterType;

import jutils.StringUtils;

import trader.common.tag.Tags;

final class BuyingPowerFilterRow extends ConditionFilterRow {
    /**
     * The same panel object that the base constructor keeps as owner.
     */
    final AllocationToolPanel owner4;

    private BuyingPowerFilterRow(AllocationToolPanel owner) {
        super(owner, AllocationToolFilter$FilterType.BUYING_POWER, Tags.BUYING_POWER.text(), true, null);
        this.owner4 = owner;
    }

    @Override
    void writeTo(AllocationRowState state) {
        String fromText = StringUtils.notNull(fromField.getText()).trim();
        int flag = AllocationToolPanel.primaryFlag();
        String toText = StringUtils.notNull(toField.getText()).trim();
        AllocationToolFilter$FilterCondition condition = getCondition();
        // Written before any check, so NONE or an empty row still replaces the stored condition
        // code.
        state.setBuyingPowerCondition(condition.encodeValue());

        if (AllocationToolFilter$FilterCondition.NONE != condition) {
            boolean empty = StringUtils.isEmpty(fromText);
            AllocationToolFilter$FilterCondition current;
            AllocationToolFilter$FilterCondition expected;
            writeRange:
            {
                writeFrom:
                {
                    // With a nonzero primary flag, a filled lower bound goes straight to storing.
                    // An empty one stores anything only when the upper bound is filled and the
                    // condition is a range: from "" and to "50" with in-the-range saves both
                    // texts, while the same input with greater-than saves nothing.
                    if (flag != 0) {
                        if (!empty)
                            break writeFrom;
                        empty = StringUtils.isEmpty(toText);
                    }
                    if (empty)
                        return;

                    current = condition;
                    expected = AllocationToolFilter$FilterCondition.IN_THE_RANGE;
                    if (flag == 0)
                        break writeRange;
                    if (current != expected)
                        return;
                }
                if (flag == 0) {
                    state.setBuyingPowerTo(fromText);
                    return;
                }
                state.setBuyingPowerFrom(fromText);
                current = AllocationToolFilter$FilterCondition.IN_THE_RANGE;
                expected = condition;
            }
            // The upper bound is written only for IN_THE_RANGE, so single-value conditions leave
            // the stored upper text as it was.
            if (current != expected)
                return;

            state.setBuyingPowerTo(toText);
        }
    }

    @Override
    void readFrom(AllocationRowState state) {
        // With a zero secondary flag, a code other than 1, 2 or 3 returns without touching the
        // inputs, code 1 fills only the lower field, and code 2 jumps to the less-than step below.
        int flag = AllocationToolPanel.secondaryFlag();

        lessThan:
        {
            if (flag == 0) {
                switch (state.getBuyingPowerCondition()) {
                    case 1:
                        typeCombo.setSelectedIndex(0);
                        fromField.setText(state.getBuyingPowerFrom());
                        break;

                    case 2:
                        break lessThan;

                    case 3:
                        typeCombo.setSelectedIndex(2);
                        fromField.setText(state.getBuyingPowerFrom());
                        toField.setText(state.getBuyingPowerTo());
                        return;

                    default:
                        return;
                }
            }
            if (flag == 0)
                return;
        }

        typeCombo.setSelectedIndex(1);
        fromField.setText(state.getBuyingPowerFrom());
        if (flag == 0)
            return;

        // Reached only with a nonzero secondary flag, which ends on the range entry with both
        // fields filled.
        typeCombo.setSelectedIndex(2);
        fromField.setText(state.getBuyingPowerFrom());
        toField.setText(state.getBuyingPowerTo());
    }

    BuyingPowerFilterRow(AllocationToolPanel owner, ConstructorMarker marker) {
        this(owner);
    }
}
