package veldaren.massedit;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jfix.ColumnFilter;

/**
 * Rows that set one value for all orders of a kind of security at once (e.g. the destination
 * closing orders of options go to). Each row has a label, a field and any extra components.
 */
public class MassEditPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final boolean compact;
    private final ActionListener onEnter;
    private final Map<ColumnFilter, JTextField> entries = new LinkedHashMap<>();

    /** @param compact rows without their labels' full names; onEnter runs when Enter is pressed in a field */
    public MassEditPanel(boolean compact, ActionListener onEnter) {
        super(new BorderLayout());
        this.compact = compact;
        this.onEnter = onEnter;
    }

    /** A row for the kind of security; the field is kept as one of the panel's entries. */
    public JComponent createRow(ColumnFilter filter, JComponent[] extras) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        JLabel label = new JLabel(compact ? filter.getCode() : filter.getDisplayName());
        JTextField field = entries.computeIfAbsent(filter, f -> new JTextField(12));
        if (onEnter != null && field.getActionListeners().length == 0) {
            field.addActionListener(onEnter);
        }
        label.setLabelFor(field);
        row.add(label);
        row.add(field);
        if (extras != null) {
            for (JComponent c : extras) {
                row.add(c);
            }
        }
        return row;
    }

    /** The fields of the rows made, by kind of security. */
    public Map<ColumnFilter, JTextField> getFields() {
        return Collections.unmodifiableMap(entries);
    }

    /** The fields the user has typed a value into, by kind of security. */
    public Map<ColumnFilter, JTextField> getEntries() {
        Map<ColumnFilter, JTextField> filled = new LinkedHashMap<>();
        entries.forEach((filter, field) -> {
            if (!field.getText().trim().isEmpty()) {
                filled.put(filter, field);
            }
        });
        return Collections.unmodifiableMap(filled);
    }
}
