package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

/**
 * Column showing the description of a group or profile. The description {@code "PctChange"} is
 * replaced by the text from {@link ControlFlags#getPctChangeText()}.
 */
final class PctChangeColumn extends ValueColumnBase<GroupOrProfile> {

    /**
     * Creates a new percentage change column.
     *
     * @param name        the column name
     * @param columnClass the column value class
     */
    PctChangeColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    /**
     * Gets the value for display in this column.
     *
     * @param groupOrProfile the group or profile to get the value from
     * @return the display text for the description
     */
    @Override
    public Object getValue(GroupOrProfile groupOrProfile) {
        // In test mode every row shows the literal "PctChange" instead of its own description.
        boolean testMode = AbstractGroupProfileDialog.isTestMode();
        String value = "PctChange";
        if (!testMode) {
            // Only an exact, case-sensitive "PctChange" is replaced. A null description is shown
            // as null, because equals(null) is false.
            value = value.equals(groupOrProfile.getDisplayDescription()) ? ControlFlags.getPctChangeText() : groupOrProfile.getDisplayDescription();
        }
        return value;
    }
}
