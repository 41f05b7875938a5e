package jfa.allocations.tool.win;

import java.awt.event.ActionEvent;

import trader.action.WindowActionListener;

/** The allocation tool window's reconnect action: reloads the allocations after a reconnect. */
class AllocationActionHandler implements WindowActionListener
{
    final AllocationToolWindow window;

    AllocationActionHandler(AllocationToolWindow window)
    {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        AllocationToolWindow.reconnectFrom(window);
    }
}
