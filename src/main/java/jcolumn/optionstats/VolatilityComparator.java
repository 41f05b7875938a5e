/*
 * Supplies the sort key for the volatility change column by rebuilding the column's untruncated
 * text and parsing it back into a number. Rows without usable text keep Double.MAX_VALUE. In state
 * 0 a negative value becomes absolute when the base comparator asks for absolute values.
 */
package jcolumn.optionstats;

import jclient.TableRow;

import jcolumn.sort.ValueComparator;

import jutils.StringUtils;

class VolatilityComparator extends ValueComparator {

    @Override
    public double getComparableValue(TableRow _row) {
        String valText = VolatilityChangeColumn.getValueText(_row, false);
        int threshold = VolatilityChangeColumn.getThreshold();
        double value = Double.MAX_VALUE;
        boolean makeAbsolute;

        // In a non-zero state nothing is parsed, so the value stays Double.MAX_VALUE and taking
        // its absolute value changes nothing.
        if (threshold == 0) {
            makeAbsolute = StringUtils.isEmpty(valText);
        }
        else {
            if (!StringUtils.isEmpty(valText)) {
                // the text carries a percent sign
                valText = valText.replace("%", "");
                // Example: "-1.25%" becomes "-1.25" and parses to -1.25; text that can't be parsed
                // keeps Double.MAX_VALUE.
                try {
                    value = Double.parseDouble(valText);
                }
                catch (NumberFormatException ex) { }
            }
            makeAbsolute = useAbsoluteValues() && StringUtils.isNegative(value);
        }

        if (makeAbsolute) {
            value = Math.abs(value);
        }

        return value;
    }
}
