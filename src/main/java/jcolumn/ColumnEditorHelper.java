package jcolumn;

import java.awt.Component;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jutils.Notifier;

import trader.common.tag.Tags;

/**
 * Tells the user that a cell of the column cannot be edited in place. The notice is shown at
 * most once while the user keeps trying, so repeated clicks do not stack notices.
 */
class ColumnEditorHelper {
    /** Time within which a repeated attempt shows no further notice. */
    private static final long QUIET_MILLIS = 2000;

    private final Column column;
    private final Component parent;
    private long lastNotice;

    ColumnEditorHelper(Column column, Component parent) {
        this.column = column;
        this.parent = parent;
    }

    /** Shows the notice when asked to and when none was shown a moment ago. */
    static void notifyNotEditable(ColumnEditorHelper helper, boolean showMessage) {
        if (!showMessage) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - helper.lastNotice < QUIET_MILLIS) {
            return;
        }
        helper.lastNotice = now;
        Component owner = helper.parent != null ? helper.parent : ClientContext.getInstance().getMainFrame();
        SwingUtilities.invokeLater(() -> Notifier.show(owner, Tags.NO_EDITOR.getText() + ": " + helper.column.getHeaderText()));
    }
}
