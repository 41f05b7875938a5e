package scanner.filter.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

import trader.common.Icons;

/**
 * The info icon of a filter row whose use depends on the user's scanner permissions: it carries
 * the filter's caption as tooltip and the scanner decoration while the permission level asks
 * for it.
 */
public class PermissionBadge extends JPanel {
    private static final long serialVersionUID = 1L;

    private final ScannerAccessPermissions permissions;
    private final JLabel label;
    private final Color normalForeground;
    private final Color normalBackground;
    private final Font normalFont;

    public PermissionBadge(String caption, ScannerAccessPermissions permissions) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);
        this.permissions = permissions;
        label = new JLabel(Icons.INFO.getIcon());
        label.setToolTipText(caption);
        normalForeground = label.getForeground();
        normalBackground = label.getBackground();
        normalFont = label.getFont();
        add(label);
        setPermission(null);
    }

    /** Decorates the badge when the level always decorates or decorates the given request; a null request checks the level only. */
    public void setPermission(ScanRequest request) {
        boolean decorate = permissions.getLevel().decoration()
                || (request != null && permissions.getLevel().dynamicDecoration(request));
        if (decorate) {
            ScannerAccessPermissions.applyScannerFont(label);
        } else {
            label.setFont(normalFont);
            label.setForeground(normalForeground);
            label.setBackground(normalBackground);
        }
    }
}
