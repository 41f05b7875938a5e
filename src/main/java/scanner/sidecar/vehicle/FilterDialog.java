package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import scanner.filter.TripleComboField;

/**
 * Row editor of a three-level filter (e.g. the industry filter): a read-only summary of the
 * chosen value, a button that opens a {@link FilterPanel} to choose it and a button that clears it.
 */
class FilterDialog extends JPanel {

    /** Holds the chosen value, its levels joined with {@link TripleComboField#SEPARATOR}. */
    static final class Selection {
        private String value = "";

        String getSelection() {
            return value;
        }

        void setSelection(String value) {
            this.value = value == null ? "" : value;
        }
    }

    private final TripleFilterSource source;
    private final JTextField summaryField = new JTextField(20);
    private final JButton editButton = new JButton("...");
    private final JButton clearButton = new JButton("x");
    private final Selection selection = new Selection();
    /** The open chooser, or null while none is shown. */
    private Window dialog;

    FilterDialog(TripleFilterSource source) {
        super(new BorderLayout(2, 0));
        this.source = source;
        summaryField.setEditable(false);
        summaryField.setFont(source.getFont().font());
        editButton.addActionListener(new ButtonActionListener(this, editButton));
        clearButton.addActionListener(new ClearActionListener(this));
        JPanel buttons = new JPanel(new BorderLayout(2, 0));
        buttons.add(editButton, BorderLayout.WEST);
        buttons.add(clearButton, BorderLayout.EAST);
        add(summaryField, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
        reload();
    }

    TripleFilterSource getSource() {
        return source;
    }

    static JTextField getSummaryField(FilterDialog dialog) {
        return dialog.summaryField;
    }

    static Selection getSelectionModel(FilterDialog dialog) {
        return dialog.selection;
    }

    /** The open chooser window; a closed one once it was disposed. */
    static Window getDialog(FilterDialog dialog) {
        return dialog.dialog;
    }

    /** Stores the value in the source and shows it; null clears the filter. */
    static void setValue(FilterDialog dialog, String value) {
        dialog.selection.setSelection(value);
        dialog.source.matches(dialog.selection.getSelection());
        dialog.summaryField.setText(dialog.formatSelection(dialog.selection.getSelection()));
    }

    /** The edit button opens the chooser below the summary field. */
    void onButtonPressed(JButton button) {
        if (button != editButton) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.toFront();
            return;
        }
        Window owner = SwingUtilities.getWindowAncestor(this);
        JDialog chooser = new JDialog(owner);
        chooser.setContentPane(new FilterPanel(this));
        chooser.pack();
        if (summaryField.isShowing()) {
            Point at = summaryField.getLocationOnScreen();
            chooser.setLocation(at.x, at.y + summaryField.getHeight());
        }
        dialog = chooser;
        chooser.setVisible(true);
    }

    /** Reads the value the source holds now. */
    void reload() {
        selection.setSelection(source.getText());
        summaryField.setText(formatSelection(selection.getSelection()));
    }

    /** The value for display: its levels separated by " / ", or "All" when nothing is chosen. */
    String formatSelection(String value) {
        if (value == null || value.isEmpty()) {
            return "All";
        }
        return String.join(" / ", value.split(java.util.regex.Pattern.quote(TripleComboField.SEPARATOR)));
    }
}
