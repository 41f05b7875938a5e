/*
 * When run, passes a DeferredTaskRunnable bound to this object to FocusGuard.runSafely; that inner
 * task flushes the stored SelectorMenu.
 */
package feature.selector.menu;

import jutils.FocusGuard;

class DeferredRunnable implements Runnable
{
    DeferredRunnable(SelectorMenu selectormenu)
    {
        controller = selectormenu;
    }

    public void run()
    {
        FocusGuard.runSafely(new DeferredTaskRunnable(this));
    }

    final SelectorMenu controller;
}
