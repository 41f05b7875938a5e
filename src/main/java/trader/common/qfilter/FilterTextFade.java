package trader.common.qfilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextField;

import twslaunch.veldaren.effect.EffectListener;

/**
 * Fades out the right edge of the filter text where it is wider than the field, in the given
 * color or, without one, the field's background.
 */
class FilterTextFade implements EffectListener {
	private static final int FADE_WIDTH = 12;

	final QuickFilterPanel panel;
	private final Color fadeColor;

	FilterTextFade(QuickFilterPanel panel, Color fadeColor) {
		this.panel = panel;
		this.fadeColor = fadeColor;
	}

	@Override
	public void paintEffect(Graphics g, Component c) {
		JTextField field = panel.getTextField();
		if (c != field || field.hasFocus()) {
			return;
		}
		int textWidth = field.getFontMetrics(field.getFont()).stringWidth(field.getText());
		if (textWidth <= field.getWidth() - field.getInsets().left - field.getInsets().right) {
			return;
		}
		Color base = fadeColor != null ? fadeColor : field.getBackground();
		Color clear = new Color(base.getRed(), base.getGreen(), base.getBlue(), 0);
		int x = field.getWidth() - FADE_WIDTH;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setPaint(new GradientPaint(x, 0, clear, field.getWidth(), 0, base));
			g2.fillRect(x, 0, FADE_WIDTH, field.getHeight());
		} finally {
			g2.dispose();
		}
	}
}
