package jfa.allocations.tool.win;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Places the allocation tool's progress popup over the window the tool was opened from when it shows. */
class PopupWindowListener extends ComponentAdapter
{
    final AllocationToolWindow2 owner;

    PopupWindowListener(AllocationToolWindow2 owner)
    {
        this.owner = owner;
    }

    @Override
    public void componentShown(ComponentEvent e)
    {
        Component popup = e.getComponent();
        if (popup instanceof Window && owner.getParentWindow() != null)
        {
            ((Window) popup).setLocationRelativeTo(owner.getParentWindow());
        }
    }
}
