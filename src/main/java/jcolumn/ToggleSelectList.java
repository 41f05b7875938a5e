/*
 * List in which the leading strip of each row works as a toggle: a mouse press there flips the
 * model item under the pointer. With consumeClicks set, those presses are not passed to the list's
 * normal mouse handling, so they toggle the item without reaching the list's own listeners.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.JList;

import talrenex.ToggleListModel;

public class ToggleSelectList
    extends JList
{
    private final boolean consumeClicks;

    /**
     * Toggle strip width before font scaling, shared by all instances.
     */
    private static int cellWidth         = 18;

    protected int getCellWidth()
    {
        return trader.common.ComponentUtils.scaleToFont(getFont(),
                                                        cellWidth);
    }

    public ToggleSelectList( ToggleListModel model)
    {
        this(model, false);
    }

    public ToggleSelectList( ToggleListModel model,
                            boolean consumeClicks)
    {
        super(model);
        this.consumeClicks = consumeClicks;
    }

    @Override
    protected void processMouseEvent( MouseEvent event)
    {
        // A disabled list drops every mouse event, so its listeners see none of them.
        if (!isEnabled())
        {
            return;
        }

        // A press inside the leading cell area toggles the item under the mouse.
        boolean mousePressed = (event.getID() == MouseEvent.MOUSE_PRESSED) && (event.getX() <= getCellWidth());
        // Only presses inside the strip can be held back; every other event always reaches
        // super.processMouseEvent.
        boolean processEvent  = mousePressed;

        if (mousePressed)
        {
            int index = locationToIndex(event.getPoint());

            // locationToIndex returns the nearest row even for a point below the last one, so the
            // bounds check keeps a press in empty space from toggling that row.
            if (isValidIndex(index) && getCellBounds(index, index).contains(event.getPoint()))
            {
                ToggleListModel model = (ToggleListModel)getModel();

                model.toggle(index);
            }
        }

        if (processEvent
                  ? !consumeClicks
                  : true)
        {
            super.processMouseEvent(event);
        }
    }

    private boolean isValidIndex( int index)
    {
        return (index > -1) && (index < ((ToggleListModel)getModel()).getSize());
    }
}
