package talrenex;

import app.portfolio.ExerciseRules;

/**
 * A position update received for the portfolio: the position as it now stands.
 */
public final class PositionUpdate {
	private final ExerciseRules position;
	private final long receivedAt;

	public PositionUpdate(ExerciseRules position) {
		this.position = position;
		this.receivedAt = System.currentTimeMillis();
	}

	/** The updated position; null when the update carried none. */
	public ExerciseRules getPosition() {
		return position;
	}

	/** When the update was received, in milliseconds since the epoch. */
	public long getReceivedAt() {
		return receivedAt;
	}

	@Override
	public String toString() {
		return "PositionUpdate[" + (position == null ? "none" : position.getAccount() + "/" + position.getConid()) + "]";
	}
}
