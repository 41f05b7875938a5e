/*
 * Chooses an error message and ErrorType for a DailyPnLCalculator that produced no P&L, checking
 * the causes in a fixed order. A missing mark price takes precedence over a missing multiplier,
 * and anything else becomes a generic calculation error. The choice is made once in the
 * constructor from the calculator's state at that moment, and the static accessors read it back.
 */
package feature.pnl;

import feature.evrule.CalculationError.ErrorType;

import jutils.StringUtils;

import trader.common.tag.Tags;

final class PnlCalcError {
    private final String message;
    private final ErrorType errorType;
    final DailyPnLCalculator calculator;

    private PnlCalcError(DailyPnLCalculator calculator) {
        this.calculator = calculator;
        if( !StringUtils.isSet(DailyPnLCalculator.getMarkPrice(calculator))) {
            this.message = Tags.MISSING_MARK_PRICE.getText();
            this.errorType = ErrorType.MISSING_MARK_PRICE;
        }
        else if( !StringUtils.isSet(DailyPnLCalculator.getMultiplier(calculator))) {
            this.message = Tags.MISSING_MULTIPLIER.getText();

            // A multiplier that is still being fetched is reported as a pending reference data
            // query rather than as a missing multiplier.
            if (DailyPnLCalculator.getMultiplierStatus(calculator) == DailyPnLCalculator$ContractMultiplierStatus.FETCHING) {
                this.errorType = ErrorType.MARKER_REF_DATA_QUERY_PENDING;
            } else {
                this.errorType = ErrorType.MISSING_CONTRACT_MULTIPLIER;
            }
        }
        else {
            this.message = Tags.PNL_CALCULATION_ERROR.getText();
            this.errorType = ErrorType.PNL_CALCULATION_ERROR;
        }
    }

    /**
     * Package-visible entry point; the handler argument is not read.
     */
    PnlCalcError(DailyPnLCalculator calculator, PnlAccountUpdateHandler tag) {
        this(calculator);
    }

    static String getMessage(PnlCalcError error) {
        return error.message;
    }

    static ErrorType getErrorType(PnlCalcError error) {
        return error.errorType;
    }
}
