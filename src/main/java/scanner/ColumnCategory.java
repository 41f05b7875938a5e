package scanner;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import scanner.filter.FilterContainer;

import trader.action.WindowAction;
import trader.common.tag.Tags;

/**
 * The action on the title of a section of a filter search panel: clears the values of the
 * section's filters.
 */
class ColumnCategory extends WindowAction {

    private final FilterSearchPanel owner;
    private final List<FilterContainer> panels = new ArrayList<>();

    ColumnCategory(FilterSearchPanel owner) {
        super(Tags.CLEAR.text());
        this.owner = owner;
    }

    /** Adds a filter panel of the section. */
    void addFilterPanel(FilterContainer panel) {
        panels.add(panel);
    }

    @Override
    public void perform(ActionEvent e) {
        for (FilterContainer panel : panels) {
            ScanConfig config = panel.getScannerContext().getScanConfig();
            if (config != null && config.getAdvancedFilter() != null) {
                config.getAdvancedFilter().clear();
            }
            panel.refreshLayout();
        }
        owner.revalidate();
        owner.repaint();
    }
}
