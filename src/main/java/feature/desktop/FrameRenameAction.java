package feature.desktop;

/**
 * Gives every frame of the pane the tab's new name, under which it is saved.
 */
final class FrameRenameAction implements FrameAction {
    final DesktopPane pane;
    final String name;

    FrameRenameAction(DesktopPane pane, String name) {
        this.pane = pane;
        this.name = name;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setTabName(name);
    }
}
