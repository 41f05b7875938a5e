package tordenex;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/** Refreshes the list of recent basket files each time the file combo drops down. */
class AutoHotListFocusListener implements PopupMenuListener
{
    final BasketPanel owner;

    AutoHotListFocusListener(BasketPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        owner.onDroppedDown();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e)
    {
    }
}
