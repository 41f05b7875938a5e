package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;

import scanner.AdvancedFilter;

/**
 * Applies the values of a column filter panel to the template of a scanner context: the
 * template's filter gets the panel's field values, and the context is refreshed.
 */
public class FilterManager {
    private final ScannerContext context;

    public FilterManager(ScannerContext context) {
        this.context = context;
    }

    /** Writes the panel's values into the template's filter and refreshes the context. */
    public void apply(ColumnFilterPanel panel) {
        AbstractTemplate template = context.getTemplate();
        AdvancedFilter current = template.getFilter() == null ? new AdvancedFilter() : template.getFilter();
        template.setFilter(panel.copyWithValues(current));
        context.refresh();
    }
}
