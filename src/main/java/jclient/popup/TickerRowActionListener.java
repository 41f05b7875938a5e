/*
 * Opens the configuration page for the node "Ticker_Row" by running the window action that the
 * configurator creates for it. Unless animation is disabled, it then activates the main window
 * overlay. After a delay it runs PrecisionSettingsScroller to scroll to and highlight the
 * precision settings. With no such node, or no action, nothing happens.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ClientContext;

import trader.action.WindowAction;

import twslaunch.jutils.thread.DelayedTask;

class TickerRowActionListener implements ActionListener
{
    final TickerRowMenuItem owner;
    
    TickerRowActionListener(TickerRowMenuItem owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        final ClientContext app = ClientContext.getInstance();
        ConfigTreeNode node = app.getConfigurator().findNode( "Ticker_Row" );
        if( node != null)
        {
            WindowAction action = app.getConfigurator().createAction( node.getIdentifier(), node.getDisplayTitle(), null, node.requiredMode() );
            if( action != null )
            {
                 action.actionPerformed( e );
                 if( app.isAnimationDisabled() )
                     return;
                 app.getMainWindow().getOverlay().setActive( true );
                 // The scroll-and-highlight task runs 100 ms later, through a delayed task, after
                 // the action has already been performed.
                 int millis = 100;
                 DelayedTask.schedule( millis, new PrecisionSettingsScroller( this, app ) );
            }
        }
    }
}
