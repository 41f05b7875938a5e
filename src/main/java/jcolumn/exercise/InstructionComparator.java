/*
 * Orders table rows by the value OptionExerciseInstructionEntryColumn extracts from each row, when
 * settings are present. A null value sorts before a non-null one, Comparable values are compared
 * directly, and all other values are compared by their string form through StringUtils.
 */
package jcolumn.exercise;

import java.util.Comparator;

import jclient.TableRow;

import jutils.StringUtils;

class InstructionComparator implements Comparator<TableRow> {

    // Instance variables

    final OptionExerciseInstructionEntryColumn column;

    // Constructors

    InstructionComparator(final OptionExerciseInstructionEntryColumn column) {
        super();
        this.column = column;
    }

    // Methods - Comparison

    @Override
    public int compare(final TableRow row1, final TableRow row2) {
        Object v1 = column.extractValue(row1);
        StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
        Object v2 = column.extractValue(row2);
        if (settings != null) {
            if (v1 == null && v2 != null) {
                return -1;
            }
        }
        if (settings != null) {
            if (v1 != null && v2 == null) {
                return 1;
            }
        }
        // Without settings, the method returns this flag as it is: 1 when the first value is
        // Comparable, otherwise 0.
        int result = v1 instanceof Comparable ? 1 : 0;
        if (settings != null) {
            if (result != 0) {
                if (v2 == null) return -1;
                return ((Comparable)v1).compareTo(v2);
            }
            result = StringUtils.compare(StringUtils.asString(v1), StringUtils.asString(v2));
        }
        return result;
    }
}
