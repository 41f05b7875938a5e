package veldaren;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import belvalio.ISettingsAware;

/**
 * A split pane that remembers its divider location under a settings key: applySettings() restores
 * it and scrapeSettings() stores it.
 */
public class SettingsComponent extends JSplitPane implements ISettingsAware {

    /** Configuration name under which split settings are kept. */
    public static final String SPLIT = "split";

    private static final Preferences STORE = Preferences.userNodeForPackage(SettingsComponent.class).node(SPLIT);

    private final Object owner;
    private final String name;
    private String key;
    private final int defaultLocation;
    private JLabel messageLabel;

    public SettingsComponent() {
        this(null, SPLIT, HORIZONTAL_SPLIT, false, -1);
    }

    public SettingsComponent(Object owner, int orientation) {
        this(owner, nameOf(owner), orientation, false, -1);
    }

    public SettingsComponent(Object owner, String name, int orientation, boolean continuousLayout, int dividerLocation) {
        this(owner, name, orientation, continuousLayout, null, null, dividerLocation);
    }

    public SettingsComponent(Object owner, int orientation, Component left, Component right, int dividerLocation) {
        this(owner, nameOf(owner), orientation, false, left, right, dividerLocation);
    }

    public SettingsComponent(Object owner, String name, int orientation, boolean continuousLayout,
            Component left, Component right, int dividerLocation) {
        super(orientation, continuousLayout, left, right);
        this.owner = owner;
        this.name = name == null ? SPLIT : name;
        this.defaultLocation = dividerLocation;
        if (dividerLocation > 0) {
            setDividerLocation(dividerLocation);
        }
    }

    /** Split panes of the application draw with the split pane look whose font follows the window. */
    @Override
    public void updateUI() {
        setUI(new veldaren.plaf.JtsSplitPaneUI());
        revalidate();
    }

    private static String nameOf(Object owner) {
        return owner == null ? SPLIT : owner.getClass().getSimpleName() + "." + SPLIT;
    }

    /** The object whose settings this split belongs to. */
    public Object getOwner() {
        return owner;
    }

    public String getKey() {
        return key;
    }

    /** Sets the qualifier added to the settings name, e.g. the content shown in the split. */
    public void setKey(String key) {
        this.key = key;
    }

    /** The key under which the divider location is stored. */
    public String getSettingsKey() {
        return key == null || key.isEmpty() ? name : name + "." + key;
    }

    /** Shows a title above the split; null or empty removes it. */
    public void setTitle(String title) {
        setBorder(title == null || title.isEmpty() ? null : BorderFactory.createTitledBorder(title));
    }

    /** Restores the stored divider location, or the default one when none was stored. */
    @Override
    public void applySettings() {
        int location = STORE.getInt(getSettingsKey(), defaultLocation);
        if (location > 0) {
            setDividerLocation(location);
        }
    }

    /** Stores the current divider location. */
    @Override
    public void scrapeSettings() {
        int location = getDividerLocation();
        if (location > 0) {
            STORE.putInt(getSettingsKey(), location);
        }
    }

    /** The divider location stored under the key; -1 when none was stored. */
    public static int storedLocation(String key) {
        return key == null ? -1 : STORE.getInt(key, -1);
    }

    /** Puts the divider back where the two parts' preferred sizes place it. */
    public void resetDivider() {
        resetToPreferredSizes();
    }

    /** Shows a message in the first part of the split; null or empty text removes it. */
    public void showMessage(String message) {
        if (message == null || message.isEmpty()) {
            if (messageLabel != null && getTopComponent() == messageLabel) {
                remove(messageLabel);
            }
            messageLabel = null;
        } else {
            if (messageLabel == null) {
                messageLabel = new JLabel(message, SwingConstants.CENTER);
                setTopComponent(messageLabel);
            } else {
                messageLabel.setText(message);
            }
        }
        revalidate();
        repaint();
    }
}
