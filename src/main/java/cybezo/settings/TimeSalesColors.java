package cybezo.settings;

import java.awt.Color;
import java.io.Serializable;

/**
 * The colors of the time and sales table the user can set, kept with its settings.
 */
public class TimeSalesColors implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Color of the separator rows between trading sessions. */
	private Color m_separatorColor = Color.GRAY;

	public TimeSalesColors() {
	}

	public Color getSeparatorColor() {
		return m_separatorColor;
	}

	/** Sets the separator color; null restores the default gray. */
	public void setSeparatorColor(Color color) {
		m_separatorColor = color == null ? Color.GRAY : color;
	}
}
