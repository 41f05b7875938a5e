/*
 * Runs after the ticker row configuration action, to direct attention to the precision settings.
 * It acts only when the configurator dialog's current panel is a container panel showing a custom
 * panel configuration. In that case it finds the component named "PROPERTY_PRECISION_SETTINGS",
 * scrolls the component's parent so that component is in view, and highlights its area on the
 * panel. For any other panel, or when no such component exists, nothing happens.
 */
package jclient.popup;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import feature.configure.panels.generic.AbstractConfigPanel;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.configure.plugins.custom.panel.CustomPanelConfig;
import feature.search.animation.AnimationHelper;

import jclient.ClientContext;

import trader.common.ComponentUtils;

class PrecisionSettingsScroller implements Runnable
{
    final ClientContext app;
    final TickerRowActionListener listener;
    
    PrecisionSettingsScroller(TickerRowActionListener listener, ClientContext app)
    {
        this.listener = listener;
        this.app = app;
    }
    
    @Override
    public void run()
    {
        AbstractConfigPanel panel = app.getConfigurator().getDialog().getCurrentPanel();
        if( panel instanceof ConfigContainerPanel && ((ConfigContainerPanel)panel).getConfiguration() instanceof CustomPanelConfig )
        {
            Component comp = ComponentUtils.findByName( "PROPERTY_PRECISION_SETTINGS", panel );
            if( comp != null )
            {
                // scroll into view 
                ((JComponent)comp.getParent()).scrollRectToVisible( comp.getBounds() );
                // The location is converted from the parent's coordinates into the panel's,
                // because the highlight rectangle is given relative to the panel.
                Point p = SwingUtilities.convertPoint( comp.getParent(), comp.getLocation(), panel );
                AnimationHelper.highlight( panel, new Rectangle( p, comp.getSize() ), null );
            }
        }
    }
}
