package feature.innutshell;

import java.awt.Dimension;

import jclient.TabWindow;
import jtoolbar.ToolbarButton;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarDialog;

/**
 * Placement of the bot sidecar: beside the bot button of the main window, at the given size.
 */
class SidecarConfig extends ComponentSidecarStrategy {
    private final Dimension size;

    SidecarConfig(BotSidecarController controller, TabWindow mainWindow, ToolbarButton botButton, Dimension size) {
        super(mainWindow, botButton);
        this.size = new Dimension(size);
    }

    @Override
    protected Dimension getPreferredSize(SidecarDialog dialog) {
        return new Dimension(size);
    }
}
