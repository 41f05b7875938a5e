package lannovio;

import java.awt.Color;

/**
 * The colors of the rows of a market depth table, as its cell context gives them to the depth
 * columns: each row is colored by its price level.
 */
public interface DepthRowColors {

	/** The text color of the row. */
	Color getForegroundColor(int row);

	/** The background color of the row, before any selection tint. */
	Color getBackgroundColor(int row);

	/** The background of the row as the depth renderer paints it: the row's background color. */
	default Color getRowBackground(int row) {
		return getBackgroundColor(row);
	}

	/** The horizontal alignment of the cells, a SwingConstants value. */
	int getAlignment();

	/** Whether the column shows the contract of the book. */
	boolean isContractColumn(int column);

	/** The contract of the book the rows belong to. */
	jclient.Contract2 getContract();
}
