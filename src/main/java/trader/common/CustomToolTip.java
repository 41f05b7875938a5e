package trader.common;

import java.awt.Component;
import java.awt.Dimension;

/**
 * A component shown in place of the plain tooltip text, such as a panel with a title and
 * wrapped text. The tooltip window takes the size the component prefers.
 */
public interface CustomToolTip
{
	/** The size the tooltip window takes for the component. */
	default Dimension getToolTipSize()
	{
		return this instanceof Component ? ( (Component) this ).getPreferredSize() : new Dimension();
	}
}
