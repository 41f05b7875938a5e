package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;

import scanner.AdvancedFilter;
import scanner.ScanType;
import scanner.permission.ScanRequest;

import scanner.filter.FilterContext;

/**
 * The filter context of a column filter panel: its inputs read the template's filter and write
 * their edits back to the template, which tells its listeners of the change.
 */
class TemplateFilterContext implements FilterContext {
    final ColumnFilterPanel panel;

    TemplateFilterContext(ColumnFilterPanel panel) {
        this.panel = panel;
    }

    private AbstractTemplate template() {
        return panel.getContext().getTemplate();
    }

    /** The template's filter; an empty one when the template has none yet. */
    @Override
    public AdvancedFilter getFilter() {
        AdvancedFilter filter = template().getFilter();
        return filter == null ? new AdvancedFilter() : filter;
    }

    /** Stores the filter in the template; a refresh also rebuilds the scanner's columns. */
    @Override
    public void applyFilter(AdvancedFilter filter, boolean refresh) {
        template().setFilter(filter == null ? new AdvancedFilter() : filter);
        if (refresh) {
            panel.getContext().refresh();
        }
    }

    /** The scan the template runs, for the permission checks of the inputs. */
    @Override
    public ScanRequest getPermission() {
        AbstractTemplate template = template();
        ScanType scanType = template instanceof SidecarScannerTemplate ? ((SidecarScannerTemplate) template).getScanType() : null;
        return ScanRequest.create(null, scanType);
    }
}
