package feature.selector.menu;

import java.awt.Color;

/**
 * Sets a MenuOwner's ExpanderMenuItemUI highlight colour and repaints, so the new background is
 * drawn; the item's UI must be an ExpanderMenuItemUI.
 */
class InvokeRunnable implements Runnable
{
    @Override
    public void run()
    {
        ((ExpanderMenuItemUI) item.getUI()).setHighlightColor(color);
        item.repaint();
    }

    private final Color color;
    final MenuOwner item;

    public InvokeRunnable(MenuOwner menuitem, Color color1)
    {
        item = menuitem;
        color = color1;
    }
}
