package cybezo.settings;

import mivalia.DontObfuscate;

import trader.common.tag.Tags;

/**
 * A list of possible shapes that are used to show trades on charts.
 */
public enum ShowTradesAsShapes implements DontObfuscate {
	DASHES(Tags.SHAPE_DASHES.value()),
	TRIANGLES(Tags.SHAPE_TRIANGLES.value());
	private final String m_text;

	private ShowTradesAsShapes(String text) {
		// Padded with one space on each side, so toString is not equal to the bare tag value.
		m_text = " " + text + " ";
	}

	/**
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString() {
		return m_text;
	}
}
