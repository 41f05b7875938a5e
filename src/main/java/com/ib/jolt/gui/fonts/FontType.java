package com.ib.jolt.gui.fonts;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Strings;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Class for tracking/managing the diff and style parameters and the corresponding font,
 * associated with a specific {@link #getFontTypeId() identifier}.
 */
@DontObfuscate
public class FontType implements FontTypeIf
{
	/**
	 * A label we use to track proper heights:<br>
	 * <li> row height,
	 * <li> base line offset.
	 */
	private final JLabel measureLabel = new JLabel("X");

	private final String fontTypeId;

	private final int diff;
	private final int style;

	private Font font = FontTools.REFERENCE_FONT;
	private int labelHeight;
	private int baseLine;

	private int heightCorrection;

	private String cachedString;



	/**
	 * Creates a new instance that will keep track of the {@link Font} and associated parameters for the specified <code>fontTypeId</code>.<br>
	 * If given value for <code>heightCorrection</code> is above zero, the label height and base line are corrected on each update.
	 * @param fontTypeId cannot be whitespace!
	 * @see #setHeightCorrection(int)
	 */
	FontType(String fontTypeId, int diff, int style, int heightCorrection)
	{
		super();
		// Ids that Strings.isWhitespace rejects throw here, so every instance holds an id that
		// passed this check.
		this.fontTypeId = getId(fontTypeId, "refFontType");
		this.diff = diff;
		this.style = style;
		this.heightCorrection = heightCorrection;
	}



	private static String getId(String fontTypeId, String fieldName)
	{
		if (Strings.isWhitespace(fontTypeId))
			throw new IllegalArgumentException(fieldName + " can't be null or empty");
		return fontTypeId;
	}




	// /////////////////////////////////////////////////////////////////////////
	// public methods
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the <code>heightCorrection</code> that the {@link FontType} requires to correctly display its text<br>
	 * in contrast to the {@link FontTools#REFERENCE_FONT} height, and applies it at once.
	 */
	public FontType setHeightCorrection(int heightCorrection)
	{
		// The new correction is applied to the current font at once. A value of zero or below
		// leaves the current heights as they are until the next update re-measures them.
		this.heightCorrection = heightCorrection;
		correctHeight();
		return this;
	}



	/**
	 * Derives the {@link #getFont() font} from the base font of the given manager, with the diff/style of the instance,
	 * and consequently the {@link #getLabelHeight() labelHeight} and {@link #getBaseLine() baseLine} too.<br>
	 * Afterwards applies the height correction, if any.
	 */
	protected void update(FontMgrIf fontMgr)
	{
		font = fontMgr.deriveFont(fontMgr.getBaseFont(), diff, style);
		// toString caches its text, so the cache must be cleared whenever the font changes.
		cachedString = null;
		// Order matters: correctHeight overwrites the measured heights, so it must run after them.
		updateHeights();
		correctHeight();
	}



	protected void updateFixed(Font userFont)
	{
		// Here diff is passed as the absolute point size of the derived font, not added to a base
		// size, and no height correction is applied.
		font = userFont.deriveFont(style, diff);
		cachedString = null;
		updateHeights();
	}



	private void updateHeights()
	{
		measureLabel.setFont(font);
		labelHeight = measureLabel.getPreferredSize().height;
		// The baseline is 80% of the measured height, rounded up. For example, a height of 15
		// gives 12.
		baseLine = (int) Math.ceil(labelHeight * 0.8);
	}



	/**
	 * If the height correction is above zero, overrides the {@link #getLabelHeight() labelHeight} and {@link #getBaseLine() baseLine},<br>
	 * scaling the correction by the relative difference between the font size of the instance and {@link FontTools#REFERENCE_FONT_SIZE}.
	 */
	private void correctHeight()
	{
		// The correction is an absolute height compared with the reference size. It is truncated
		// toward zero and is negative when below that size. For a reference size of 12, a
		// correction of 16 and a font size of 18: (16-12)*(1+6/12)=6, so labelHeight=24 and
		// baseLine=ceil(14.4)+3=18.
		if (heightCorrection > 0)
		{
			// The correction beyond the reference size grows with the relative increase of the font size over the reference size
			int correction = (int) ((heightCorrection - FontTools.REFERENCE_FONT_SIZE) *
					(1.0 + ((double) font.getSize() - FontTools.REFERENCE_FONT_SIZE) / FontTools.REFERENCE_FONT_SIZE));
			labelHeight = font.getSize() + correction;

			// Base line at 80% of the font size, shifted down by half of the correction
			baseLine  = (int) Math.ceil(font.getSize() * 0.8) + correction / 2;
		}
	}




	@Override
	public String getFontTypeId()
	{
		return fontTypeId;
	}



	@Override
	public int getDiff()
	{
		return diff;
	}



	@Override
	public int getStyle()
	{
		return style;
	}



	@Override
	public Font getFont()
	{
		return font;
	}



	@Override
	public int getLabelHeight()
	{
		return labelHeight;
	}



	@Override
	public int getBaseLine()
	{
		return baseLine;
	}



	@Override
	public int getCorrectHeight()
	{
		return heightCorrection;
	}



	@Override
	public String toString()
	{
		// Built lazily and reused until update() or updateFixed() clears it.
		return cachedString != null ? cachedString : (cachedString = getClass().getSimpleName() + "[" + getFontTypeId() + ", " +
									FontTools.shortFontString(font) + "]");
	}
}
