package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

/**
 * Column showing the name of a group or profile.
 */
final class EntryNameColumn extends ValueColumnBase<GroupOrProfile> {

    EntryNameColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    @Override
    public Object getValue(GroupOrProfile row) {
        return row.getDisplayName();
    }
}
