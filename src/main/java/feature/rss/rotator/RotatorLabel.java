/*
 * Opaque label that renders one rotator entry as single-line HTML whose text colour follows an
 * alpha value. applyModel takes text, highlight and font from a RotatorLabelKey; setAlpha,
 * applyModel and resetState all re-render through updateText, which rebuilds the HTML and
 * reapplies the NewswireFeeds style.
 */
package feature.rss.rotator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

import jclient.Contract2;

import feature.marketdata.client.FontStyles;
import feature.rss.NewswireFeeds;

import twslaunch.jutils.ColorTools;

class RotatorLabel extends JLabel {
	private String text;
	private boolean highlighted;
	private float alpha = 1.0F;
	private Font baseFont;

	RotatorLabel() {
		setOpaque(true);
	}

	void setAlpha(float alpha) {
		this.alpha = alpha;
		updateText();
	}

	/**
	 * With a mode set, blends the background with the assigned foreground using alpha as the
	 * weight, and returns null when no foreground is set; without a mode the foreground is blended
	 * with itself.
	 */
	@Override
	public Color getForeground() {
		String mode = RotatorSettings.mode();
		Color color = super.getForeground();
		if (mode != null) {
			if (color == null) {
				return null;
			}
			color = getBackground();
		}
		return ColorTools.blend(color, super.getForeground(), this.alpha);
	}

	private String buildHtml() {
		// The colour is baked in when the HTML is built, so any alpha change needs a rebuild;
		// nowrap keeps the text on one line.
		StringBuilder builder = new StringBuilder("<html><table><tr><td nowrap color=\"");
		builder.append(ColorTools.toHex(getForeground())).append("\">");
		builder.append(this.text).append("</td></tr></table></html>");
		return builder.toString();
	}

	void applyStyle() {
		NewswireFeeds.refreshStyle(this, this.highlighted, -4);
	}

	private void updateText() {
		setText(buildHtml());
		applyStyle();
	}

	/**
	 * With a mode set a null key clears the text and highlight; without a mode the key must not be
	 * null.
	 */
	void applyModel(RotatorLabelKey key) {
		String mode = RotatorSettings.mode();

		String str;
		if (mode != null) {
			str = key == null ? "" : key.getLabel();
		} else {
			str = key.getLabel();
		}
		this.text = str;

		boolean bool;
		if (mode != null) {
			bool = key != null && key.getSource().isHighlighted();
		} else {
			bool = key.getSource().isHighlighted();
		}
		this.highlighted = bool;
		if (mode == null) {
			return;
		}
		if (key != null) {
			// Important sources and emphasized contracts get a derived font
			boolean emphasize = key.getSource().isImportant()
					|| (!Contract2.isEmpty(key.getClient().getContract())
							&& key.getClient().getContract().isEmphasized());
			if (emphasize) {
				// The first font is kept as the base so derived styles never stack, and a later
				// non-emphasized key restores it.
				if (this.baseFont == null) {
					this.baseFont = getFont();
				}
				Font font = FontStyles.derive(this.baseFont, key.getSource().getFontStyle());
				setFont(font);
			} else if (this.baseFont != null) {
				setFont(this.baseFont);
			}
		}
		updateText();
	}

	void resetState() {
		this.highlighted = false;
		this.text = "";
		this.alpha = 1.0F;
		updateText();
	}
}
