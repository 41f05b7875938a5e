/*
 * Restores a saved spread builder window. When getGuard() returns non-null and the saved
 * configuration is restorable, the frame instance's window manager restores it under the given
 * reference using a SpreadBuilderWindowSpec titled "Spread Builder". A configuration that is not
 * restorable is only logged as a warning, and a null guard makes the call do nothing.
 */
package feature.spreadbuilder.ui;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestoreHandler;

class WindowRestorer implements WindowRestoreHandler {
    final SpreadBuilderLauncher owner;

    WindowRestorer(SpreadBuilderLauncher spreadbuilderlauncher) {
        owner = spreadbuilderlauncher;
    }

    @Override
    public void restore(int reference, WindowConfiguration windowConfiguration, DesktopConfig desktopConfig) {
        if (SpreadBuilderSidecar.getGuard() != null) {
            if (windowConfiguration.isRestorable()) {
                SpreadBuilderWindowSpec spreadBuilderWindowSpec = new SpreadBuilderWindowSpec(this, AbstractFrame.getInstance(), desktopConfig, "Spread Builder");
                AbstractFrame.getInstance().getWindowManager().restoreWindow(reference, spreadBuilderWindowSpec, windowConfiguration);
                return;
            }
            SpreadBuilderLauncher.getLogger().warn("Not restoring Spread Builder");
        }
    }
}
