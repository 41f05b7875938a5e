package feature.partitions;

import feature.combo.position.ComboPosition;

import talrenex.ExerciseEntry;
import talrenex.TradingSnapshot;

/**
 * Decides which positions, combo positions and exercise entries a portfolio view shows.
 */
public interface PositionFilter {
    IPortfolioPositionFilter$FilterStatus filter(TradingSnapshot position);

    IPortfolioPositionFilter$FilterStatus filter(ComboPosition position);

    IPortfolioPositionFilter$FilterStatus filter(ExerciseEntry exercise);

    /** The decision for an exercise entry that is not yet confirmed. */
    IPortfolioPositionFilter$FilterStatus filterPending(ExerciseEntry exercise);
}
