package veldaren.table.sparse;

import feature.font.FontType;
import trader.permticket.OrderEntryMode;

/**
 * Renderer of the cells of a flow line order row: the font type of the entry panel and the entry
 * mode the cells are drawn for.
 */
public class FlowLineRenderer extends SparseCellRenderer {

	private FontType fontType = FontType.GLOBAL;
	private OrderEntryMode mode;

	public FontType getFontType() {
		return fontType;
	}

	/** Uses the font type's font for the cells. */
	public void setFontType(FontType fontType) {
		this.fontType = fontType != null ? fontType : FontType.GLOBAL;
		setFont(this.fontType.font());
		repaint();
	}

	public OrderEntryMode getMode() {
		return mode;
	}

	public void setMode(OrderEntryMode mode) {
		this.mode = mode;
		repaint();
	}
}
