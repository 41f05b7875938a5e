/*
 * On each resize of the dialog's scroll pane, passes the viewport's visible extent to the
 * selection table so the table's view size follows the dialog.
 */
package feature.clearing;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeListener extends ComponentAdapter {
    final ClearingDialogPanel owner;

    ResizeListener(final ClearingDialogPanel panel) {
        super();
        owner = panel;
    }

    @Override
    public void componentResized(final ComponentEvent e) {
        final Dimension size = ClearingDialogPanel.scrollPaneOf(owner).getViewport().getExtentSize();
        ClearingDialogPanel.tableOf(owner).setViewSize(size);
    }
}
