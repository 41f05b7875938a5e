/*
 * Restores a saved volatility lab window. When the configuration says to restore, it creates a
 * SwingFrame keyed by the tool's key, and the main frame's window manager restores it under the
 * main window id. Otherwise it only logs a warning that names the key.
 */
package feature.volatilitylab.base;

import jclient.SwingFrame;

import belvalio.WindowConfiguration;

import jutils.StringUtils;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestoreHandler;

class WindowRestorer implements WindowRestoreHandler {
    final VolatilityLabTool owner;

    WindowRestorer(VolatilityLabTool tool) {
        owner = tool;
    }

    @Override
    public void restore(int mainWindowId, WindowConfiguration w, DesktopConfig config) {
        if (w.shouldRestore()) {
            SwingFrame frame = new SwingFrame(AbstractFrame.getInstance(), config, owner.getKey());

            AbstractFrame.getInstance().getWindowManager().restoreWindow(mainWindowId, frame, w);
        } else {
            StringUtils.warn("Not restoring " + owner.getKey(), true);
        }
    }
}
