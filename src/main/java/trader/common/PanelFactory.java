package trader.common;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.border.Border;

/** Panel helpers of the allocation windows; the work is done by {@link ComponentUtils}. */
public final class PanelFactory
{
	private PanelFactory()
	{
	}

	public static JPanel createBoxPanel( int axis )
	{
		return ComponentUtils.createBoxPanel( axis );
	}

	public static JPanel wrap( Component component, String position )
	{
		return ComponentUtils.wrap( component, position );
	}

	public static Border createBorder( Font font, float factor )
	{
		return ComponentUtils.createFontBorder( font, factor );
	}
}
