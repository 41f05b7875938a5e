/*
 * Readies a SelectorMenu's popup and then frees the controller through releaseAll. With flags, it
 * does nothing while the anchor carries switch_to_heavyweight. Otherwise it clears the anchor
 * state and detaches the controller's PopupListener from a JPopupMenu, repacks it, and marks the
 * controller not open.
 */
package feature.selector.menu;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import jutils.StringUtils;

class PopupShowRunnable implements Runnable
{
    PopupShowRunnable(SelectorMenu selectormenu)
    {
        controller = selectormenu;
    }

    public void run()
    {
        StringUtils[] flags = MenuSupport.getFlags();
        JComponent component = SelectorMenu.getAnchor(controller);
        JComponent popupComponent = component;
        if (flags != null)
        {
            if (popupComponent.getClientProperty("switch_to_heavyweight") != null)
                return;
            controller.setAnchorState(SelectorMenu.getAnchor(controller), false);
            popupComponent = controller.getPopupComponent();
        }
        boolean instanceof1 = popupComponent instanceof JPopupMenu;
        if (flags != null)
        {
            if (instanceof1)
            {
                JPopupMenu jPopupMenu = (JPopupMenu)controller.getPopupComponent();
                jPopupMenu.removePopupMenuListener(SelectorMenu.getPopupListener(controller));
                // Clearing the preferred size lets pack compute it from the current children
                // instead of an earlier fixed value.
                jPopupMenu.setPreferredSize(null);
                jPopupMenu.pack();
                // Without the CLIENT_KEY property, each JMenu child's popup and then the popup
                // itself are shown and hidden at once, so Swing lays them out without leaving them
                // on screen.
                if (component.getClientProperty(SelectorMenu.CLIENT_KEY) == null)
                {
                    for (Component coms2 : jPopupMenu.getComponents())
                    {
                        if (coms2 instanceof JMenu)
                        {
                            JMenu jMenu = (JMenu)coms2;
                            jMenu.getPopupMenu().setVisible(true);
                            jMenu.getPopupMenu().setVisible(false);
                        }
                    }

                    jPopupMenu.revalidate();
                    jPopupMenu.setVisible(true);
                    jPopupMenu.setVisible(false);
                }
            }
            SelectorMenu.setOpen(controller, false);
        }
        // Reached on every path except the switch_to_heavyweight early return.
        SelectorMenu.releaseAll(controller);
    }

    final SelectorMenu controller;
}
