/*
 * Unrealized-P&L row of the allocation filter, built on the shared combo, bound fields and icon
 * marker of ConditionFilterRow. writeTo records the condition code and the trimmed bound texts it
 * needs in the unrealized-P&L slots of an AllocationRowState. readFrom turns codes 1, 2 and 3 back
 * into combo indexes 0, 1 and 2 and refills the fields.
 */
package jfa.allocations.tool.win;

import jfa.allocations.tool.AllocationToolFilter$FilterCondition;
import jfa.allocations.tool.AllocationToolFilter$FilterType;

import jutils.StringUtils;

import trader.common.tag.Tags;

final class UnrealizedPnlFilterRow extends ConditionFilterRow {
    /**
     * The same panel object the base constructor stores as owner.
     */
    final AllocationToolPanel owner8;

    private UnrealizedPnlFilterRow(AllocationToolPanel owner) {
        super(owner, AllocationToolFilter$FilterType.UNREALIZED_PNL, Tags.UNREALIZED_PNL.text(), true, null);
        this.owner8 = owner;
    }

    @Override
    void writeTo(AllocationRowState state) {
        int flag = AllocationToolPanel.primaryFlag();
        String fromText = StringUtils.notNull(fromField.getText()).trim();
        String toText = StringUtils.notNull(toField.getText()).trim();
        AllocationToolFilter$FilterCondition condition = getCondition();
        // Always stored first, so a NONE or cleared row still replaces the saved code.
        state.setUnrealizedPnlCondition(condition.encodeValue());

        boolean shouldReturn;
        // True for NONE. With a nonzero primary flag it is also true when both bounds are empty,
        // or when only the upper one is filled and the condition is not a range. A filled lower
        // bound always makes it false.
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
                state.setUnrealizedPnlTo(fromText);
                return;
            }
            // The lower text is kept even when empty, as in a range entered with just its upper
            // bound.
            state.setUnrealizedPnlFrom(fromText);
        }

        // Only in-the-range writes the upper text; single-value conditions leave it as stored.
        if (AllocationToolFilter$FilterCondition.IN_THE_RANGE != condition)
            return;

        state.setUnrealizedPnlTo(toText);
    }

    @Override
    void readFrom(AllocationRowState state) {
        // Unlike its sibling rows, this method reads the primary flag, and the switch runs when
        // that flag is nonzero: codes outside 1 to 3 change nothing, and code 2 goes to the
        // less-than step.
        int flag = AllocationToolPanel.primaryFlag();

        lessThan:
        {
            if (flag != 0) {
                switch (state.getUnrealizedPnlCondition()) {
                    case 1:
                        typeCombo.setSelectedIndex(0);
                        fromField.setText(state.getUnrealizedPnlFrom());
                        break;

                    case 2:
                        break lessThan;

                    case 3:
                        typeCombo.setSelectedIndex(2);
                        fromField.setText(state.getUnrealizedPnlFrom());
                        toField.setText(state.getUnrealizedPnlTo());
                        return;

                    default:
                        return;
                }
            }
            if (flag != 0)
                return;
        }

        typeCombo.setSelectedIndex(1);
        fromField.setText(state.getUnrealizedPnlFrom());
        if (flag != 0)
            return;

        // Reached only when the primary flag is zero, finishing on the range entry with both
        // fields filled.
        typeCombo.setSelectedIndex(2);
        fromField.setText(state.getUnrealizedPnlFrom());
        toField.setText(state.getUnrealizedPnlTo());
    }

    UnrealizedPnlFilterRow(AllocationToolPanel owner, ConstructorMarker marker) {
        this(owner);
    }
}
