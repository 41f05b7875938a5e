package jfa.allocations.tool.win;

import java.awt.Font;

import javax.swing.SwingUtilities;

import jclient.FontChangeListener;

/** Lays the allocation tool window out again, on the event thread, when its font changes. */
class WindowFontListener implements FontChangeListener
{
    final AllocationToolWindow window;

    WindowFontListener(AllocationToolWindow window)
    {
        this.window = window;
    }

    @Override
    public void onFontChanged(Font font)
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            window.onContractUpdate();
        }
        else
        {
            SwingUtilities.invokeLater(window::onContractUpdate);
        }
    }
}
