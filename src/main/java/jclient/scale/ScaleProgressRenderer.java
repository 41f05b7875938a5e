/*
 * Draws column 1 cells. A ScaleProgress value becomes a progress bar showing its percentage and
 * text, and any other value falls back to a plain white-on-black label.
 */
package jclient.scale;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jcolumn.ProgressBar;
import jcolumn.ProgressCellRenderer;

/**
 * One progress bar instance is reused for every ScaleProgress cell, which works because Swing
 * paints one cell at a time.
 */
class ScaleProgressRenderer extends DefaultTableCellRenderer {
	/**
	 * This bar is created and configured once in the constructor, and each call only resets its
	 * value, string and colors.
	 */
	private final JProgressBar progressBar = new ProgressBar();

	ScaleProgressRenderer() {
		this.progressBar.setBorderPainted(false);
		this.progressBar.setStringPainted(true);
		this.progressBar.setFont(FontType.SCALE_TRADER.font());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (!(value instanceof ScaleProgress)) {
			// The fallback does not apply the scale font or the summary-row colors that
			// ScaleCellRenderer uses.
			Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			c.setBackground(Color.black);
			c.setForeground(Color.white);
			return c;
		}
		ScaleProgress model = (ScaleProgress) value;
		this.progressBar.setValue(model.getValue());
		// Concatenating with "" turns a null text into the string "null".
		this.progressBar.setString("" + model.getText());
		this.progressBar.setBackground(ProgressCellRenderer.BAR_BACKGROUND);
		this.progressBar.setForeground(ProgressCellRenderer.TEXT_COLOR);
		return this.progressBar;
	}
}
