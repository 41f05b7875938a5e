/*
 * Shows a transparent horizontal panel whose single child is either a decoration tip, a tip built
 * from the supplied text, or nothing, depending on the permission level. The constructor cleans
 * the text of break and html wrapper tags, builds the display text from that text plus a
 * permission-dependent message, and finishes with refresh(null). Later refresh calls record the
 * current scan request, may rebuild the display text and swap the child only when it changes.
 * Package-level static accessors expose the display text, settings and current request to other
 * classes.
 */
package scanner.filter.ui;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import jclient.ClientContext;

import veldaren.TipComponent;

import jutils.StringUtils;

import scanner.permission.ScanRequest;
import scanner.permission.ScannerAccessPermissions;

import trader.common.tag.Tags;

public class MessagePanel extends JPanel {
    private final static String BR_TAG = "<br>";
    private final static String NEWLINE = "\n";
    private final static String HTML_OPEN = "<html>";
    private final static String HTML_CLOSE = "</html>";
    private String text;
    private TipComponent imageComponent;
    private final TipComponent decorationComponent;
    private final ScannerAccessPermissions permissionSettings;
    private String displayText;
    private ScanRequest currentPermission;

    protected static ClientContext getUiFactory() {
        return ClientContext.getInstance();
    }

    public MessagePanel(String text, ScannerAccessPermissions permissionSettings) {
        super();
        this.permissionSettings = permissionSettings;

        // With no text there is no image component, so the display text is only the permission
        // message.
        if (StringUtils.isNotEmpty(text)) {
            // The tip is built from the raw text, before the break and html tags are stripped
            // below.
            imageComponent = TipComponent.create(text);
            // Example: "<html>A<br>B</html>" becomes "<html>A\nB</html>", then "A\nB</html>" after
            // the opening tag is cut, then "A\nB\n" after the closing tag is cut.
            text = text.replaceAll(BR_TAG, NEWLINE).trim();

            if (text.startsWith(HTML_OPEN))
                text = text.substring(HTML_OPEN.length());
            if (text.endsWith(HTML_CLOSE))
                text = text.substring(0, text.length() - HTML_CLOSE.length()) + NEWLINE;

            this.text = text;
            displayText = text + "\n" + buildMessage(null);
        } else {
            this.text = null;
            imageComponent = null;
            displayText = buildMessage(null);
        }

        DecorationListener listener = new DecorationListener(this, permissionSettings);
        // A level without a decoration image leaves this null, which makes refresh fall back to
        // the image component or an empty panel.
        decorationComponent = permissionSettings.getLevel().decorationImage() != null ?
                TipComponent.createWithImage("tip", this.permissionSettings.getLevel().decorationImage(), listener) : null;
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setOpaque(false);

        // Puts the first child in place; nothing is added before this call.
        refresh(null);
    }

    /**
     * Picks one of three messages: the settings' new-style restriction text; otherwise the enabled
     * or disabled tag for the request, using the settings' message when the level is decorated and
     * the request name (empty for null) when it is not.
     */
    private String buildMessage(ScanRequest permission) {
        if (permissionSettings.getLevel().newStyleRestrictedMessage()) {
            return permissionSettings.buildRestrictionMessage(permission);
        } else if (permissionSettings.getLevel().isFilterEnabled(permission)) {
            return permissionSettings.getLevel().decoration() ?
                    Tags.FILTER_ENABLED_DECORATED_MESSAGE.format(new String[]{permissionSettings.buildMessage(false, permission)}) :
                    Tags.FILTER_ENABLED_MESSAGE.format(new String[]{permission==null?"":permission.getName()});
        } else {
            return permissionSettings.getLevel().decoration() ?
                    Tags.FILTER_DISABLED_DECORATED_MESSAGE.format(new String[]{permissionSettings.buildMessage(false, permission)}) :
                    Tags.FILTER_DISABLED_MESSAGE.format(new String[]{permission==null?"":permission.getName()});
        }
    }

    public void refresh(ScanRequest currentPermission) {
        // Stored before any early return, so currentPermissionOf always reflects the latest call.
        this.currentPermission = currentPermission;

        // without a decoration component the plain tip component is shown instead
        if ((permissionSettings.getLevel().decoration() || (currentPermission!=null && permissionSettings.getLevel().dynamicDecoration(currentPermission)))
                && decorationComponent != null) {
            // The display text is rebuilt only on the decoration path; on the other paths it keeps
            // its last value.
            displayText = StringUtils.isNotEmpty(text) ? text + "\n" + buildMessage(currentPermission) : buildMessage(currentPermission);
            if (getComponentCount() == 0) {
                removeAll();
                add(decorationComponent);
            } else {
                Component component = getComponent(0);
                if (component != decorationComponent) {
                    removeAll();
                    add(decorationComponent);
                } else {
                    // The decoration is already shown, so the layout is left alone and revalidate
                    // is skipped.
                    return;
                }
            }
            revalidate();
        } else {
            if (imageComponent != null) {
                if (getComponentCount() == 0) {
                    removeAll();
                    add(imageComponent);
                } else {
                    Component component = getComponent(0);
                    if (component != imageComponent) {
                        removeAll();
                        add(imageComponent);
                    } else {
                        // Same early exit as above when the image component is already the child.
                        return;
                    }
                }
                revalidate();
            } else {
                // Neither component applies, so any shown child is removed and the panel becomes
                // empty.
                if (getComponentCount() > 0) {
                    removeAll();
                    revalidate();
                }
            }
        }
    }

    static String displayTextOf(MessagePanel panel) {
        return panel.displayText;
    }

    static ScannerAccessPermissions permissionSettingsOf(MessagePanel panel) {
        return panel.permissionSettings;
    }

    static ScanRequest currentPermissionOf(MessagePanel panel) {
        return panel.currentPermission;
    }

}
