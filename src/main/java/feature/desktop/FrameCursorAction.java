package feature.desktop;

import java.awt.Cursor;

/**
 * Gives every frame the same cursor, e.g. the wait cursor while the pane is busy.
 */
final class FrameCursorAction implements FrameAction {
    final DesktopPane pane;
    final Cursor cursor;

    FrameCursorAction(DesktopPane pane, Cursor cursor) {
        this.pane = pane;
        this.cursor = cursor;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setCursor(cursor);
    }
}
