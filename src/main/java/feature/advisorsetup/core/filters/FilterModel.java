package feature.advisorsetup.core.filters;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ji18n.Language;

/**
 * Edits the risk filters of a group, profile or model: one filter name per line, in the order
 * they apply.
 */
public class FilterModel extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final int ROWS = 4;

    private final JLabel title = new JLabel(Language.getString("Risk_Filters"));
    private final JTextArea text = new JTextArea(ROWS, 20);

    public FilterModel() {
        super(new BorderLayout(0, 4));
        add(title, BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
    }

    /** The filter names entered, in order; blank lines are left out. */
    public List<String> getFilters() {
        List<String> filters = new ArrayList<>();
        for (String line : text.getText().split("\n")) {
            String name = line.trim();
            if (!name.isEmpty()) {
                filters.add(name);
            }
        }
        return filters;
    }

    /** Shows the filter names, one per line; null shows none. */
    public void setFilters(List<String> filters) {
        text.setText(filters == null ? "" : String.join("\n", filters));
        text.setCaretPosition(0);
    }

    /** The filters entered, as a selection. */
    public FilterSelection getSelection() {
        return new FilterSelection(getFilters());
    }

    /** Shows the filters of the selection; null shows none. */
    public void setSelection(FilterSelection selection) {
        setFilters(selection == null ? null : selection.getFilters());
    }

    /** Whether the filter names may be changed. */
    public void setEditable(boolean editable) {
        text.setEditable(editable);
    }

    /** Whether the filter list takes input at all. */
    public void setFiltersEnabled(boolean enabled) {
        text.setEnabled(enabled);
        title.setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setFiltersEnabled(enabled);
    }

    /** Uses the font for the title and the filter names. */
    public void applyFont(Font font) {
        title.setFont(font);
        text.setFont(font);
    }
}
