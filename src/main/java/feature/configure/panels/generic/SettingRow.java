package feature.configure.panels.generic;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * A settings row whose value subclasses read and write through readValue and writeValue.
 */
public abstract class SettingRow extends ConfigRow {
    private final Tag tooltip;

    protected SettingRow(String label, ApplicationMode mode) {
        this(label, (Tag) null, mode);
    }

    protected SettingRow(String label, Tag tooltip, ApplicationMode mode) {
        super(label, mode);
        this.tooltip = tooltip;
    }

    /** A choice row over the given choices. */
    protected SettingRow(String label, Object[] choices, ApplicationMode mode) {
        super(label, choices, mode);
        this.tooltip = null;
    }

    protected abstract Object readValue();

    protected abstract void writeValue(Object value);

    @Override
    protected Object getValue() {
        return readValue();
    }

    @Override
    protected void setValue(Object value) {
        writeValue(value);
    }

    @Override
    protected Tag getTag() {
        return tooltip;
    }
}
