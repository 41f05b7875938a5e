package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

/**
 * What a HighlightLabel marks in its text: the search text, its colour, the font style
 * (bold styles colour the text, plain ones paint a background behind it) and the x offset of
 * the painted box.
 */
public class HighlightSpec {

	private static final Color DEFAULT_COLOR = Color.YELLOW;

	private final String text;
	private Color color = DEFAULT_COLOR;
	private int style = Font.PLAIN;
	private int offset;
	/** labels showing this highlight, repainted when it changes */
	private final List<HighlightLabel> labels = new ArrayList<>();

	public HighlightSpec(String text) {
		this.text = text;
	}

	public HighlightSpec withColor(Color newColor) {
		this.color = newColor != null ? newColor : DEFAULT_COLOR;
		repaintLabels();
		return this;
	}

	public HighlightSpec color(Color newColor) {
		return withColor(newColor);
	}

	public HighlightSpec withOffset(int newOffset) {
		this.offset = newOffset;
		repaintLabels();
		return this;
	}

	/** Font style as in java.awt.Font, e.g. Font.BOLD */
	public HighlightSpec style(int newStyle) {
		this.style = newStyle;
		repaintLabels();
		return this;
	}

	/** True when there is nothing to highlight */
	public boolean isEmpty() {
		return StringUtils.isEmpty(text);
	}

	/** Records a label that shows this highlight */
	public void attach(HighlightLabel label) {
		if (label != null && !labels.contains(label)) {
			labels.add(label);
		}
	}

	private void repaintLabels() {
		for (HighlightLabel label : labels) {
			label.repaint();
		}
	}

	public static boolean isBold(HighlightSpec highlight) {
		return (highlight.style & Font.BOLD) != 0;
	}

	public static String getText(HighlightSpec highlight) {
		return highlight.text;
	}

	public static Color getTextColor(HighlightSpec highlight) {
		return highlight.color;
	}

	public static Color getBackground(HighlightSpec highlight) {
		return highlight.color;
	}

	public static int getOffset(HighlightSpec highlight) {
		return highlight.offset;
	}
}
