package feature.advisorsetup.groups;

import feature.advisorsetup.core.ValueColumnBase;

import jfa.groups.Group;

/**
 * Column showing the allocation method of a group; the "PctChange" method is shown by its text.
 */
final class GroupPctChangeColumn extends ValueColumnBase<Group> {

    GroupPctChangeColumn(String name, Class<?> columnClass) {
        super(name, columnClass);
    }

    @Override
    public Object getValue(Group row) {
        return "PctChange".equals(row.getDefaultMethod()) ? ControlFlags.getPctChangeText() : row.getDefaultMethod();
    }
}
