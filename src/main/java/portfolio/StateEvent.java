package portfolio;

import javax.swing.event.ChangeEvent;

import feature.combo.position.ComboPositionAggregation;

import jclient.Contract2;

import jutils.Quantity;

/**
 * A change of the portfolio state a rebalance table follows: the broker connection came back, or
 * one position changed (its size, exercise, market data, P&L, greeks or market value).
 */
public class StateEvent extends ChangeEvent {

    private static final long serialVersionUID = 1L;

    /** What changed. */
    public enum Type {
        /** The connection to the broker was made again: everything is loaded anew. */
        BROKER_CONNECTED,
        /** The size of a position changed. */
        UPDATE_POSITION,
        /** What can be exercised of a position changed. */
        UPDATE_EXERCISE,
        UPDATE_MARKET_DATA,
        UPDATE_PNL,
        UPDATE_GREEKS,
        UPDATE_MARKET_VALUE
    }

    /** The position an event is about: its row in the table, its contract and its portfolio view. */
    public static final class Position {
        private final int index;
        private final Contract2 contract;
        private final PortfolioPosition<?> details;

        public Position(int index, Contract2 contract, PortfolioPosition<?> details) {
            this.index = index;
            this.contract = contract;
            this.details = details;
        }

        /** The row of the position in the table; -1 when it has none. */
        public int getIndex() {
            return index;
        }

        public Contract2 getContract() {
            return contract;
        }

        /** The portfolio view of the position; null when the portfolio has none. */
        public PortfolioPosition<?> getDetails() {
            return details;
        }

        public boolean isCombo() {
            if (details != null) {
                return details.isCombo();
            }
            return contract != null && contract.isCombo();
        }

        /** The size of the position under the aggregation, which is what can be exercised of it. */
        public Quantity exerciseInfo(ComboPositionAggregation aggregation) {
            return details == null ? Quantity.NONE : details.getPosition(aggregation);
        }
    }

    private final Type type;
    private final transient Position position;
    private final boolean partial;
    private final int exerciseState;

    public StateEvent(Object source, Type type, Position position, boolean partial, int exerciseState) {
        super(source);
        this.type = type;
        this.position = position;
        this.partial = partial;
        this.exerciseState = exerciseState;
    }

    public Type getType() {
        return type;
    }

    /** The position that changed; null for BROKER_CONNECTED. */
    public Position getPosition() {
        return position;
    }

    /** True for a position update that is one of several still to come. */
    public boolean isPartial() {
        return partial;
    }

    /** The exercise state the table last showed for the position, as ExerciseRules.exerciseState gives it. */
    public int getExerciseState() {
        return exerciseState;
    }

    @Override
    public String toString() {
        return "StateEvent[" + type + ", " + (position == null ? null : position.getContract()) + "]";
    }
}
