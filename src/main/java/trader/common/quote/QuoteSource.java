package trader.common.quote;

import java.awt.event.MouseEvent;

/**
 * Source of the quote shown beside an order line; it handles the mouse gestures made over that
 * quote, such as the popup that picks a price from it.
 */
public interface QuoteSource
{
   void handleMouseEvent ( MouseEvent event );
}
