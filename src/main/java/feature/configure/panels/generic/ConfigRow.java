package feature.configure.panels.generic;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.configure.ConfigItem2;
import feature.configure.ConfigurationNode;

import ji18n.Language;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tag;

/**
 * One setting on a settings page: a check box, or a label and a choice list when the row has
 * choices. The value is read from the settings when the page shows the row and written back when
 * the page commits.
 */
public abstract class ConfigRow extends JPanel implements ConfigItem2 {
    /** A row standing for no setting; found when a search matches nothing. */
    public static final ConfigRow EMPTY = new ConfigRow("", ApplicationMode.UNKNOWN) {
        @Override
        protected Object getValue() {
            return null;
        }

        @Override
        protected void setValue(Object value) {
            // stands for no setting, so there is nothing to store
        }
    };

    private final ApplicationMode mode;
    private final JComponent editor;

    /** A check box row. */
    protected ConfigRow(String label, ApplicationMode mode) {
        this(label, null, mode);
    }

    /** A choice row when {@code choices} is given, else a check box row. */
    protected ConfigRow(String label, Object[] choices, ApplicationMode mode) {
        super(new BorderLayout());
        setOpaque(false);
        this.mode = mode == null ? ApplicationMode.UNKNOWN : mode;
        String text = label == null ? "" : Language.get(label);
        setName(text);
        if (choices != null) {
            editor = new JComboBox<>(choices);
            add(new JLabel(text), BorderLayout.WEST);
            add(editor, BorderLayout.EAST);
        } else {
            JCheckBox box = new JCheckBox(text);
            box.setOpaque(false);
            editor = box;
            add(editor, BorderLayout.WEST);
        }
    }

    /** The stored value of the setting. */
    protected abstract Object getValue();

    /** Stores the value of the setting. */
    protected abstract void setValue(Object value);

    /** Text key of the row's tooltip; none unless overridden. */
    protected Tag getTag() {
        return null;
    }

    /** The check box or choice list. */
    public JComponent getEditor() {
        return editor;
    }

    public JComponent getEditorComponent() {
        return editor;
    }

    public JComponent component() {
        return editor;
    }

    /** Shows the stored value. */
    @Override
    public void setConfiguration(ConfigurationNode node) {
        Tag tag = getTag();
        if (tag != null) {
            editor.setToolTipText(tag.text());
        }
        refreshContents();
    }

    @Override
    public void refreshContents() {
        Object value = getValue();
        if (editor instanceof JCheckBox) {
            ((JCheckBox) editor).setSelected(Boolean.TRUE.equals(value));
        } else {
            ((JComboBox<?>) editor).setSelectedItem(value);
        }
    }

    /** Stores what the editor shows. */
    @Override
    public void commit(boolean external) {
        if (this == EMPTY) {
            return;
        }
        if (editor instanceof JCheckBox) {
            setValue(Boolean.valueOf(((JCheckBox) editor).isSelected()));
        } else {
            setValue(((JComboBox<?>) editor).getSelectedItem());
        }
    }

    @Override
    public void cancelChanges(boolean next) {
        refreshContents();
    }

    /** True when the row applies to the mode the application runs in. */
    @Override
    public boolean hasChanges() {
        if (mode == ApplicationMode.UNKNOWN) {
            return true;
        }
        ClientContext context = ClientContext.getInstance();
        return context == null || context.getApplicationMode() == mode;
    }
}
