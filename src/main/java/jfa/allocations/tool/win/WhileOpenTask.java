package jfa.allocations.tool.win;

import javax.swing.SwingUtilities;

/**
 * Runs a delayed step of the allocation tool on the event thread, unless the tool was closed in the
 * meantime.
 */
class WhileOpenTask implements Runnable
{
    final AllocationToolWindow2 owner;
    final Runnable task;

    WhileOpenTask(AllocationToolWindow2 owner, Runnable task)
    {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run()
    {
        if (owner.getToolWindow() == null)
        {
            return;
        }
        SwingUtilities.invokeLater(task);
    }
}
