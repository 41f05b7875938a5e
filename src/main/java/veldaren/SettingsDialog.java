package veldaren;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.UIManager;

import belvalio.AbstractContent;
import belvalio.IContentProvider;

import jclient.ClientContext;

import trader.common.ButtonStyler;

import twslaunch.veldaren.WindowTitle;

/**
 * A modeless dialog that keeps its settings under its name: its bounds and whatever its subclass
 * stores. applySettings restores them, scrapeSettings (run when the dialog is disposed) reads the
 * current state and saves it.
 */
public abstract class SettingsDialog extends JDialog implements IContentProvider {

    private static final String BOUNDS_KEY = "bounds";

    private final ClientContext app;
    private final String settingsName;
    private final DialogSettings settings;

    protected SettingsDialog(ClientContext app, String name, Window parent, WindowTitle title) {
        super(parent, title == null ? "" : title.getText(), ModalityType.MODELESS);
        this.app = app;
        this.settingsName = name;
        this.settings = new DialogSettings(app, name);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** The session the dialogs work in. */
    public static ClientContext application() {
        return ClientContext.getInstance();
    }

    /** The session this dialog works in. */
    public ClientContext getApplication() {
        return app;
    }

    /** The name the dialog's settings are kept under. */
    public String getSettingsName() {
        return settingsName;
    }

    /** The size the dialog opens with before it saved bounds of its own; null packs it. */
    public Dimension getDefaultWindowSize() {
        return null;
    }

    /** Where the dialog's settings are kept. */
    protected DialogSettings settingsStore() {
        return settings;
    }

    /** Restores the saved bounds, or opens at the default size next to the owner. */
    protected void applySettings() {
        Object bounds = settings.get(BOUNDS_KEY);
        if (bounds instanceof Rectangle) {
            setBounds((Rectangle) bounds);
            return;
        }
        Dimension size = getDefaultWindowSize();
        if (size != null) {
            setSize(size);
        } else {
            pack();
        }
        setLocationRelativeTo(getOwner());
    }

    /** Saves the dialog's bounds. */
    protected void saveSettings() {
        settings.put(BOUNDS_KEY, getBounds());
    }

    /** Reads the dialog's current state into its settings and saves them. */
    protected void scrapeSettings() {
        saveSettings();
    }

    /** The content of the dialog's view, kept with its settings. */
    @Override
    public AbstractContent getOrMakeContent() {
        return settings.getContent(DialogSettings.Values.class);
    }

    /** Styles the button as the dialog's main one; Enter presses it. */
    public void markPrimaryButton(JButton button) {
        styleButton(button, "ModernDialogDefault.defaultButtonBackground", "ModernDialogDefault.defaultButtonForeground");
        getRootPane().setDefaultButton(button);
    }

    /** Styles the button as a secondary one (e.g. cancel). */
    public void markSecondaryButton(JButton button) {
        styleButton(button, "ModernDialogDefault.buttonBackground", "ModernDialogDefault.buttonForeground");
    }

    private void styleButton(JButton button, String backgroundKey, String foregroundKey) {
        ButtonStyler.applyModernStyle(button);
        Color background = UIManager.getColor(backgroundKey);
        Color foreground = UIManager.getColor(foregroundKey);
        if (background != null) {
            button.setBackground(background);
        }
        if (foreground != null) {
            button.setForeground(foreground);
        }
    }

    /** A shown dialog saves its settings before it goes. */
    @Override
    public void dispose() {
        if (isDisplayable()) {
            scrapeSettings();
        }
        super.dispose();
    }
}
