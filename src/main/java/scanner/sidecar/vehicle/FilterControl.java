package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import trader.common.qfilter.QuickFilterPanel;

/**
 * A list of names with a quick filter above it: typing in the search field shows only the names
 * that contain the text; the clear button empties the field and the refresh button reloads the
 * names from their source.
 */
class FilterControl extends JPanel {
    private final Supplier<List<String>> source;
    private final JTextField searchField = new JTextField(12);
    private final DefaultListModel<String> shown = new DefaultListModel<>();
    private final JList<String> list = new JList<>(shown);
    private final List<String> names = new ArrayList<>();
    private String filter = "";

    FilterControl(Supplier<List<String>> source) {
        super(new BorderLayout(2, 2));
        this.source = source;
        QuickFilterPanel filterPanel = new QuickFilterPanel(searchField);
        filterPanel.setSearchOnChange(true);
        filterPanel.setSearchListener(new QFilterChangeHandler(this));
        filterPanel.setClearListener(new QFilterChangeHandler(this));

        JButton clear = new JButton("Clear");
        clear.addActionListener(new ClearTextListener(this));
        JButton reload = new JButton("Refresh");
        reload.addActionListener(new RefreshListener(this));
        JPanel buttons = new JPanel(new BorderLayout(2, 0));
        buttons.add(clear, BorderLayout.WEST);
        buttons.add(reload, BorderLayout.EAST);

        JPanel top = new JPanel(new BorderLayout(2, 0));
        top.add(filterPanel, BorderLayout.CENTER);
        top.add(buttons, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        refresh();
    }

    JTextField getSearchField() {
        return searchField;
    }

    JList<String> getList() {
        return list;
    }

    /** Shows only the names containing the filter text, ignoring case; empty shows all. */
    void onFilterChanged(String filterText) {
        filter = filterText == null ? "" : filterText.trim().toLowerCase(Locale.ROOT);
        applyFilter();
    }

    /** Reloads the names from the source and applies the current filter. */
    void refresh() {
        names.clear();
        List<String> loaded = source.get();
        if (loaded != null) {
            names.addAll(loaded);
        }
        applyFilter();
    }

    private void applyFilter() {
        List<String> selected = list.getSelectedValuesList();
        shown.clear();
        for (String name : names) {
            if (filter.isEmpty() || name.toLowerCase(Locale.ROOT).contains(filter)) {
                shown.addElement(name);
            }
        }
        for (String name : selected) {
            int index = shown.indexOf(name);
            if (index >= 0) {
                list.addSelectionInterval(index, index);
            }
        }
    }
}
