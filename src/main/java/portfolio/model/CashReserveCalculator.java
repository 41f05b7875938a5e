/*
 * Books the inherited fixed value as a negative VAL investment, and stays editable only while that
 * value is within the account row's position value plus 10, rounded up.
 */
package portfolio.model;

import java.util.Collection;
import java.util.Collections;

import portfolio.IdGenerator;

class CashReserveCalculator extends ValueCalculator {
    private IdGenerator portfolio;

    public CashReserveCalculator(IdGenerator portfolio, String id) {
        super(id);
        this.portfolio = portfolio;
    }

    @Override
    public Collection<Investment> getPositionsFor(String label) {
        return Collections.singleton(new Investment(account,
                Investment$Type.VAL,
                -value,
                label));
    }

    @Override
    public boolean isEditable() {
        return super.isEditable()
                && isBelowLimit();
    }

    private boolean isBelowLimit() {
        // For example, a position value of 990.4 gives ceil(1000.4) = 1001, so 1001 passes and
        // 1001.5 does not.
        return value <= Math.ceil(portfolioLimit() + 10.0);
    }

    private double portfolioLimit() {
        return this.portfolio.getAccountRows().rowFor(accountKey).getValue(IdGenerator.POSITION_VALUE, true);
    }
}
