/*
 * Delayed task that PopupCleanupRunnable schedules for a JMenu; running it starts a new
 * ColorShiftAnimator on that component with a null second argument.
 */
package feature.selector.menu;

import javax.swing.JComponent;

class MenuOpenRunnable implements Runnable
{
    MenuOpenRunnable(PopupCleanupRunnable popupcleanuprunnable, JComponent jcomponent)
    {
        owner = popupcleanuprunnable;
        component = jcomponent;
    }

    public void run()
    {
        (new ColorShiftAnimator(component, null)).start();
    }

    final JComponent component;
    final PopupCleanupRunnable owner;
}
