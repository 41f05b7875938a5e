/*
 * Handles expander clicks: when flags exist and the MenuSupport owner is already expanded, it
 * opens the owner's timer value through ExternalBrowser; otherwise it starts the owner's expander.
 */
package feature.selector.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

import twslaunch.trader.common.ExternalBrowser;

class ExpanderActionListener implements ActionListener
{
    public void actionPerformed(ActionEvent actionevent)
    {
        StringUtils[] flags = MenuSupport.getFlags();
        if (flags != null)
        {
            if (MenuSupport.isExpanded(owner))
            {
                ExternalBrowser.open(MenuSupport.getTimer(owner));
                return;
            }
        }
        // Also the only path taken when flags are null.
        MenuSupport.startExpander(owner);
    }

    ExpanderActionListener(MenuSupport menusupport)
    {
        owner = menusupport;
    }

    final MenuSupport owner;
}
