package jfa.allocations.tool.win;

import jfa.allocations.tool.AllocationToolSupport;

/**
 * Retires the model an account switch replaced: its listeners and targets are dropped unless the
 * window took it up again meanwhile.
 */
class RetireModelTask implements Runnable
{
    final AllocationToolWindow2 window;
    private final AllocationToolSupport previous;

    RetireModelTask(AllocationToolWindow2 window, AllocationToolSupport previous)
    {
        this.window = window;
        this.previous = previous;
    }

    @Override
    public void run()
    {
        if (previous == null || previous.isDisposed() || AllocationToolWindow2.modelOf(window) == previous)
            return;
        previous.removeListener(AllocationToolWindow2.listenerOf(window));
        previous.dispose();
    }
}
