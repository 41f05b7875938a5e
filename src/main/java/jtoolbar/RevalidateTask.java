package jtoolbar;

import java.util.Iterator;

/**
 * Iterates over all toolbars and revalidates them.
 */
final class RevalidateTask implements Runnable {

    // package level access to ctor
    RevalidateTask() {
    }

    @Override
    public void run() {
        // This runs later through runLater, so it walks the toolbars present at run time, not
        // those present at dispatch.
        Iterator itr = ToolbarManager.getToolbars().iterator();
        while (itr.hasNext()) {
            jtoolbar.ToolbarHolder tb = (jtoolbar.ToolbarHolder) itr.next();
            ToolbarHolder.revalidate2(tb);
        }
    }
}
