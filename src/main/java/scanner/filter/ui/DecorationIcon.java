package scanner.filter.ui;

import javax.swing.JLabel;

import jutils.StringUtils;

import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

import trader.common.Icons;

/**
 * Permission icon beside a filter: shown while the filter's permissions restrict the current
 * scan request, with the restrictions in its tooltip.
 */
@SuppressWarnings("serial")
public class DecorationIcon extends JLabel {

    private final String tooltip;
    private final ScannerAccessPermissions permission;

    public DecorationIcon(String tooltip, ScannerAccessPermissions permission) {
        super(Icons.PERMISSION.getIcon());
        this.tooltip = tooltip;
        this.permission = permission;
        setOpaque(false);
        update((ScanRequest) null);
    }

    public ScannerAccessPermissions getPermission() {
        return permission;
    }

    /** Shows or hides the icon for the request and rebuilds its tooltip. */
    public void update(ScanRequest request) {
        boolean decorated = permission != null && permission.buildDecorations(request) != null;
        setVisible(decorated);
        setToolTipText(buildTooltip(tooltip, permission, request, decorated));
    }

    static String buildTooltip(String text, ScannerAccessPermissions permission, ScanRequest request,
            boolean decorated) {
        StringBuilder html = new StringBuilder("<html>");
        if (StringUtils.isNotEmpty(text)) {
            html.append(text);
            if (decorated) {
                html.append("<br>");
            }
        }
        if (decorated) {
            html.append(permission.buildMessage(true, request));
        }
        return html.length() == "<html>".length() ? null : html.append("</html>").toString();
    }
}
