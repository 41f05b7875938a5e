/*
 * An on/off toggle whose height and width follow the label font. An optional compact mode derives
 * a head font two points smaller. setFont computes that compact font only if compact is already
 * set, so setCompact must come before setFont. A non-null checkedOverride replaces the inherited
 * checked override, and missing settings default to flat read-only mode.
 */
package veldaren;

import java.awt.Font;

import javax.swing.JLabel;

import twslaunch.veldaren.plaf.modern.AbstractOnOffCheckBox.Settings;

public class ScaledOnOffCheckBox extends ToggleButton {
	public ScaledOnOffCheckBox(String headText) {
		this(headText, Settings.FLAT_READ_ONLY_MODE, null);
	}

	public ScaledOnOffCheckBox(String headText, Settings settings, Font headTextFont) {
		super(headText, settings != null ? settings : Settings.FLAT_READ_ONLY_MODE, headTextFont);
	}

	/** Compact mode with a smaller head font */
	protected boolean compact;

	/**
	 * @param compact whether the compact mode is used
	 */
	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	protected Boolean checkedOverride;

	/**
	 * @param override if null, the value of the base class is used
	 */
	public void setCheckedOverride(Boolean override) {
		this.checkedOverride = override;
	}

	@Override
	public void setHeadText(String text) {
		// Null text is replaced by an empty string.
		super.setHeadText(text!=null?text:"");
	}

	@Override
	public void setFont(Font font) {
		if(font!=null){
			super.setFont(font);
			if(compact) {
				headTextFont =font.deriveFont(Font.PLAIN, font.getSize()-2f);
			}
		}
		// The head text is reapplied after every font change, even when the font is null.
		if(headText!=null)
			setHeadText(headText);
	}

	protected Font getLabelFont() {
		return compact && headTextFont!=null? headTextFont: getFontType().font();
	}

	@Override
	protected int computeHeight() {
		int em = getLabelFont().getSize();
		// Odd sizes are rounded up: a 13-point label gives a height of 14.
		int odd = em % 2;
		return em + odd;
	}

	protected int measureWidth(int minWidth) {
		String longerText = this.onText!=null? onText: "";
		String narrowerText = this.offText!=null? offText: "";
		// This picks the longer of the on and off texts, and a tie goes to the off text.
		String shorterText = longerText.length()> narrowerText.length()? longerText: narrowerText;
		int calculatedWidth = minWidth*3;

		if (shorterText.length() > 0) {
			// measure with a temporary label
			JLabel worker = new JLabel(shorterText);
			Font labelFont = getLabelFont();
			worker.setFont(labelFont);
			int labelWidth = worker.getPreferredSize().width;
			// Example: a minWidth of 10 with a 25-pixel label gives max(30, 35) = 35. If both
			// texts are empty, the width stays at 30.
			calculatedWidth = Math.max(calculatedWidth, minWidth + labelWidth);
		}
		return calculatedWidth;
	}

	@Override
	protected boolean isCheckedOverride() {
		return checkedOverride == null ? super.isCheckedOverride() : checkedOverride;
	}
}
