package veldaren.plaf;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

/**
 * Paints table cells and can write a text description of what it painted into a buffer.
 */
public interface CellPainter {

	/** Buffer receiving the text of painted cells; null stops the recording. */
	void setOutput(StringBuilder output);

	/** Gives a renderer component its background back after a cell painted it differently. */
	static void restoreBackground(Component component, Color background) {
		component.setBackground(background);
		if (component instanceof JComponent) {
			((JComponent) component).setOpaque(background != null);
		}
	}
}
