package scanner.filter;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import scanner.AdvancedFilter;
import scanner.ScanConfig;
import scanner.ScannerContext;
import scanner.filter.ui.AbstractRangeFilterUI;
import scanner.filter.ui.ExtendedFilterComponent;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.FilterEditor;
import scanner.filter.ui.FilterRowComponent;
import scanner.filter.ui.IFilterUI;
import scanner.permission.ScanRequest;

import trader.common.ValidationException;

/**
 * The panel laying out the filter inputs of a scanner on a grid, one row per filter. The filter
 * it edits is the advanced filter of the scanner's settings; apply writes the inputs back there.
 */
public class FilterContainer extends JPanel {
    /** Insets of the cells of a filter row. */
    public static final Insets ROW_INSETS = new Insets(2, 2, 2, 2);

    /** Property fired when the filter of the panel changes. */
    public static final String FILTER_PROPERTY = "filter";

    protected Insets rowInsets = ROW_INSETS;

    private final IFilterUI.FilterView view;
    private final ScannerContext scannerContext;
    private final FilterContext state = new PanelState();

    /** The input built for each filter shown, in row order. */
    private final Map<AbstractFilter, FilterComponent2> filterMap = new LinkedHashMap<>();
    /** The rows placed for each filter, so a filter can be removed again. */
    private final Map<AbstractFilter, FilterRow> rows = new LinkedHashMap<>();
    /** Inputs registered by composite filters, applied along with the rows. */
    private final Map<FilterComponent2, AdvancedFilter> registered = new LinkedHashMap<>();
    private final List<AbstractRangeFilterUI> ranges = new ArrayList<>();
    private final List<Component> fields = new ArrayList<>();
    /** The field component each filter built, so removing the filter takes it off the panel. */
    private final Map<AbstractFilter, Component> filterComponents = new LinkedHashMap<>();

    private FilterList filterList;
    private FilterList shownFilters;
    private AdvancedFilter builtFilter;
    private int row;
    private boolean initialized;
    private boolean disposed;
    private boolean filterEnabled = true;
    private boolean extended;

    public FilterContainer(ScannerContext context) {
        this(IFilterUI.FilterView.STANDARD, context);
    }

    public FilterContainer(IFilterUI.FilterView view, ScannerContext context) {
        super(new GridBagLayout());
        this.view = view;
        this.scannerContext = context;
    }

    public ScannerContext getScannerContext() {
        return scannerContext;
    }

    /** The scanner whose filter the panel edits; same as getScannerContext. */
    public ScannerContext getScanner() {
        return scannerContext;
    }

    /** The filter the panel's inputs were set from: the advanced filter of the scan settings, empty without one. */
    public AdvancedFilter getScanData() {
        ScanConfig config = getFilterModel();
        AdvancedFilter filter = config == null ? null : config.getAdvancedFilter();
        return filter != null ? filter : new AdvancedFilter();
    }

    /** The layout choices of the panel's rows; same as getLayoutOptions. */
    public Options getSettings() {
        return getLayoutOptions();
    }

    /** The scanner whose filter the panel edits. */
    public ScannerContext getOwner() {
        return scannerContext;
    }

    /** The kind of panel the inputs are built for. */
    public IFilterUI.FilterView getView() {
        return view;
    }

    public boolean isSearchView() {
        return view == IFilterUI.FilterView.SEARCH;
    }

    /** The search view is compact: labels sit inside the value text and rows are packed. */
    public boolean isCompact() {
        return isSearchView();
    }

    public boolean isInlineLabels() {
        return isCompact();
    }

    /** Percent inputs of range filters are shown on the full panel only. */
    public boolean isPercentEnabled() {
        return !isCompact();
    }

    public boolean useRowInsets() {
        return !isCompact();
    }

    /** How the rows of this panel are laid out and what buttons they carry. */
    public Options getLayoutOptions() {
        return new Options(scannerContext != null && scannerContext.isModernTheme(), !isCompact());
    }

    public Options getOptions() {
        return getLayoutOptions();
    }

    /** Layout choices of the rows: modern spacing with the modern theme, delete/clear buttons on the full panel. */
    public static final class Options {
        private final boolean modernSpacing;
        private final boolean deleteOrClear;

        Options(boolean modernSpacing, boolean deleteOrClear) {
            this.modernSpacing = modernSpacing;
            this.deleteOrClear = deleteOrClear;
        }

        public boolean useModernSpacing() {
            return modernSpacing;
        }

        public boolean addDeleteOrClear() {
            return deleteOrClear;
        }

        /** The full panel offers every range mode; the compact one always shows both bounds. */
        public boolean useStandardComponent() {
            return deleteOrClear;
        }
    }

    /** Whether the panel holds components of the extended section. */
    public boolean isExtended() {
        return extended;
    }

    /** Marks the extended section begun by the component, if it is one; true if it began here. */
    public boolean updateExtended(Component component) {
        if (extended || !(component instanceof ExtendedFilterComponent)) {
            return false;
        }
        extended = true;
        return true;
    }

