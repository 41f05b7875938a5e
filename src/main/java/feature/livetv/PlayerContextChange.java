package feature.livetv;

/**
 * A change of a player context: the options before and after it and the connectivity status at
 * the time of the change.
 */
public class PlayerContextChange {
	private final PlayerContext.Options previous;
	private final PlayerContext.Options current;
	private final PlayerContext.Status status;

	public PlayerContextChange(PlayerContext.Options previous, PlayerContext.Options current, PlayerContext.Status status) {
		this.previous = previous;
		this.current = current;
		this.status = status;
	}

	/** The options before the change. */
	public PlayerContext.Options previous() {
		return previous;
	}

	/** The options after the change. */
	public PlayerContext.Options current() {
		return current;
	}

	public PlayerContext.Status getStatus() {
		return status;
	}
}
