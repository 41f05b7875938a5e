/*
 * Holds a single PricingLoader button and passes colour, geometry, lit, reset and enabled changes
 * straight to it. The constructor consults the overridable isFlat and isBordered hooks, so
 * subclasses decide flatness and whether a CtciLoginThread border is set. It implements FontOwner
 * by returning its stored FontType, which starts as ORDER_ENTRY unless another is given.
 */
package veldaren.plaf.buttons;

import feature.font.FontOwner;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

import veldaren.plaf.CtciLoginThread;
import veldaren.plaf.ColorTransforms;
import veldaren.wintab.WinTabLayout;

public class LedPanel extends JPanel implements FontOwner {

	public LedButton getLed() {
		return led;
	}
	
	@Override
	public FontType getFontType() {
		return fontType;
	}

	public LedPanel(trader.action.WindowAction action) {
		this(action, FontType.ORDER_ENTRY);
	}		

	public LedPanel(trader.action.WindowAction action, FontType fontType) {
		setLayout(new WinTabLayout());
		this.fontType = fontType;
    	led = new PricingLoader(this, action, fontType);
    	add(led, BorderLayout.CENTER);
        led.setCorners(true, true, true, true);
        // isFlat is read during construction, so an override must not depend on subclass fields
        // that are set later.
        led.setFlat(isFlat());
    	applyDefaultColors();
    	if (isBordered()) {
    		setBorder(new CtciLoginThread());
    	}
        setOpaque(false);
        // Copied once after corners, flatness and colours are applied; later changes to the button
        // do not update the panel's minimum size.
        setMinimumSize(led.getMinimumSize());
	}

    @Override
    public void setEnabled(boolean enabled) {
        // Unlike LedButtonPanel, this updates the panel's own enabled flag as well as the
        // button's.
        super.setEnabled(enabled);
        led.setEnabled(enabled);
    }

	/**
	 * Public so callers can return to the theme colours after setLedColor, setHoverColor or
	 * setPressedColor.
	 */
	public void applyDefaultColors() {
    	led.setLedColors(
    			ColorTransforms.getColor("MosaicUIColors.ledInactiveUp"), 
    			ColorTransforms.getColor("MosaicUIColors.ledInactiveBottom"));
        led.setHoverColor(ColorTransforms.getColor("MosaicUIColors.ledWithOutlineMouseOver"));
        led.setPressedColor(ColorTransforms.getColor("MosaicUIColors.ledWithOutlinePressed"));
        led.setTextColor(ColorTransforms.getColor("MosaicUIColors.ledTextColor"));
	}

	/**
	 * One colour for both the top and bottom LED colours gives a uniform fill.
	 */
	public void setLedColor(Color color) {
		led.setLedColors(color, color);
	}

	public void setHoverColor(Color color) {
        led.setHoverColor(color);
	}

	public void setPressedColor(Color color) {
        led.setPressedColor(color);
	}
	
	/**
	 * Changes only the value getFontType reports; the button keeps the FontType it was built with.
	 */
	public void setFontType(FontType fontType) {
		this.fontType = fontType;
	}
	
    public void setLedSpacing(int spacing) {
        led.setLedSpacing(spacing);
    }

    public void setLedOffset(int offset) {
        led.setLedOffset(offset);
    }

    public void setLedRadius(int radius) {
        led.setLedRadius(radius);
    }
	
	public void resetLed() {
		led.resetLed();
	}
	
	public void setLit(boolean b) {
		led.setLit(b);
	}
	
	protected int getRowHeight() {
		return HEIGHT;
	}
	
	protected boolean isBordered() {
		return true;
	}
		
	public boolean isFlat() {
		return false;
	}

	private final LedButton led;

	private FontType fontType;
		
	private static final int HEIGHT = 22;

}
