package talrenex;

import app.portfolio.ExerciseRules;

/**
 * Takes the position updates of the accounts shown.
 */
public interface PositionConsumer {

	/** A position changed; listeners are told before the portfolio takes it. */
	void onPositionChanged(ExerciseRules diff);

	/** A position update arrived; it may be queued and applied later. */
	void onPositionUpdate(PositionUpdate update);
}
