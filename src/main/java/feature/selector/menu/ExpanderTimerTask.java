/*
 * Delayed body scheduled by ExpanderChangeListener: it starts the listener's MenuOwner expander.
 * With flags, it does nothing if the item is no longer expanded when the delay ends.
 */
package feature.selector.menu;

import jutils.StringUtils;

class ExpanderTimerTask implements Runnable
{
    ExpanderTimerTask(ExpanderChangeListener expanderchangelistener)
    {
        owner = expanderchangelistener;
    }

    public void run()
    {
        StringUtils[] flags = MenuSupport.getFlags();
        if (flags != null)
        {
            if (!MenuOwner.isExpanded(owner.expander))
                return;
        }
        MenuOwner.startExpanderOf(owner.expander);
    }

    final ExpanderChangeListener owner;
}
