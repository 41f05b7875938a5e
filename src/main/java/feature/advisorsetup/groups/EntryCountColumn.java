package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

/**
 * Column showing the number of accounts a group or profile allocates to.
 */
final class EntryCountColumn extends ValueColumnBase<GroupOrProfile> {

    EntryCountColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    @Override
    public Object getValue(GroupOrProfile row) {
        return Integer.valueOf(row.getAllocationCount());
    }
}
