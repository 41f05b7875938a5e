/*
 * Holds the colors and interaction flags a PlusIcon reads on each paint. Colors are looked up once
 * in the constructor by ColorTransforms key, and the flags change only through setters.
 */
package jcolumn;

import java.awt.Color;

import feature.font.FontType;
import veldaren.plaf.ColorTransforms;

public class PlusIconStyle {

	private Color background;
	private Color foreground;
	private Color textColor;
	private Color iconColor;
	private Color moreButtonBackground;
	/**
	 * rolloverFrom starts the pressed, unselected button gradient through toDisplayColor;
	 * rolloverTo ends every pressed one.
	 */
	private Color rolloverFrom;
	private Color rolloverTo;
	/**
	 * Read by PlusIcon to decide whether the more button is drawn in release mode.
	 */
	private boolean active;
	private boolean hovered;
	private boolean pressed;
	private boolean selected;
	/**
	 * Starts true, so in release mode an unhovered plus uses paintEnabledPlus until this is
	 * cleared.
	 */
	private boolean enabled = true;
	/**
	 * Gradient start for a pressed, selected button; fixed to white rather than looked up.
	 */
	private Color highlightColor;
	private FontType fontType;

	public Color getBackground() {
		return background;
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getTextColor() {
		return textColor;
	}
	public Color getIconColor() {
		return iconColor;
	}

	public Color getMoreButtonBackground() {
		return moreButtonBackground;
	}

	public Color getHighlightColor() {
		return highlightColor;
	}

	public Color getRolloverFrom() {
		return rolloverFrom;
	}

	public Color getRolloverTo() {
		return rolloverTo;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isHovered() {
		return hovered;
	}

	public boolean isPressed() {
		return pressed;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public FontType getFontType() {
		return fontType;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setFontType(FontType type) {
		this.fontType = type;
	}

	/**
	 * An inactive style using the MOSAIC font type.
	 */
	public PlusIconStyle() {
		this(false, FontType.MOSAIC);
	}

	public PlusIconStyle(boolean active, FontType type) {
		background = ColorTransforms.getColor("MosaicUIColors.plusIconBg");
		foreground = ColorTransforms.getColor("MosaicUIColors.plusIconFg");
		textColor = ColorTransforms.getColor("MosaicUIColors.plusIconTextColor");
		iconColor = ColorTransforms.getColor("MosaicUIColors.plusIconColor");
		moreButtonBackground = ColorTransforms.getColor("MosaicUIColors.plusIconMoreButtonBg");
		highlightColor = Color.WHITE;
		rolloverFrom = ColorTransforms.getColor("MosaicUIColors.plusIconRolloverFrom");
		rolloverTo = ColorTransforms.getColor("MosaicUIColors.plusIconRolloverTo");
		this.active = active;
		this.fontType = type;
	}
}
