package feature.configure.panels.generic;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.configure.ConfigurationException;

import jclient.ApplicationMode;

/**
 * One labelled input of a settings page. The page calls load to show the stored value and save to
 * store the edited one.
 */
public abstract class SettingField extends JPanel {

    private final ApplicationMode mode;
    private final JLabel label;

    protected SettingField(String label, ApplicationMode mode) {
        super(new BorderLayout(5, 0));
        setOpaque(false);
        this.mode = mode == null ? ApplicationMode.UNKNOWN : mode;
        this.label = new JLabel(label == null ? "" : label);
        add(this.label, BorderLayout.WEST);
    }

    /** Puts the editor to the right of the label. */
    protected void setEditor(JComponent editor) {
        add(editor, BorderLayout.CENTER);
    }

    public JLabel getLabel() {
        return label;
    }

    public ApplicationMode getMode() {
        return mode;
    }

    /** Shows the stored value. */
    public abstract void load();

    /**
     * Stores the shown value. With validate, a value that cannot be stored is reported as a
     * ConfigurationException and nothing is stored.
     */
    public abstract void save(boolean validate) throws ConfigurationException;
}
