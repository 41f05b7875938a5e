package feature.blotter;

import jcolumn.ColumnSetLayout;
import jcolumn.LayoutKeys;

/**
 * Layout built on the columns of a base layout, with two further column sets: the second set
 * shows by default and the third is offered in addition.
 */
class FilteredBlotterLayout extends ColumnSetLayout {

    FilteredBlotterLayout(String name, LayoutKeys baseLayout, int[] columns, int[] extraColumns) {
        super(name, baseLayout.defaultColumns(), columns, extraColumns);
    }
}
