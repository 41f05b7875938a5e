/*
 * Settles a SelectorMenu after its popup is built. With flags, it schedules a MenuOpenRunnable 300
 * ms later for each direct JMenu child outside a PanelDecorator, then takes the first branch that
 * applies. A JPopupMenu popup is closed if it is an ExpanderPopup, its state cleared and busy
 * dropped; otherwise a ClientComponent anchor marks the controller busy, and a JMenuBar anchor
 * calls finish.
 */
package feature.selector.menu;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import veldaren.plaf.PanelDecorator;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

class PopupCleanupRunnable implements Runnable
{
    PopupCleanupRunnable(SelectorMenu selectormenu)
    {
        controller = selectormenu;
    }

    public void run()
    {
        StringUtils[] flags = MenuSupport.getFlags();
        Component[] components = controller.getPopupComponent().getComponents();
        boolean instanceof1;
        int i = 0;
        while (i < components.length)
        {
            // Every child must be a JComponent, since the cast runs before the flag test.
            JComponent component = (JComponent) components[i];
            if (flags == null)
                break;
            // submenus outside a PanelDecorator are opened with a delay
            if (SwingUtilities.getAncestorOfClass(PanelDecorator.class, component) == null)
            {
                if (component instanceof JMenu)
                    DelayedTask.schedule(300, new MenuOpenRunnable(this, component));
            }
            i++;
        }

        // True only when flags are null and the popup has children, because the loop then breaks
        // at index 0. Without flags, finish then depends on a ClientComponent anchor; with an
        // empty popup it depends on the popup being a JPopupMenu.
        if (i < components.length)
        {
            instanceof1 = SelectorMenu.getAnchor(controller) instanceof ClientComponent;
        }
        else
        {
            instanceof1 = controller.getPopupComponent() instanceof JPopupMenu;
            if (flags != null)
            {
                if (instanceof1)
                {
                    JPopupMenu jPopupMenu = (JPopupMenu)controller.getPopupComponent();
                    if (jPopupMenu instanceof ExpanderPopup)
                        ((ExpanderPopup)jPopupMenu).close();
                    SelectorMenu.clearState(controller);
                    SelectorMenu.setBusy(controller, false);
                    return;
                }
                instanceof1 = SelectorMenu.getAnchor(controller) instanceof ClientComponent;
            }
        }
        if (flags != null)
        {
            if (instanceof1)
            {
                SelectorMenu.setBusy(controller, true);
                return;
            }
            instanceof1 = SelectorMenu.getAnchor(controller) instanceof JMenuBar;
        }
        if (!instanceof1)
            return;
        SelectorMenu.finish(controller);
    }

    final SelectorMenu controller;
}
