package ia;

import feature.combo.position.ComboPositionAggregation;

import jcolumn.portfolio.PositionView;

import jutils.Quantity;

import talrenex.calc.CalcResult;

/**
 * A position of a what-if portfolio: an entry of the default account with the key of the combo it
 * belongs to, if any, and the value it carries in the portfolio.
 */
public class PortfolioPosition extends ExerciseRules {

    private String comboKey;
    /** The value carried over from where the position came from; MAX_VALUE when none was set. */
    private double value = Double.MAX_VALUE;

    public PortfolioPosition(int conid, Quantity quantity) {
        super(conid, quantity);
    }

    /** The id of the combo the position is a leg of; null for a position of its own. */
    public String getComboKey() {
        return comboKey;
    }

    public void setComboKey(String comboKey) {
        this.comboKey = comboKey;
    }

    /** Sets the value the position carries in the portfolio, in place of its market value. */
    public void setValue(double value) {
        this.value = value;
    }

    /**
     * The position's value in the view: the value set on it, else its market value (quantity
     * times price); NOT_AVAILABLE while neither is known. A backed-out combo leg counts in its
     * combo under aggregations other than NONE, so it has no value of its own there.
     */
    public CalcResult getAggregate(ComboPositionAggregation aggregation, PositionView view) {
        if (aggregation != ComboPositionAggregation.NONE && isAdjusted()) {
            return CalcResult.NOT_AVAILABLE;
        }
        return isValid(value) ? new CalcResult(value) : getAggregateValue();
    }
}
