/*
 * For a desktop frame whose dockable provides a WindowConfiguration, marks that configuration as
 * not restorable and auto-closing, then applies it. Dockables that do not provide a configuration
 * are left unchanged.
 */
package feature.desktop.sidecar;

import feature.desktop.FrameAction;
import feature.desktop.DesktopFrame;
import feature.desktop.DockableWindow;

import belvalio.IWindowConfigurationProvider;
import belvalio.WindowConfiguration;

/**
 * Marks the window configuration of a desktop frame's dockable as not restorable and auto-closing.
 */
class SidecarWindowConfigurer implements FrameAction {
    final Owner owner;

    SidecarWindowConfigurer(Owner owner){
        this.owner = owner;
    }

    @Override
    public void configure(DesktopFrame desktopFrame) {
        DockableWindow dockableWindow = desktopFrame.getDockable();
        // instanceof is false for null, so a frame without a dockable is also skipped.
        if( !(dockableWindow instanceof IWindowConfigurationProvider) )
            return;
        IWindowConfigurationProvider windowConfigurationProvider = (IWindowConfigurationProvider) dockableWindow;
        WindowConfiguration windowConfiguration = windowConfigurationProvider.getWindowConfiguration();
        windowConfiguration.setRestorable(false);
        windowConfiguration.setAutoClose(true);
        windowConfiguration.apply();
    }
}
