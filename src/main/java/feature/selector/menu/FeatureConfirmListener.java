/*
 * Handles a feature confirmation. OK selects the feature inside a begin/end update of the client
 * selector, then queues the stored Runnable on the Swing event thread. Cancel passes the stored
 * event to the ActionHandler's onSecondary.
 */
package feature.selector.menu;

import feature.selector.Feature;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

final class FeatureConfirmListener implements ConfirmListener
{
    public void onOK()
    {
        MenuButtonAction.getClientInstance().getSelector().beginUpdate();
        feature.setSelected(true);
        MenuButtonAction.getClientInstance().getSelector().endUpdate();
        // invokeLater runs the callback only after the current event-thread work, so it sees the
        // finished update.
        SwingUtilities.invokeLater(callback);
    }

    public void onCancel()
    {
        StringUtils[] flags = MenuSupport.getFlags();
        ActionHandler actionHandler = handler;
        // With flags, a null handler makes cancel do nothing; without flags the handler is called
        // directly.
        if (flags != null)
        {
            if (actionHandler == null)
                return;
            actionHandler = handler;
        }
        actionHandler.onSecondary(event);
    }

    final Feature feature;
    final Runnable callback;
    final ActionHandler handler;
    final ActionEvent event;

    FeatureConfirmListener(Feature feature1, Runnable runnable, ActionHandler actionhandler, ActionEvent actionevent)
    {
        feature = feature1;
        callback = runnable;
        handler = actionhandler;
        event = actionevent;
    }
}
