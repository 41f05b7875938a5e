/*
 * Label whose look follows a scanner permission level. The constructor records the label's default
 * colors and font, then applies the decoration with no request, so only the level's static
 * decoration can take effect.
 */
package scanner.filter.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

public class PermissionLabel extends JLabel {
    private ScannerAccessPermissions permissionChecker;
    private Color normalForeground;
    private Color normalBackground;
    private Font normalFont;

    public PermissionLabel(String text, String tooltip, ScannerAccessPermissions permissionChecker) {
        super(text);
        setToolTipText(tooltip);
        this.permissionChecker = permissionChecker;
        normalForeground = getForeground();
        normalBackground = getBackground();
        normalFont = getFont();
        applyPermission(null);
    }

    /**
     * @param scanRequest the request checked for dynamic decoration, may be null.
     */
    public void applyPermission(ScanRequest scanRequest) {
        String[] marks = IFilterUI.FilterView.marks();
        if (marks == null) {
            // With marks null, the scanner font is applied when the level always decorates, or
            // when a non-null request earns dynamic decoration. Otherwise the saved font and
            // colors are put back.
            if (permissionChecker.getLevel().decoration()
                    || (scanRequest != null
                    && permissionChecker.getLevel().dynamicDecoration(scanRequest))) {
                ScannerAccessPermissions.applyScannerFont(this);
            } else {
                setFont(normalFont);
                setBackground(normalBackground);
                setForeground(normalForeground);
            }
        } else {
            // With marks set, the scanner font is applied first and then overwritten by the saved
            // font, background and foreground.
            ScannerAccessPermissions.applyScannerFont(this);
            setFont(normalFont);
            setBackground(normalBackground);
            setForeground(normalForeground);
        }
    }
}
