package jfa.allocations.tool.win;

import jfa.allocations.tool.AllocationToolSupport;

/** Disposes the last model of a closed tool, off the event thread. */
class DisposeModelTask implements Runnable
{
    final AllocationToolWindow2 window;
    private final AllocationToolSupport model;

    DisposeModelTask(AllocationToolWindow2 window, AllocationToolSupport model)
    {
        this.window = window;
        this.model = model;
    }

    @Override
    public void run()
    {
        if (model == null || model.isDisposed())
            return;
        model.removeListener(AllocationToolWindow2.listenerOf(window));
        model.dispose();
    }
}
