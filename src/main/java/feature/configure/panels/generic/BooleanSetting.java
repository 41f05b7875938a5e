package feature.configure.panels.generic;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * A check box settings row. Its tooltip is the text of the given tag, which subclasses may
 * format; the box shows isChecked.
 */
public abstract class BooleanSetting extends ConfigRow {

    protected BooleanSetting(String label, Tag tooltip, ApplicationMode mode) {
        super(label, mode);
        if (tooltip != null) {
            getEditor().setToolTipText(getLabel(tooltip));
        }
    }

    /** The tooltip text made from the tag. */
    protected String getLabel(Tag tag) {
        return tag.text();
    }

    /** Whether the stored value is on. */
    public boolean isChecked() {
        return Boolean.TRUE.equals(getValue());
    }

    /** The check box. */
    public JComponent getComponent() {
        return getEditor();
    }

    @Override
    public void refreshContents() {
        ((JCheckBox) getEditor()).setSelected(isChecked());
    }
}
