package scanner.filter.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import jutils.StringUtils;

import scanner.permission.Feature2;
import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

/**
 * Mouse listener of the permission marker of a message panel. Hovering shows the panel's text
 * with the restriction message for the request the panel last showed; a click, where the filter
 * is not usable for that request, opens the restriction dialog of the primary feature.
 */
class DecorationListener extends MouseAdapter {
    private final MessagePanel panel;
    private final ScannerAccessPermissions permissions;

    DecorationListener(MessagePanel panel, ScannerAccessPermissions permissions) {
        this.panel = panel;
        this.permissions = permissions;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (e.getComponent() instanceof JComponent) {
            ((JComponent) e.getComponent()).setToolTipText(toHtml(MessagePanel.displayTextOf(panel)));
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        ScanRequest request = MessagePanel.currentPermissionOf(panel);
        if (permissions.getLevel().isFilterEnabled(request)) {
            return;
        }
        Feature2 primary = permissions.getPrimaryFeature();
        permissions.checkAccess(primary == null ? "" : primary.getName(), request);
    }

    /** The text as tooltip HTML, one line per text line; null for no text. */
    private static String toHtml(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        String escaped = text.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        return "<html>" + escaped + "</html>";
    }
}
