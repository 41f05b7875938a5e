/*
 * Toggles a MenuOwner's expanded flag on each change event while the item is showing, and ties a
 * delayed task to that flag. Becoming expanded starts a 1500 ms DelayedTask that runs
 * ExpanderTimerTask; the task is created on first use and reused afterwards. Any other outcome
 * cancels it.
 */
package feature.selector.menu;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

class ExpanderChangeListener implements ChangeListener
{
    public void stateChanged(ChangeEvent changeevent)
    {
        StringUtils[] flags = MenuSupport.getFlags();
        if (flags != null)
        {
            if (!expander.isShowing())
                return;
        }
        boolean expanded = MenuOwner.isExpanded(expander);
        // Only with flags is the value inverted; without flags the same value is written back.
        if (flags != null)
            expanded = !expanded;
        MenuOwner.setExpanded(expander, expanded);
        if (flags != null)
        {
            if (MenuOwner.isExpanded(expander))
            {
                if (MenuOwner.getTimer(expander) == null)
                    MenuOwner.setTimer(expander, DelayedTask.after(1500, new ExpanderTimerTask(this)));
                MenuOwner.getTimer(expander).start();
                return;
            }
        }
        // Reached when the item is now collapsed, and always when flags are null.
        MenuOwner.getTimer(expander).cancel();
    }

    ExpanderChangeListener(MenuOwner menuitem)
    {
        expander = menuitem;
    }

    final MenuOwner expander;
}
