/*
 * Paints label text whose trailing part, starting at a marker found in the string, appears as a
 * smaller, colour-adjusted and raised suffix; text without the marker is painted as usual.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import jutils.StringUtils;
import twslaunch.veldaren.plaf.ButtonPaintUtil;
import twslaunch.jutils.ColorTools;

class SmallSuffixLabelUI extends BasicLabelUI {
	private static final double SMALL_FONT_SCALE = .65;
	final DoubleSourceVolumeColumn.VolumeTextRenderer renderer;

	private SmallSuffixLabelUI(DoubleSourceVolumeColumn.VolumeTextRenderer renderer) {
		super();
		this.renderer = renderer;
	}
	protected void paintEnabledText(JLabel label, Graphics g, String s, int textX, int textY) {
		// Empty text or text without the marker falls back to plain painting.
		if (StringUtils.isEmpty(s) || s.indexOf("") < 0)
			super.paintEnabledText(label, g, s, textX, textY);
		else paintSuffix(label, g, s, textX, textY);
	}

	private void paintSuffix(JLabel label, Graphics g, String s,
													 int textX, int textY) {
		Color color = label.getForeground();
		g.setColor(color);
		FontMetrics fm = g.getFontMetrics();
		int stringWidth = fm.stringWidth(s);
		int idx = s.indexOf("");
		// Suffix width is measured in the full font, so the small suffix starts where that
		// full-size suffix would have started.
		int suffWidth = fm.stringWidth(s.substring(idx));
		ButtonPaintUtil.drawString(g, s.substring(0, idx), textX, textY);
		// A marker at the end leaves no suffix, so only the prefix is drawn.
		if (idx >= s.length()) return;
		Font basicFont = g.getFont();
		// Suffix font is 65% of the base size, truncated: size 20 gives 13.
		Font smOZFont = new Font(basicFont.getName(), basicFont.getStyle(), (int) (basicFont.getSize() * SMALL_FONT_SCALE));
		g.setFont(smOZFont);
		color = g.getColor();
		color = ColorTools.adjust(color);
		g.setColor(color);
		int startPt = textX + stringWidth - suffWidth;
		// The suffix baseline rises by 35% of the base size: size 20 raises it 7 pixels.
		double vertPixels = basicFont.getSize() * .35;
		int startBaseline = (int) (textY - vertPixels);
		ButtonPaintUtil.drawString(g, s.substring(idx), startPt, startBaseline);
	}
}
