package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

/**
 * Column showing the value of a group or profile: a group's default size, a profile's description.
 */
final class EntryValueColumn extends ValueColumnBase<GroupOrProfile> {

    EntryValueColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    @Override
    public Object getValue(GroupOrProfile row) {
        return row.isGroup() ? row.getGroup().getDefaultSize() : row.getProfile().getDescription();
    }
}
