package jfix;

import jutils.Quantity;
import talnozo.Fraction;
import talnozo.FractionValue;

/**
 * An exercise, assignment or expiry of a derivative position as the server reported it: what
 * happened, the text shown for it and the quantity it moved.
 */
public class DerivativeActivityRecord {

    private final FixOptionExercise action;
    private final String description;
    private final Amount quantity;
    private final String account;

    public DerivativeActivityRecord(FixOptionExercise action, String description, Fraction quantity, String account) {
        this.action = action == null ? FixOptionExercise.NONE : action;
        this.description = description == null ? "" : description;
        this.quantity = new Amount(quantity == null ? new Fraction(0) : quantity);
        this.account = account == null ? "" : account;
    }

    /** What was done with the position. */
    public FixOptionExercise getAction() {
        return action;
    }

    /** The text the views show for the activity; the action's name when the server sent none. */
    public String getDescription() {
        return description.isEmpty() ? action.getName() : description;
    }

    /** The quantity the activity moved, as an exact fraction. */
    public FractionValue getQuantity() {
        return quantity;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return getDescription() + " " + quantity.toDecimal();
    }

    /** A quantity held as an exact fraction. */
    private static final class Amount implements FractionValue {
        private final Fraction value;

        Amount(Fraction value) {
            this.value = value;
        }

        @Override
        public long getNumerator() {
            return value.getNumerator();
        }

        @Override
        public long getDenominator() {
            return value.getDenominator();
        }

        @Override
        public boolean hasValue() {
            return value.hasValue();
        }

        @Override
        @Deprecated
        public double toDouble() {
            return value.toDouble();
        }

        @Override
        public Quantity toFraction() {
            return value.toFraction();
        }

        @Override
        public Fraction toFractionValue() {
            return value;
        }
    }
}
