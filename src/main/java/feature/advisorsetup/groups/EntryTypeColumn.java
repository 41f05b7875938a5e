package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

/**
 * Column showing the type of a group or profile: its allocation method or profile type.
 */
final class EntryTypeColumn extends ValueColumnBase<GroupOrProfile> {

    EntryTypeColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    @Override
    public Object getValue(GroupOrProfile row) {
        return row.getDisplayDescription();
    }
}
