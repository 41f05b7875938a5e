package feature.desktop;

import belvalio.WindowConfiguration;

/**
 * Saves each frame of the pane into the window configuration, under the key and the frame's
 * title, with the tab name it is saved under (null on the main desktop).
 */
final class FrameSaveAction implements FrameAction {
    final DesktopPane pane;
    final String name;
    final WindowConfiguration configuration;
    final String key;

    FrameSaveAction(DesktopPane pane, String name, WindowConfiguration configuration, String key) {
        this.pane = pane;
        this.name = name;
        this.configuration = configuration;
        this.key = key;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setTabName(name);
        configuration.putChild(key + "." + frame.getTitle(), frame.toConfiguration());
    }
}
