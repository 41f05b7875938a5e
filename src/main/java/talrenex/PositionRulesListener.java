package talrenex;

import app.portfolio.ExerciseRules;

/**
 * Told the exercise rules of a position, e.g. after an order on it was rejected, so the position
 * can be brought up to date.
 */
public interface PositionRulesListener {

    void onRules(ExerciseRules rules);
}
