/*
 * Sorts columns by where their key sits in SpreadPanel.columnOrder(): listed keys come first, in
 * list order, and unlisted columns follow, ordered by getPosition().
 */
package feature.spreadbuilder.ui;

import java.util.Comparator;

import jcolumn.Column;

import jutils.StringUtils;

final class ColumnComparator implements Comparator<Column> {

    @Override
    public int compare(Column column, Column column1) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        int i = SpreadPanel.columnOrder().indexOf(column.getKey());
        int j = SpreadPanel.columnOrder().indexOf(column1.getKey());
        if (guard != null) {
            if (i >= 0 && j >= 0) {
                // Both keys are listed: indexes 3 and 1 give 2, so the second column sorts first.
                return i - j;
            }
            if (i >= 0) {
                // Only the first key is listed, so it goes ahead of the unlisted one.
                return -1;
            }
        }
        if (guard != null) {
            if (j >= 0) {
                return 1;
            }
            // Neither key is listed, so the columns' own positions decide.
            return column.getPosition() - column1.getPosition();
        }
        return i;
    }
}
