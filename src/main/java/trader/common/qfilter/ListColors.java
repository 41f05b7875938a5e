package trader.common.qfilter;

import java.awt.Color;

import javax.swing.text.DefaultHighlighter;

/**
 * Colours of a filtered list: its rows, its selected rows, and the painter that marks the text
 * matching the filter.
 */
public interface ListColors {

	Color getBackground();

	Color getForeground();

	Color getSelectionBackground();

	Color getSelectionForeground();

	/** Paints the background of the parts of a row that match the filter text. */
	DefaultHighlighter.DefaultHighlightPainter getHighlightPainter();
}
