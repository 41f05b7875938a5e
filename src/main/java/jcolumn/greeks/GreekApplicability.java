/*
 * Decides which table rows can show greeks: a row qualifies only when valid and its contract is an
 * option, derivative or combo.
 */
package jcolumn.greeks;

import jclient.TableRow;

public interface GreekApplicability {
    default boolean isEligible(TableRow row) {
        return !TableRow.isInvalid(row) &&
                (row.contract().isOption() ||
                        row.contract().isDerivative() ||
                        row.contract().isCombo());
    }
}
