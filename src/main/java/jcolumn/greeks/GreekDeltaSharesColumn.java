/*
 * Gives delta as a share count: the ticker value times the contract multiplier, with no price
 * factor.
 */
package jcolumn.greeks;

import ia.ExerciseRules;

import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.TableRow;

final class GreekDeltaSharesColumn extends DeltaColumnBase {

    GreekDeltaSharesColumn(GreekDeltaTickerAccessor$Formatter formatter) {
        super(formatter);
    }

    @Override
    protected double computeDelta(TimeValuePosition tokens) {
        double length = GreekTickerColumn.tickerValue((TableRow) tokens);
        // For example, a ticker value of 0.5 with a multiplier of 100 gives 50; a null contract or
        // an invalid ticker value gives Double.MAX_VALUE.
        return Contract2.isNull(tokens.contract()) ? Double.MAX_VALUE :
                ExerciseRules.isValid(length) ?
                        length * tokens.contract().multiplier() :
                        Double.MAX_VALUE;
    }
}
