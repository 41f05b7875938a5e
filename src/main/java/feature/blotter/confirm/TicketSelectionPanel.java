package feature.blotter.confirm;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The tickets picked by hand in the filter overlay, typed as a comma separated list of ticket ids.
 * It is editing from the first change of the text until the field loses the focus.
 */
public class TicketSelectionPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JTextField field = new JTextField(12);
    private volatile boolean editing;

    public TicketSelectionPanel() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                editing = field.hasFocus();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                editing = field.hasFocus();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                editing = false;
            }
        });
    }

    /** Whether the user is still typing the selection. */
    public boolean isEditing() {
        return editing;
    }

    /** The ticket ids typed, in order and without repeats. */
    public Set<String> getSelectedIds() {
        return Arrays.stream(field.getText().split(","))
                .map(String::trim)
                .filter(s -> !s.isEmpty())
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }

    public void setSelectedIds(Set<String> ids) {
        field.setText(ids == null ? "" : String.join(", ", ids));
        editing = false;
    }
}
