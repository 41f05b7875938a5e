/*
 * Delivers a stored ActionEvent to a MenuButtonAction's action listeners and then to its
 * ActionHandler. With flags, it does nothing unless the owner was enabled. It gives events that
 * did not come from a JMenuItem the hotkey component as their source, or the frame when there is
 * no hotkey. It then runs every listener in order and finishes with onSecondary if a callback is
 * set.
 */
package feature.selector.menu;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import pelbetec.HotkeyComponent;

import jutils.StringUtils;

class DispatchRunnable implements Runnable
{
    public void run()
    {
        StringUtils[] flags = MenuSupport.getFlags();
        int state = MenuButtonAction.getWasEnabled(owner) ? 1 : 0;
        if (flags != null)
        {
            if (state == 0)
                return;
            // state now records whether the source is a JMenuItem, and the block below uses it to
            // decide whether to replace the source.
            state = event.getSource() instanceof JMenuItem ? 1 : 0;
        }
        if (flags != null)
        {
            // events not coming from a menu item get the hotkey or the frame as source
            if (state == 0)
            {
                if (hotkey != null)
                    event.setSource(hotkey);
                else
                    event.setSource(frame);
            }
            state = 0;
        }
        // With flags, state was reset to 0, so every listener runs. Without flags, the start index
        // is 1 when the owner was enabled, and only the first listener reached is invoked before
        // returning.
        for (int i = state; i < MenuButtonAction.getActionListeners(owner).length; i++)
        {
            MenuButtonAction.getActionListeners(owner)[i].actionPerformed(event);
            if (flags == null)
                return;
        }

        ActionHandler callback = MenuButtonAction.getCallback(owner);
        if (flags != null)
        {
            if (callback == null)
                return;
            callback = MenuButtonAction.getCallback(owner);
        }
        // Without flags, this is reached only when the loop invoked no listener.
        callback.onSecondary(event);
    }

    final ActionEvent event;
    final HotkeyComponent hotkey;
    final JFrame frame;
    final MenuButtonAction owner;

    DispatchRunnable(MenuButtonAction menubuttonaction, ActionEvent actionevent, HotkeyComponent hotkeycomponent, JFrame jframe)
    {
        owner = menubuttonaction;
        event = actionevent;
        hotkey = hotkeycomponent;
        frame = jframe;
    }
}
