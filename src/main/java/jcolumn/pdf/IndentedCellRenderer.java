/*
 * Renders cells with a 20-pixel empty left border and, when the table header carries a font in its
 * HEADER_FONT client property, a font derived from it in the header style. getIndent reports a
 * fixed value of 2 to IndentedRenderer callers.
 */
package jcolumn.pdf;

import feature.probabilitylab.IndentedRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import jclient.BaseTableCellRenderer;

import veldaren.plaf.JtsLFTableHeaderUI;

import jutils.StringUtils;

import trader.common.ComponentUtils;

/**
 * Renderer that indents its cells and derives their font from the table header's font.
 */
public final class IndentedCellRenderer extends BaseTableCellRenderer implements IndentedRenderer {
	@Override
	public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int vR, final int vC) {
		final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, vR, vC);
		final StringUtils[] flags = PositionContractSingleDesc.isInternetPad1();
		// Precondition: table and its header are non-null, since both are dereferenced here.
		final Font font = (Font) table.getTableHeader().getClientProperty(JtsLFTableHeaderUI.HEADER_FONT);
		if (flags == null) {
			// Without a header font, the font chosen by the base renderer stays.
			if (font != null)
				component.setFont(ComponentUtils.deriveFont(font, ComponentUtils.HEADER_FONT_STYLE));
			// The border is set on each call because one renderer instance serves many cells.
			setBorder(INDENT_BORDER);
		}
		return component;
	}

	@Override
	public final int getIndent() {
		return 2;
	}

	/**
	 * One shared border: 20 pixels on the left, none on the other sides.
	 */
	private static final Border INDENT_BORDER = new EmptyBorder(0, 20, 0, 0);
}
