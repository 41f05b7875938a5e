package trader.common;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ji18n.Language;

/** Panel helpers; the work is done by {@link ComponentUtils}. */
public final class UiUtils
{
	private UiUtils()
	{
	}

	/** A titled border whose title is the text of the key. */
	public static TitledBorder createTitledBorder( String key )
	{
		return ComponentUtils.createTitledBorder( Language.get( key ) );
	}

	public static JPanel wrap( Component... components )
	{
		return ComponentUtils.wrap( components );
	}
}
