/*
 * Runs as a delayed check after a model refresh. It shows the window's progress popup only while
 * the given model is still the window's current one and still loading, so a replaced or finished
 * model shows nothing.
 */
package jfa.allocations.tool.win;

import jfa.allocations.tool.AllocationToolSupport;

class ModelRefreshTask implements Runnable
{
    final AllocationToolSupport model;
    final boolean forceRefresh;
    final AllocationToolWindow2 window;

    ModelRefreshTask(AllocationToolWindow2 window, AllocationToolSupport model, boolean forceRefresh)
    {
        this.window = window;
        this.model = model;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run()
    {
        if (model != window.getModel() || !model.isLoading()) return;
        window.showProgressPopup(forceRefresh);
    }
}
