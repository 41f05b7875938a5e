package scanner.sidecar.vehicle;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import scanner.filter.AbstractField;
import scanner.filter.SimpleFilter;

/**
 * Row editor of an on/off filter of the sidecar, e.g. the index comparison filter: one check box
 * for the filter's field. Checking it writes "true" under the field's code into the template;
 * clearing it removes the entry. The row is shown only while the template has such a filter, and
 * {@link #refresh} reads the state back after the template changed.
 */
class ViewRefresher extends JPanel {

    static final String CHECKED = "true";

    private final FilterSource source;
    private final JCheckBox checkBox = new JCheckBox();
    private final ItemListener itemListener = new CheckListener();
    /** Set while the box is updated from the template, so no value is written back. */
    private boolean updating;
    private boolean destroyed;

    ViewRefresher(FilterSource source) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.source = source;
        setOpaque(false);
        checkBox.setOpaque(false);
        checkBox.setFont(source.getFont().font());
        checkBox.addItemListener(itemListener);
        add(checkBox);
        refresh();
    }

    /** The code the box writes; null while the template has no such filter. */
    private String getCode() {
        SimpleFilter filter = source.getFilter();
        AbstractField field = filter == null ? null : filter.getField();
        return field == null ? null : field.getCode();
    }

    /** Whether the template has the filter, so the row has something to edit. */
    boolean shouldBeVisible() {
        return !destroyed && getCode() != null;
    }

    boolean isChecked() {
        return checkBox.isSelected();
    }

    /** Shows the field's name and whether the template holds the filter's value. */
    void refresh() {
        if (destroyed) {
            return;
        }
        SimpleFilter filter = source.getFilter();
        AbstractField field = filter == null ? null : filter.getField();
        updating = true;
        try {
            if (field == null) {
                checkBox.setText("");
                checkBox.setToolTipText(null);
                checkBox.setSelected(false);
                checkBox.setEnabled(false);
                return;
            }
            checkBox.setText(field.getDisplayName());
            checkBox.setToolTipText(field.getTooltip());
            checkBox.setEnabled(true);
            String value = source.translate(field.getCode());
            checkBox.setSelected(value != null && !value.isEmpty() && !"false".equalsIgnoreCase(value));
        } finally {
            updating = false;
        }
    }

    /** Writes the box's state into the template; true when the template changed. */
    boolean apply() {
        String code = getCode();
        if (code == null) {
            return false;
        }
        return source.matches(code, checkBox.isSelected() ? CHECKED : "");
    }

    /** Reads the template's state into the editor. */
    static void refresh(ViewRefresher editor) {
        editor.refresh();
    }

    void destroy() {
        destroyed = true;
        checkBox.removeItemListener(itemListener);
    }

    private final class CheckListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (!updating && !destroyed) {
                apply();
            }
        }
    }
}
