/*
 * Inner step of DeferredRunnable: calls SelectorMenu.flush with the controller held by its parent
 * runnable.
 */
package feature.selector.menu;

class DeferredTaskRunnable implements Runnable
{
    DeferredTaskRunnable(DeferredRunnable deferredrunnable)
    {
        parent = deferredrunnable;
    }

    public void run()
    {
        SelectorMenu.flush(parent.controller);
    }

    final DeferredRunnable parent;
}
