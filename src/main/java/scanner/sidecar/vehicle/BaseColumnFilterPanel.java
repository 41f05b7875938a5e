package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import jclient.GridFactory;

import jutils.ColorPalette;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.Column;
import scanner.filter.AbstractField;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.SimpleFilter;
import scanner.histogram.HistogramSource;

/**
 * Base of the panels that edit the filter of one scanner column: it knows which bounds the
 * filter has, writes field values into a filter, formats bound values, and configures the
 * histogram drawn below the inputs. It also keeps whether the panel's filter is applied and
 * whether the panel is the active one of its header.
 */
@SuppressWarnings("serial")
public abstract class BaseColumnFilterPanel extends JPanel {

    /** Suffix of the single-value filters that set a lower bound, e.g. "Price Above". */
    private static final String ABOVE = "Above";
    /** Suffix of the single-value filters that set an upper bound, e.g. "Price Below". */
    private static final String BELOW = "Below";

    private boolean stale;
    private boolean applied;
    private boolean active;
    private boolean changed;

    public abstract AbstractFilter getFilter();

    public abstract Column getColumn();

    /** The filter of the scanner parameters that matches the column. */
    public abstract AbstractFilter getMatchingFilter();

    /** A working copy of the filter the panel's edits go to. */
    protected abstract AdvancedFilter createAdvancedFilter();

    /** The histogram below the inputs; null when the filter has none. */
    protected abstract HistogramPanel getHistogramPanel();

    protected abstract double getLowerBound();

    protected abstract double getUpperBound();

    protected abstract FilterContext getFilterModel();

    protected abstract ScannerContext getContext();

    protected abstract HistogramSource getHistogramModel();

    public abstract int getPreferredWidth();

    public abstract int getPreferredHeight();

    /** Formats the values shown by the panel. */
    public abstract ValueDisplay getFilterUi();

    /** Shows the values the filter holds. */
    public abstract void setFilter(AdvancedFilter filter);

    /** Whether one of the panel's fields holds a value. */
    public abstract boolean hasFieldValue();

    /** Removes the listeners the panel registered. */
    public abstract void destroy();

    /** Range filters set both bounds; a single-value filter sets the lower bound when it is an "Above" filter. */
    protected boolean isLowerBoundSet() {
        AbstractFilter filter = getFilter();
        return filter instanceof RangeFilter || endsWith(filter, ABOVE);
    }

    /** Range filters set both bounds; a single-value filter sets the upper bound when it is a "Below" filter. */
    protected boolean isUpperBoundSet() {
        AbstractFilter filter = getFilter();
        return filter instanceof RangeFilter || endsWith(filter, BELOW);
    }

    private static boolean endsWith(AbstractFilter filter, String suffix) {
        if (!(filter instanceof SimpleFilter)) {
            return false;
        }
        SimpleFilter simple = (SimpleFilter) filter;
        String name = simple.getField() != null ? simple.getField().getDisplayName() : null;
        if (StringUtils.isEmpty(name)) {
            name = filter.getDisplayName();
        }
        if (StringUtils.isEmpty(name)) {
            name = filter.getCode();
        }
        return name != null && name.trim().toLowerCase().endsWith(suffix.toLowerCase());
    }

    /** Whether the field's input shows a value; false for no field. */
    protected boolean isFieldPresent(AbstractField field) {
        if (field == null) {
            return false;
        }
        Component component = field.getComponent();
        if (component instanceof JTextComponent) {
            return StringUtils.isNotEmpty(((JTextComponent) component).getText().trim());
        }
        return false;
    }

    /** Writes the value of the field into the filter; a null value removes the field from it. */
    protected void updateFilterModel(AdvancedFilter filter, AbstractField field, String value) {
        if (filter == null || field == null || StringUtils.isEmpty(field.getCode())) {
            return;
        }
        if (value == null) {
            filter.removeValue(field.getCode());
        }
        else {
            filter.setParameter(field.getCode(), value);
        }
    }

    /** The bound as the panel shows it; empty for an open or unknown bound. */
    protected String getFilterValue(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value) || Math.abs(value) >= Double.MAX_VALUE) {
            return "";
        }
        String text = getFilterUi().format(value);
        return text == null ? "" : text;
    }

    /** Marks the shown values as outdated, e.g. after the display units changed. */
    public void setStale(boolean stale) {
        this.stale = stale;
    }

    public boolean isStale() {
        return stale;
    }

    /** Whether the panel's filter is applied to the scan. */
    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    /** Whether the panel is the one shown for its column's header. */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Whether the panel's fields hold a filter to apply. */
    public boolean hasFilters() {
        return hasFieldValue();
    }

    /** Shows the values the filter holds; same as setFilter. */
    public void load(AdvancedFilter filter) {
        setFilter(filter);
    }

    /** A copy of the filter without the values of this panel's fields. */
    public AdvancedFilter excludeFrom(AdvancedFilter filter) {
        AdvancedFilter result = filter == null ? new AdvancedFilter() : filter.copy();
        AbstractFilter own = getFilter();
        if (own instanceof RangeFilter) {
            updateFilterModel(result, ((RangeFilter) own).getField(), null);
            updateFilterModel(result, ((RangeFilter) own).getUpperField(), null);
        }
        else if (own instanceof SimpleFilter) {
            updateFilterModel(result, ((SimpleFilter) own).getField(), null);
        }
        return result;
    }

    // histogram configuration

    public IHistogramPlot.HistogramType getGridType() {
        return IHistogramPlot.HistogramType.LINEAR;
    }

    /** The histogram parameter of the filter. */
    public String getGridSource() {
        return getFilter().getHistogramParameter();
    }

    public Color getGridStyle() {
        return ColorPalette.BLUE;
    }

    /** A range filter marks both bounds on the grid; a single-value filter only its range. */
    public int getGridOptions() {
        return getFilter() instanceof RangeFilter ? GridFactory.SHOW_RANGE | GridFactory.SHOW_BOUNDS : GridFactory.SHOW_RANGE;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** Whether the user moved the range on the histogram. */
    public boolean isChanged() {
        return changed;
    }

    /**
     * The configuration of the histogram below the panel: as wide as the panel prefers to be and
     * as high as its preferred height, with the panel's grid settings.
     */
    static HistogramConfig histogramConfigOf(BaseColumnFilterPanel panel) {
        return new HistogramConfig() {
            @Override
            public int getWidth() {
                return panel.getPreferredWidth();
            }

            @Override
            public int getHeight() {
                return panel.getPreferredHeight();
            }

            @Override
            public IHistogramPlot.HistogramType getGridType() {
                return panel.getGridType();
            }

            @Override
            public String getGridSource() {
                return panel.getGridSource();
            }

            @Override
            public Color getGridStyle() {
                return panel.getGridStyle();
            }

            @Override
            public int getGridOptions() {
                return panel.getGridOptions();
            }

            @Override
            public void setChanged(boolean changed) {
                panel.setChanged(changed);
            }
        };
    }
}
