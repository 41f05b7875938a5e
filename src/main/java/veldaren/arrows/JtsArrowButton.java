package veldaren.arrows;

/**
 * Names the directions an arrow button can point to.
 */
public final class JtsArrowButton {

	/** Direction an arrow points to. */
	public enum Direction {
		UP,
		DOWN,
		LEFT,
		RIGHT
	}

	private JtsArrowButton() {
	}
}
