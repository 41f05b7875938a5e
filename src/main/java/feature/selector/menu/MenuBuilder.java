/*
 * Shows a SelectorMenu. With flags, it first resets the menu when the anchor is a JMenuBar. It
 * then runs the controller's show task at once on the event dispatch thread, or queues it there
 * from any other thread.
 */
package feature.selector.menu;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import jutils.StringUtils;

class MenuBuilder implements Runnable
{
    MenuBuilder(SelectorMenu selectormenu)
    {
        controller = selectormenu;
    }

    public void run()
    {
        StringUtils[] flags = MenuSupport.getFlags();
        boolean instanceof1 = SelectorMenu.getAnchor(controller) instanceof JMenuBar;
        if (flags != null)
        {
            if (instanceof1)
                SelectorMenu.resetMenu(controller);
            instanceof1 = SwingUtilities.isEventDispatchThread();
        }
        // Without flags this test is the JMenuBar anchor instead; a JMenuBar anchor gets the task
        // run now and then queued a second time.
        if (instanceof1)
        {
            SelectorMenu.getShowTask(controller).run();
            if (flags != null)
                return;
        }
        SwingUtilities.invokeLater(SelectorMenu.getShowTask(controller));
    }

    final SelectorMenu controller;
}