    /** Ends the extended section once no component of it is left. */
    public void refreshExtended() {
        boolean any = false;
        for (Component component : getComponents()) {
            any |= component instanceof ExtendedFilterComponent;
        }
        extended = any;
        relayout();
    }

    /** The scan settings the panel's inputs apply to; null without a scanner. */
    public ScanConfig getFilterModel() {
        return scannerContext == null ? null : scannerContext.getScanConfig();
    }

    /**
     * Registers the type combo of a filter row. The full panel keeps each row's type choice on
     * its own, so there is nothing to link here; the search panel links combos of one type.
     */
    public void registerTypeCombo(String tagRange, RendererTooltipGenerator tooltipGenerator, DividendsSplitsKey combo) {
    }

    public FilterContext getState() {
        return state;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** True while the filter is still the one the rows were built from. */
    public boolean isInitialState() {
        AdvancedFilter current = state.getFilter();
        return builtFilter == null ? current == null || current.getDataCount() == 0 : builtFilter.equals(current);
    }

    // grid rows

    public int getRow() {
        return row;
    }

    /** Takes the current row and moves on to the next. */
    public int nextRow() {
        return row++;
    }

    public int getNextRow() {
        return nextRow();
    }

    public void advanceRow() {
        row++;
    }

    public void relayout() {
        revalidate();
        repaint();
    }

    public void refreshLayout() {
        relayout();
    }

    public void refresh() {
        refreshExtended();
        relayout();
    }

    // filters

    public void setFilterList(FilterList filterList) {
        this.filterList = filterList;
    }

    /** Sets the filters available and those shown, and builds the rows of the shown ones. */
    public void setFilters(FilterList available, FilterList shown) {
        this.filterList = available;
        this.shownFilters = shown;
        rebuild(true);
    }

    public int getFilterCount() {
        return filterMap.size();
    }

    public void rebuild() {
        rebuild(false);
    }

    protected void rebuild(boolean force) {
        resetFilters();
        FilterList list = shownFilters != null ? shownFilters : filterList;
        if (list != null) {
            buildFilters(list, state.getFilter(), true, force, true);
        }
        initialized = true;
        relayout();
    }

    /** Builds a row for each filter of the list, set from the given filter. */
    protected void buildFilters(FilterList filterList, AdvancedFilter advancedFilter, boolean configurable, boolean force, boolean addButton) {
        AdvancedFilter values = advancedFilter == null ? new AdvancedFilter() : advancedFilter;
        builtFilter = values.copy();
        for (AbstractFilter filter : filterList) {
            if (!force && filterMap.containsKey(filter)) {
                continue;
            }
            FilterComponent2 component = filter.createView(view, this, values, state);
            filterMap.put(filter, component);
            if (component instanceof FilterEditor) {
                rows.put(filter, createRow((FilterEditor) component, values, state));
            }
            else if (component != null && component.getComponent() != null) {
                rows.put(filter, new FilterRow(this, filter, component.getComponent()));
                updateExtended(component.getComponent());
            }
        }
    }

    /** Places the row of an editor and sets it up from the filter. */
    protected FilterRow createRow(FilterEditor editor, AdvancedFilter advancedFilter, FilterContext filterContext) {
        FilterRow filterRow = new FilterRow(this, editor.getFilter());
        editor.setup(filterRow, advancedFilter, filterContext);
        return filterRow;
    }

    void removeFilter(AbstractFilter filter) {
        FilterComponent2 component = filterMap.remove(filter);
        registered.remove(component);
        ranges.remove(component);
        FilterRow filterRow = rows.remove(filter);
        if (filterRow != null) {
            filterRow.removeAll();
        }
        Component field = filterComponents.remove(filter);
        if (field != null && field.getParent() == this) {
            remove(field);
        }
        refresh();
    }

    protected void resetFilters() {
        filterMap.clear();
        rows.clear();
        registered.clear();
        filterComponents.clear();
        ranges.clear();
        fields.clear();
        removeAll();
        row = 0;
    }

    /** Refreshes the rows in place: sets each input again from the panel's filter. */
    public void refreshRows() {
        AdvancedFilter filter = state.getFilter();
        for (FilterComponent2 component : inputs()) {
            if (filter != null) {
                component.loadValue(filter);
            }
        }
        relayout();
    }

    /** Takes every row off the panel; attachState builds them again. */
    public void clearRows() {
        clear();
    }

    /** Builds the rows of the shown filters again from the filter the state holds. */
    public void attachState(FilterContext filterContext) {
        FilterList list = shownFilters != null ? shownFilters : filterList;
        if (list != null) {
            AdvancedFilter filter = filterContext == null ? null : filterContext.getFilter();
            buildFilters(list, filter, true, true, true);
        }
        initialized = true;
        relayout();
    }

    /** Removes every row. */
    public void clear() {
        resetFilters();
        relayout();
    }

    public void dispose() {
        resetFilters();
        disposed = true;
    }

    /** Writes each value picked in the combo of the filter into the panel's filter. */
    public void bindCombo(String filterId, ComboField comboField, ComboSelector selector) {
        selector.addActionListener(e -> {
            Object item = selector.getSelectedItem();
            String value = item instanceof ComboValue ? ((ComboValue) item).getValue() : null;
            AdvancedFilter filter = state.getAdvancedFilter();
            if (filter.setValue(comboField.getCode(), value)) {
                state.applyFilter(filter, false);
            }
        });
    }

    /** Records the component the field of a filter built. */
    public void addFilterComponent(AbstractFilter filter, Component component) {
        if (component == null) {
            filterComponents.remove(filter);
        }
        else {
            filterComponents.put(filter, component);
        }
    }

    public void registerField(Component field) {
        fields.add(field);
    }

    /** Adds an input built outside the rows; apply writes it into the filter too. */
    public void register(FilterComponent2 component, AdvancedFilter filter, FilterContext context) {
        registered.put(component, filter);
    }

    /** Takes a row that rebuilds its own inputs; it is applied as the input of its filter. */
    public void register(FilterRowComponent row) {
        row.attach(this);
    }

    public void addRange(AbstractRangeFilterUI range) {
        ranges.add(range);
    }

    /** Validates the ranges and inputs; false if one of them holds a bad value. */
    public boolean checkFilters() {
        try {
            validateInputs();
            return true;
        }
        catch (ValidationException e) {
            return false;
        }
    }

    private void validateInputs() throws ValidationException {
        for (AbstractRangeFilterUI range : ranges) {
            range.validate();
        }
        for (FilterComponent2 component : inputs()) {
            component.validate();
        }
    }

    private List<FilterComponent2> inputs() {
        List<FilterComponent2> list = new ArrayList<>();
        for (FilterComponent2 component : filterMap.values()) {
            if (component != null) {
                list.add(component);
            }
        }
        list.addAll(registered.keySet());
        return list;
    }

    /** Writes the inputs into the scanner's filter; the first bad value stops it. */
    public void apply() throws ValidationException {
        validateInputs();
        AdvancedFilter filter = state.getAdvancedFilter();
        for (FilterComponent2 component : inputs()) {
            component.applyFilter(filter);
        }
        state.applyFilter(filter, false);
    }

    /** Applies the inputs of every row, as the apply button of a row does. */
    public void applyFilters() throws ValidationException {
        apply();
    }

    /** The input built for each filter shown, keyed by filter. */
    public Map<AbstractFilter, FilterComponent2> getFilterViews() {
        return filterMap;
    }

    /** Opens the full filter panel of the scanner in a window of its own, showing the same filters. */
    public void openView() {
        FilterContainer full = new FilterContainer(IFilterUI.FilterView.STANDARD, scannerContext);
        if (scannerContext != null) {
            scannerContext.register(full);
        }
        full.setFilters(filterList, shownFilters);
        javax.swing.JDialog dialog = new javax.swing.JDialog(javax.swing.SwingUtilities.getWindowAncestor(this));
        dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                full.dispose();
            }
        });
        dialog.add(new javax.swing.JScrollPane(full));
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    // access for the filter hosts

    static boolean isActive(FilterContainer container) {
        return !container.disposed;
    }

    /** Records whether the panel's filter is enabled. */
    static void setStateValue(FilterContainer container, boolean enabled) {
        boolean old = container.filterEnabled;
        container.filterEnabled = enabled;
        container.firePropertyChange("filterEnabled", old, enabled);
    }

    /** The scanner whose filter the panel edits. */
    static ScannerContext getScanner(FilterContainer container) {
        return container.scannerContext;
    }

    static void notifyChanged(FilterContainer container) {
        container.firePropertyChange(FILTER_PROPERTY, null, container.state.getFilter());
    }

    static Map<AbstractFilter, FilterComponent2> getFilterMap(FilterContainer container) {
        return container.filterMap;
    }

    /** The panel's filter lives in the scan settings of its scanner. */
    private final class PanelState implements FilterContext {
        @Override
        public AdvancedFilter getFilter() {
            ScanConfig config = scannerContext == null ? null : scannerContext.getScanConfig();
            return config == null ? null : config.getAdvancedFilter();
        }

        @Override
        public void applyFilter(AdvancedFilter filter, boolean refresh) {
            ScanConfig config = scannerContext == null ? null : scannerContext.getScanConfig();
            if (config != null) {
                config.setAdvancedFilter(filter);
            }
            if (refresh) {
                rebuild(true);
            }
            notifyChanged(FilterContainer.this);
        }

        @Override
        public ScanRequest getPermission() {
            return ScanRequest.create(null, scannerContext == null ? null : scannerContext.getScanType());
        }

        @Override
        public AbstractFilter findFilterFor(FilterComponent2 component) {
            for (Map.Entry<AbstractFilter, FilterComponent2> entry : filterMap.entrySet()) {
                if (entry.getValue() == component) {
                    return entry.getKey();
                }
            }
            return null;
        }
    }
}
