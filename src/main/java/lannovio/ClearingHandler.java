package lannovio;

import java.awt.Color;

/**
 * The colors of the rows of a market depth table, as its cell context gives them to the depth
 * columns: each row is colored by its price level.
 */
public interface ClearingHandler {

	/** The text color of the row. */
	Color getForegroundColor(int row);

	/** The background color of the row, before any selection tint. */
	Color getBackgroundColor(int row);
}
