/*
 * Table column whose value for each group row is Group.getName(); the column name and class go to
 * ValueColumnBase unchanged.
 */
package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

import jfa.groups.Group;

/**
 * Column showing the name of a group.
 */
final class GroupNameColumn extends ValueColumnBase<Group> {

    GroupNameColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    @Override
    public Object getValue(Group row) {
        return row.getName();
    }
}
