package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

import jfa.groups.Group;

/**
 * Column showing the number of accounts of a group.
 */
final class GroupCountColumn extends ValueColumnBase<Group> {

    GroupCountColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    @Override
    public Object getValue(Group row) {
        return Integer.valueOf(row.getAllocations().size());
    }
}
