package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

import jfa.groups.Group;

/**
 * Column showing the default size of a group.
 */
final class GroupValueColumn extends ValueColumnBase<Group> {

    GroupValueColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    @Override
    public Object getValue(Group row) {
        return row.getDefaultSize();
    }
}
