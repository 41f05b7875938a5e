package tordenex;

import jtable.basic.CellContext;

/**
 * What a basket column edits for: it names the column, aligns it and takes each value typed into
 * a row of it.
 */
public interface BasketColumn {

	/** The value was typed into the item's row. */
	void dispatch(CellContext context, BasketItem item, Object value);

	String getHeaderText();

	/** The horizontal alignment of the column's cells, as a SwingConstants value. */
	int getAlignment();
}
