package trader.common.quote;

import java.awt.event.MouseEvent;

/**
 * A popup menu a table shows on a right click in place of its standard one. It consumes the event
 * when it shows itself.
 */
public interface RightPopupMenu
{
    void handle(MouseEvent e);
}
