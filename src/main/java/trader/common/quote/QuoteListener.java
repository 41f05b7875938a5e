package trader.common.quote;

import java.awt.event.MouseEvent;

/**
 * Told when the mouse is released over a quote line, e.g. to act on the price clicked.
 */
public interface QuoteListener
{
    void onMouseReleased( MouseEvent e );
}
