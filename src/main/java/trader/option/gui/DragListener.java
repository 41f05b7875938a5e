package trader.option.gui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Starts a drag of the option under the mouse when the user drags in a chain table. */
class DragListener extends MouseMotionAdapter
{
    final OptionChainTable table;

    DragListener(OptionChainTable table)
    {
        this.table = table;
    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        table.onMouseDragged(e);
    }
}
