package veldaren.zippy;

/**
 * Names the states of a collapsible ("zippy") section.
 */
public final class Zippy {

	/** Whether a zippy shows its content. */
	public enum ZippyState {
		EXPANDED,
		COLLAPSED
	}

	private Zippy() {
	}
}
