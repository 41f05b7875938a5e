package feature.configure.panels.custom.driver_panels;

import belvalio.ApiSettings;

import feature.configure.panels.generic.SettingRow;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * A row of the API settings page: a check box, or a choice list when choices are given. Its value
 * is kept in the API settings under the row's key; a choice is kept as its position in the list.
 */
class ApiOptionRow extends SettingRow {

    private final String key;
    private final Object[] choices;
    private final Tag tooltip;

    /** A check box row. */
    ApiOptionRow(String key, String label, Tag tooltip, ApplicationMode mode) {
        super(label, mode);
        this.key = key;
        this.choices = null;
        this.tooltip = tooltip;
    }

    /** A choice row; the caption, when given, is shown after the list. */
    ApiOptionRow(String key, String label, Tag caption, Object[] choices, Tag tooltip, ApplicationMode mode) {
        super(label, choices, mode);
        this.key = key;
        this.choices = choices;
        this.tooltip = tooltip;
        if (caption != null) {
            add(new JLabel(caption.text()), BorderLayout.CENTER);
        }
    }

    static ApiSettings settings() {
        return ApiConfigPanel.getSettings();
    }

    @Override
    protected Object readValue() {
        Object stored = settings().getOption(key);
        if (choices == null) {
            return Boolean.valueOf(Boolean.TRUE.equals(stored));
        }
        // A position out of the list (or none stored) shows the first choice.
        int index = stored instanceof Integer ? (Integer) stored : 0;
        return choices.length == 0 ? null : choices[index >= 0 && index < choices.length ? index : 0];
    }

    @Override
    protected void writeValue(Object value) {
        if (choices == null) {
            settings().setOption(key, Boolean.valueOf(Boolean.TRUE.equals(value)));
            return;
        }
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].equals(value)) {
                settings().setOption(key, Integer.valueOf(i));
                return;
            }
        }
    }

    @Override
    protected Tag getTag() {
        return tooltip;
    }
}
