/*
 * Runs the manager's arrange whenever the desktop state changes; the full-screen flag itself is
 * not passed on.
 */
package veldaren.sidecar;

import feature.desktop.DesktopStateListener;

class SidecarStateListener implements DesktopStateListener
{
    final SidecarManager manager;
    
    SidecarStateListener(SidecarManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public void stateChanged(boolean fullScreen)
    {
        manager.arrange();
    }
}
