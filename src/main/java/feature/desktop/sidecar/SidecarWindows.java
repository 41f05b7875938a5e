package feature.desktop.sidecar;

import jclient.ClientContext;

import belvalio.WindowConfiguration;

import jutils.StringUtils;

/**
 * Brings back the side car windows of a saved layout.
 */
public final class SidecarWindows {

    private SidecarWindows() {
    }

    /**
     * Reopens the side car window the configuration describes; configurations that name no side
     * car window, or whose spec is empty, are skipped.
     */
    public static void restore(ClientContext context, WindowConfiguration config) {
        if (!SidecarContainerWindow.isRestorable(config)) {
            StringUtils.logInfo("Skipping side car window without a restorable configuration");
            return;
        }
        SidecarContainerWindow.open(context, config);
    }
}
