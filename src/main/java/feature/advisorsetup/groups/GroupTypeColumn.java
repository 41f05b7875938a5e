package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

import jfa.groups.Group;

/**
 * Column showing the type of a group: its allocation method with its accounts.
 */
final class GroupTypeColumn extends ValueColumnBase<Group> {

    GroupTypeColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    @Override
    public Object getValue(Group row) {
        return row.getDescription();
    }
}
