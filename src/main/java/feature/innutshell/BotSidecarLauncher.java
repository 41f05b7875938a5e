package feature.innutshell;

import java.awt.Window;

import jclient.TabWindow;
import jtoolbar.ToolbarButton;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.WindowSidecar;

/**
 * Opens the bot sidecar on a main window: its dialog is the bot sidecar the controller builds
 * beside the window's bot button.
 */
class BotSidecarLauncher extends WindowSidecar {
    private final BotSidecarController controller;
    private final TabWindow mainWindow;
    private final ToolbarButton botButton;

    BotSidecarLauncher(BotSidecarController controller, TabWindow mainWindow, ToolbarButton botButton) {
        this.controller = controller;
        this.mainWindow = mainWindow;
        this.botButton = botButton;
    }

    @Override
    public SidecarDialog createDialog(Window parent) {
        return BotSidecarController.createSidecarFor(controller, mainWindow, botButton);
    }
}
