package com.ib.jolt.gui.fonts;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Component;
import java.awt.Font;
import java.util.Arrays;

@DontObfuscate
public interface FontTypeIf
{
	/** Font type identifier specifying some set of font params. */
	public String getFontTypeId();

	/** The default implementation returns the {@link FontTools#REFERENCE_FONT}. */
	public default Font getFont()
	{
		return FontTools.REFERENCE_FONT;
	}

	/**
	 * Difference applied to the size of the {@link FontMgrIf#getBaseFont()}.<br>
	 * The default implementation returns <code>0</code>.
	 */
	public default int getDiff()
	{
		return 0;
	}



	/** The size of the {@link #getFont()}. */
	public default int getFontSize()
	{
		return getFont().getSize();
	}



	/** Returns the {@link Font#getStyle()} of the {@link #getFont() current font}. */
	public default int getStyle()
	{
		// Read from the current font, so implementations that override getFont change the style as
		// well.
		return getFont().getStyle();
	}



	/**
	 * Returns the proper baseLine position based on the {@link #getLabelHeight() labelHeight}.<br>
	 * The default implementation simply calls <code>FontTools.{@link FontTools#calculateBaseLine(int) calculateBaseLine}(getLabelHeight())</code>, see the formula there.
	 */
	public default int getBaseLine()
	{
		// Derived from getLabelHeight, so overriding the height also moves the baseline.
		return FontTools.calculateBaseLine(getLabelHeight());
	}



	/**
	 * Default implementation returns <code>0: no correction shall be used</code>. <br>
	 * However note that {@link #getLabelHeight()} has the possibility to return an already corrected height.
	 */
	public default int getCorrectHeight()
	{
		return 0;
	}



	/**
	 * Returns the proper label height.<br>
	 * The default implementation returns: <code>Math.round(1.17f * getFontSize())</code>.
	 * @see FontTools#calculateBaseLine(int)
	 */
	public default int getLabelHeight()
	{
		// For example, size 12 gives round(14.04) = 14.
		return Math.round(1.17f * getFontSize());
	}



	/** Applies {@link #getFont()} for all <code>components</code>. However note that no components will be registered for future font updates when text and/or font is changed. */
	public default void applyFont(Component... components)
	{
		// A null array is not accepted here. Null elements are skipped by the Iterable overload.
		applyFont(Arrays.asList(components));
	}



	/** Applies {@link #getFont()} for all <code>components</code>. However note that no components will be registered for future font updates when text and/or font is changed. */
	public default void applyFont(Iterable<? extends Component> components)
	{
		for (Component component : components)
		{
			Font font = getFont();
			// This is a reference comparison. setFont is skipped only when the component already
			// holds this very Font instance; an equal but distinct font is still set.
			if (component != null && component.getFont() != font)
				component.setFont(font);
		}
	}
}
