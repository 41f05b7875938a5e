package veldaren.sidecar;

/**
 * The various speeds you can control the fading animation.
 */
public enum WindowFadeAnimation$WindowFadeAnimationSpeed {

	/** Essentially, no animation at all */
	FASTEST(1, 1),
	/** A fast animation */
	FAST(5, 10),
	/** A regular animation */
	REGULAR(8, 50);

	/** The number of steps to take */
	final int m_steps;
	/** The delay between steps */
	final int m_delay;

	/** @return The number of steps to take. */
	int steps() {
		return m_steps;
	}

	/** @return The delay between steps. */
	int delay() {
		return m_delay;
	}

	/**
	 * constructor
	 * 
	 * @param steps
	 *            The number of steps to take for the animation
	 * @param delay
	 *            The delay between steps
	 */
	private WindowFadeAnimation$WindowFadeAnimationSpeed(int steps, int delay) {
		// Total fade time is about steps times delay in the units of delay, e.g. FAST gives 5 × 10
		// = 50 and REGULAR gives 8 × 50 = 400.
		m_steps = steps;
		m_delay = delay;
	}

}
