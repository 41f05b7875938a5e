package trader.common.quote;

import java.awt.event.MouseEvent;

/**
 * Told of the mouse events on the quote fields of a panel, e.g. to pick a price by clicking it.
 */
public interface QuoteMouseListener
{
	void onMouseEvent( MouseEvent event );
}
