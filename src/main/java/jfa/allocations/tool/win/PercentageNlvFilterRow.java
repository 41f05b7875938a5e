/*
 * Percentage-of-NLV row of the allocation filter, the one row built through the icon-less base
 * constructor, so it carries no marker label. writeTo stores its condition code and the relevant
 * trimmed bound texts in the percentage-NLV slots of an AllocationRowState, and readFrom restores
 * them, mapping codes 1, 2 and 3 onto combo indexes 0, 1 and 2. This is also the only filter type
 * whose negative bounds ConditionFilterRow.applyTo can turn positive.
 */
package jfa.allocations.tool.win;

import jfa.allocations.tool.AllocationToolFilter$FilterCondition;
import jfa.allocations.tool.AllocationToolFilter$FilterType;

import jutils.StringUtils;

import trader.common.tag.Tags;

final class PercentageNlvFilterRow extends ConditionFilterRow {
    /**
     * The same owner panel that the base class receives.
     */
    final AllocationToolPanel owner7;

    private PercentageNlvFilterRow(AllocationToolPanel owner) {
        super(owner, AllocationToolFilter$FilterType.PERCENTAGE_NLV, Tags.PERCENTAGE_NLV.text(), null);
        this.owner7 = owner;
    }

    @Override
    void writeTo(AllocationRowState state) {
        String fromText = StringUtils.notNull(fromField.getText()).trim();
        String toText = StringUtils.notNull(toField.getText()).trim();
        int flag = AllocationToolPanel.primaryFlag();
        AllocationToolFilter$FilterCondition condition = getCondition();
        // Runs before any check, so the stored condition always follows the combo, NONE included.
        state.setPercentageNlvCondition(condition.encodeValue());

        boolean shouldReturn;
        // Ends true for NONE. Under a nonzero primary flag it is also true for two empty bounds,
        // or for an upper-only entry when the condition is not a range. Any filled lower bound
        // makes it false.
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
                state.setPercentageNlvTo(fromText);
                return;
            }
            // An empty lower text is still stored when the upper one makes a valid range entry.
            state.setPercentageNlvFrom(fromText);
        }

        // Greater-than and less-than stop here and do not overwrite the stored upper text.
        if (AllocationToolFilter$FilterCondition.IN_THE_RANGE != condition)
            return;

        state.setPercentageNlvTo(toText);
    }

    @Override
    void readFrom(AllocationRowState state) {
        // With a zero secondary flag, codes outside 1 to 3 return without change, code 1 fills
        // only the lower field, and code 2 goes to the less-than step.
        int flag = AllocationToolPanel.secondaryFlag();

        lessThan:
        {
            if (flag == 0) {
                switch (state.getPercentageNlvCondition()) {
                    case 1:
                        typeCombo.setSelectedIndex(0);
                        fromField.setText(state.getPercentageNlvFrom());
                        break;

                    case 2:
                        break lessThan;

                    case 3:
                        typeCombo.setSelectedIndex(2);
                        fromField.setText(state.getPercentageNlvFrom());
                        toField.setText(state.getPercentageNlvTo());
                        return;

                    default:
                        return;
                }
            }
            if (flag == 0)
                return;
        }

        typeCombo.setSelectedIndex(1);
        fromField.setText(state.getPercentageNlvFrom());
        if (flag == 0)
            return;

        // Reached only when the secondary flag is nonzero, ending with the range entry and both
        // fields set.
        typeCombo.setSelectedIndex(2);
        fromField.setText(state.getPercentageNlvFrom());
        toField.setText(state.getPercentageNlvTo());
    }

    PercentageNlvFilterRow(AllocationToolPanel owner, ConstructorMarker marker) {
        this(owner);
    }
}
