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
public class Flags {

	private static final Color DEFAULT_COLOR = Color.YELLOW;

	private final String text;
	private Color color = DEFAULT_COLOR;
	private int style = Font.PLAIN;
	private int offset;
	/** labels showing this highlight, repainted when it changes */
	private final List<HighlightLabel> labels = new ArrayList<>();

	public Flags(String text) {
		this.text = text;
	}

	public Flags withColor(Color newColor) {
		this.color = newColor != null ? newColor : DEFAULT_COLOR;
		repaintLabels();
		return this;
	}

	public Flags color(Color newColor) {
		return withColor(newColor);
	}

	public Flags withOffset(int newOffset) {
		this.offset = newOffset;
		repaintLabels();
		return this;
	}

	/** Font style as in java.awt.Font, e.g. Font.BOLD */
	public Flags style(int newStyle) {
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

	public static boolean isBold(Flags flags) {
		return (flags.style & Font.BOLD) != 0;
	}

	public static String getText(Flags flags) {
		return flags.text;
	}

	public static Color getTextColor(Flags flags) {
		return flags.color;
	}

	public static Color getBackground(Flags flags) {
		return flags.color;
	}

	public static int getOffset(Flags flags) {
		return flags.offset;
	}
}
