/*
 * Action wrapper that runs a delegate action and then schedules a repaint of the component's root
 * pane on the Swing event thread. If the component is not in a root pane, the repaint is skipped.
 */
package feature.spreadbuilder;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import trader.action.WindowAction;
import trader.common.ComponentUtils;

final class RootRepaintAction extends WindowAction
{
    final Action action;
    final JComponent component;
    
    RootRepaintAction(Action p_action, JComponent p_component)
    {   this.action = p_action;
        this.component = p_component;
    }
    
    @Override
    public void performAction(ActionEvent e) 
    {   action.actionPerformed(e);
        JRootPane my_root = this.component.getRootPane();
        // The root pane is null when the component is not inside a window or applet, so there is
        // nothing to repaint.
        if (my_root == null) 
        {   return;
        }
        final JRootPane root_copied = my_root;
        // invokeLater puts the repaint after the events already queued on the Swing event thread,
        // so it runs after the delegate's changes.
        SwingUtilities.invokeLater(()->{repaintComponent(root_copied);});
    }
    
    private static void repaintComponent(final JComponent p_component) 
    {   ComponentUtils.repaint(p_component);
    }
}
