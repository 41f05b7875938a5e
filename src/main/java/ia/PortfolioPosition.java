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

    /**
     * A new position in the same contract holding both sizes, with the sum of the values known of
     * the two (the one known when only one is). The combo key is this position's, else the other's.
     */
    public PortfolioPosition mergedWith(PortfolioPosition other) {
        PortfolioPosition merged = new PortfolioPosition(getConid(), getQuantity().add(other.getQuantity()));
        merged.setComboKey(comboKey != null ? comboKey : other.getComboKey());
        CalcResult own = getAggregate(ComboPositionAggregation.NONE, PositionView.PORTFOLIO);
        CalcResult theirs = other.getAggregate(ComboPositionAggregation.NONE, PositionView.PORTFOLIO);
        if (own.hasValue() && theirs.hasValue()) {
            merged.setValue(own.getValue() + theirs.getValue());
        } else if (own.hasValue() || theirs.hasValue()) {
            merged.setValue(own.hasValue() ? own.getValue() : theirs.getValue());
        }
        return merged;
    }
}
