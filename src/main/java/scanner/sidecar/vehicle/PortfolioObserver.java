package scanner.sidecar.vehicle;

import javax.swing.JLabel;

import scanner.AdvancedFilter;
import scanner.filter.AbstractFilter;
import scanner.filter.RangeFilter;
import scanner.filter.SimpleFilter;

/**
 * Builds the filter panel that fits the filter of a panel context: a range panel for range
 * filters, a single-input panel for simple filters. Filters the sidecar has no inputs for (e.g.
 * combined filters) get a read-only panel naming the filter and its current setting.
 */
class PortfolioObserver {

    private final PanelContext context;

    PortfolioObserver(PanelContext context) {
        this.context = context;
    }

    AbstractFilterPanel createPanel() {
        AbstractFilter filter = context.getFilter();
        if (filter instanceof RangeFilter) {
            return new RangeFilterPanel(context);
        }
        if (filter instanceof SimpleFilter) {
            return new SimpleFilterPanel(context);
        }
        return new ReadOnlyFilterPanel(context);
    }

    /** Shows a filter the sidecar cannot edit: its label and its current setting. */
    static final class ReadOnlyFilterPanel extends AbstractFilterPanel {
        private final JLabel label = new JLabel();

        ReadOnlyFilterPanel(PanelContext context) {
            super(context);
            setOpaque(false);
            context.decorateLabel(label);
            add(label);
            showFilter();
        }

        private void showFilter() {
            AbstractFilter filter = getFilter();
            if (filter == null) {
                label.setText("");
                return;
            }
            String name = FilterUiFactory.getFilterLabel(filter);
            label.setText(name == null ? "" : name);
            label.setToolTipText(filter.formatValue(true));
        }

        @Override
        public void setFilterValue(AdvancedFilter advancedFilter) {
            showFilter();
        }

        @Override
        public void setFilterEnabled(boolean filterEnabled) {
            label.setEnabled(filterEnabled);
        }
    }
}
