package scanner.filter.ui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

import trader.common.Icons;

/**
 * Filter label followed by the permission icon; the icon shows while the filter's permissions
 * restrict the current scan request.
 */
@SuppressWarnings("serial")
public class DecoratedLabel extends JPanel {

    private final JLabel textLabel;
    private final JLabel iconLabel;
    private final String tooltip;
    private final ScannerAccessPermissions permission;

    public DecoratedLabel(String text, String tooltip, ScannerAccessPermissions permission) {
        super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        this.tooltip = tooltip;
        this.permission = permission;
        textLabel = new JLabel(text);
        iconLabel = new JLabel(Icons.PERMISSION.getIcon());
        setOpaque(false);
        add(textLabel);
        add(iconLabel);
        update((ScanRequest) null);
    }

    public String getText() {
        return textLabel.getText();
    }

    /** Shows or hides the icon for the request and rebuilds the tooltips. */
    public void update(ScanRequest request) {
        boolean decorated = permission != null && permission.buildDecorations(request) != null;
        iconLabel.setVisible(decorated);
        String text = DecorationIcon.buildTooltip(tooltip, permission, request, decorated);
        textLabel.setToolTipText(text);
        iconLabel.setToolTipText(text);
    }
}
