/*
 * Filter toggle whose isActive always returns false, whatever panel and dialog it holds.
 */
package scanner.sidecar.vehicle;

import scanner.filter.Toggle;

class FalseFilterPredicate implements Toggle {
    final FilterDialog FilterDialog;
    final FilterPanel FilterPanel;

    FalseFilterPredicate(FilterPanel aFilterPanel, FilterDialog aFilterDialog) {
        FilterPanel = aFilterPanel;
        FilterDialog = aFilterDialog;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
