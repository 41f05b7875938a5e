package feature.configure.data_holders.layout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import trader.common.Icons;

import veldaren.plaf.ThemeManager;

/**
 * A settings list of entries with a filter field above it. Only entries whose header contains the
 * filter text are listed, and the text is highlighted in them. Entries can be marked highlighted;
 * their rows are blended with the highlight colour, and entries with a note show the note icon.
 */
class LayoutPanelFactory extends JPanel {

    private final List<ListEntry<?>> entries = new ArrayList<>();
    private final Set<ListEntry<?>> highlighted = new HashSet<>();
    private final DefaultListModel<ListItemWrapper> model = new DefaultListModel<>();
    private final JList<ListItemWrapper> list = new JList<>(model);
    private final JTextField filterField = new JTextField();
    private final HighlightingCellRenderer renderer = new HighlightingCellRenderer(this);

    LayoutPanelFactory(final List<? extends ListEntry<?>> items) {
        super(new BorderLayout(0, 5));
        if (items != null) {
            entries.addAll(items);
        }
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(renderer);
        filterField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(final DocumentEvent e) {
                applyFilter();
            }

            @Override
            public void removeUpdate(final DocumentEvent e) {
                applyFilter();
            }

            @Override
            public void changedUpdate(final DocumentEvent e) {
                applyFilter();
            }
        });
        add(filterField, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        applyFilter();
    }

    /** The icon shown with entries that have a note. */
    static Icon getHighlightIcon() {
        return Icons.NOTES.icon();
    }

    /** The colour the rows of highlighted entries are blended with. */
    static Color getHighlightBackground() {
        return ThemeManager.getInstance().getHighlightColor();
    }

    boolean isHighlighted(final ListEntry<?> entry) {
        return highlighted.contains(entry);
    }

    void setHighlighted(final ListEntry<?> entry, final boolean on) {
        if (on ? highlighted.add(entry) : highlighted.remove(entry)) {
            list.repaint();
        }
    }

    /** The entry of the selected row; null when none is selected. */
    ListEntry<?> getSelectedEntry() {
        final ListItemWrapper value = list.getSelectedValue();
        return value == null ? null : value.getEntry();
    }

    /** Lists the entries whose header contains the filter text, ignoring case. */
    private void applyFilter() {
        final String text = filterField.getText() == null ? "" : filterField.getText().trim().toLowerCase(Locale.ROOT);
        renderer.setFilterText(text);
        model.clear();
        for (ListEntry<?> entry : entries) {
            final String header = entry.getHeaderText();
            if (text.isEmpty() || (header != null && header.toLowerCase(Locale.ROOT).contains(text))) {
                model.addElement(new ListItemWrapper(entry));
            }
        }
    }
}
