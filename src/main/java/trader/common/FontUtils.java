package trader.common;

import java.awt.Component;
import java.awt.Font;

/** Font helpers; the work is done by {@link ComponentUtils}. */
public final class FontUtils
{
	private FontUtils()
	{
	}

	public static void applyFont( Font font, Component component )
	{
		ComponentUtils.applyFont( font, component );
	}

	public static Font resize( Font font, int delta )
	{
		return ComponentUtils.resize( font, delta );
	}

	public static Font toBold( Font font )
	{
		return ComponentUtils.toBold( font );
	}

	public static Font toPlain( Font font )
	{
		return ComponentUtils.toPlain( font );
	}

	/** The font to measure a cell with: the given one, or the look and feel's label font when there is none. */
	public static Font adjust( Font font )
	{
		return font != null ? font : javax.swing.UIManager.getFont( "Label.font" );
	}
}
