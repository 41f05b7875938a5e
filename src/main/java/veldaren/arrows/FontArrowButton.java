/*
 * Makes an icon-only button showing the arrow icon, with a border sized from its font and a
 * font-size offset of three.
 */
package veldaren.arrows;

import feature.font.FontType;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.border.Border;

import veldaren.plaf.buttons.SizedIconButton;

import trader.common.Icons;
import trader.common.ComponentUtils;

public class FontArrowButton extends SizedIconButton
{
	private static final int borderSize=3;
	private Font font;
	@Override
	protected Border createBorder() {
		// A null font falls back to the MOSAIC font type's font for the border.
		return ComponentUtils.createFontBorder(ArrowButton.getStringCache()!=null?this.font==null?FontType.MOSAIC.font():this.font:this.font, 0.3f, 0.4f, 0.3f, 0.4f);
	}
	@Override
	protected boolean isIconOnly() { return true; }
	@Override
	protected int getFontSizeOffset() { return borderSize; }

	/**
	 * @param font
	 * @param listener
	 */
	public FontArrowButton(Font font,ActionListener listener) {
		super(Icons.arrowIcon,Icons.arrowIcon);
		this.font=font;
		setFont(font);
		addActionListener(listener);
	}
}
