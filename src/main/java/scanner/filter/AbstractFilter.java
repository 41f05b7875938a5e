package scanner.filter;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import scanner.AdvancedFilter;
import scanner.Columns;
import scanner.ConfigItem;
import scanner.DelayedAvailability;
import scanner.FilterData;
import scanner.FilterLike;
import scanner.ScanParameterResponse;
import scanner.ScanParametersContext;
import scanner.filter.ui.FilterComponent2;
import scanner.filter.ui.IFilterUI.FilterView;
import scanner.permission.ScannerAccessPermissions;

/**
 * A single scanner filter with its configuration data.
 */
public abstract class AbstractFilter implements DontObfuscate, Comparable<AbstractFilter>,
        FilterLike {

    /**
     * Get the unique ID for this filter.
     * 
     * @return unique ID
     */
    @Override
    public String getId() {
        return m_id;
    }

    /** The code the scan request knows this filter by: its id. */
    public String getCode() {
        return getId();
    }

    /**
     * Get the ref string value.
     * 
     * @return ref string
     */
    public String getRef() {
        return m_ref;
    }

    /**
     * Get the category to which this filter was assigned.
     * 
     * @return category name (or "General" if not set)
     */
    public String getCategory() {
        // Stays "General" unless the stored category is replaced.
        return m_category;
    }

    /**
     * Get the histogram value of this filter.
     * 
     * @return the histogram value.
     */
    public String getHistogram() {
        return m_histogram;
    }

    /** Removes this filter's values from the filter; same as removeMatching. */
    public void removeFrom(AdvancedFilter filter) {
        if (filter != null) {
            removeMatching(filter);
        }
    }

    /** The key the filter is known by: its id. */
    public String getKey() {
        return getId();
    }

    /** Whether the filter holds a value for one of this filter's fields. */
    public boolean isAppliedTo(AdvancedFilter filter) {
        if (filter == null) {
            return false;
        }
        for (FilterData data : filter.getFilterData()) {
            if (matchesField(data.getId()) && StringUtils.isNotEmpty(data.getValue())) {
                return true;
            }
        }
        return false;
    }

    /** Same as isAppliedTo. */
    public boolean isActiveFor(AdvancedFilter filter) {
        return isAppliedTo(filter);
    }

    /** The histogram parameter of the filter; null when the filter has no histogram. */
    public String getHistogramParameter() {
        return StringUtils.isEmpty(m_histogram) ? null : m_histogram;
    }

    /**
     * Check if this filter is marked as a Reuters filter.
     * 
     * @return true if the reuters value is "yes"
     */
    @Override
    public boolean isReuters() {
        // True only for the exact lowercase "yes". A null value, "Yes" or "true" all give false.
        return (m_reuters != null) && m_reuters.equals("yes");
    }

    /**
     * Get the vendor for this filter.
     * 
     * @return the vendor
     */
    public String getVendor() {
        return m_vendor;
    }

    /**
     * Check if the filter is restricted to real time scans.
     *
     * @return <code>true</code> if this filter is restricted to real time scans.
     */
    public boolean isRealTimeOnly() {
        // The flag is kept as a string and read through DelayedAvailability.isTrue, the same as
        // the nscan flag.
        return DelayedAvailability.isTrue(m_realTimeOnly);
    }

    /**
     * Get the abbreviation for the filter.
     * 
     * @return the abbrev
     */
    public String getAbbrev() {
        return m_abbrev;
    }

    /**
     * Gets the raw ID.
     * 
     * @return the raw ID
     * @see #getId()
     */
    public String getRawId() {
        return m_rawId;
    }

    /**
     * The columns for this filter.
     * 
     * @return the columns
     */
    public Columns getColumns() {
        return m_columns;
    }

    /**
     * Check if the filter represents a Standard Industrial Classification Code filter.
     *
     * @return <code>true</code> if this filter represents a Standard Industrial Classification Code filter.
     */
    public boolean isSic() {
        // Compares the filter ID, not the raw ID, with "SIC" exactly and case-sensitively.
        return StringUtils.areEqual(m_id, SIC_ID);
    }

    /**
     * Check if the filter has been loaded.
     * 
     * @return <code>true</code> if this filter is loaded.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Get the access string for the filter
     * 
     * @return the access
     */
    @Override
    public String getAccess() {
        return m_access;
    }

    /**
     * Check if the filter is restricted to nscan.
     *
     * @return <code>true</code> if this filter is restricted to nscan.
     */
    public boolean isNscanOnly() {
        return DelayedAvailability.isTrue(m_nscanOnly);
    }

    /** True for filters the server marks internal; those are listed only when all are selected. */
    public boolean isInternal() {
        return DelayedAvailability.isTrue(m_internal);
    }

    /** True unless the filter's access names features of which none is enabled. */
    public boolean isEnabled() {
        ScannerAccessPermissions access = getPermission();
        return access == null || access.hasEnabledFeature();
    }

    /**
     * Get the volatility string for the filter.
     * 
     * @return the volatility string.
     */
    public String getVolatilityUnits() {
        return m_volatilityUnits;
    }

    /**
     * Get the display name for the filter.
     * 
     * @return the display name.
     */
    public String getDisplayName() {
        return m_displayName;
    }

    /** The display name, followed by the display hint in brackets when asked and there is one. */
    public String getDisplayName(boolean withHint) {
        String hint = getDisplayHint();
        return withHint && hint != null && !hint.isEmpty() ? m_displayName + " (" + hint + ")" : m_displayName;
    }

    public ScannerAccessPermissions getAccessPermissions() {
        return getPermission();
    }

    public ScannerAccessPermissions getAccessPermission() {
        return getPermission();
    }

    /**
     * Get the display hint for the filter.
     *
     * @return the display hint.
     */
    public String getDisplayHint() {
        return m_displayHint;
    }

    /**
     * Check if it has weight sliders.
     * 
     * @return <code>true</code> if it has weight sliders.
     */
    public boolean hasWeightSliders() {
        // Depends only on whether a slider configuration object is present, not on what it
        // contains.
        return m_weightSliders != null;
    }

    /**
     * Get the weight sliders for the filter.
     *
     * @return the weight sliders.
     */
    public WeightSliderConfigurations getWeightSliders() {
        return m_weightSliders;
    }

    /**
     * Prepare the filter with the given parameters. The default implementation does nothing.
     *
     * @param parametersResponse the scanner parameters to use.
     */
    public void prepare(final ScanParameterResponse parametersResponse) {
    }

    /**
     * Finish the filter with the given parameters. The default implementation does nothing.
     * 
     * @param scanParameters the scanner parameters to use.
     */
    public void finish(final ScanParameterResponse scanParameters) {
    }

    /**
     * Get the config of this filter.
     * 
     * @return the config, or the empty config if none.
     */
    public ConfigItem getConfig() {
        // Never returns null, so callers can use the result without a check.
        return (m_config != null) ? m_config : ConfigItem.EMPTY;
    }

    /**
     * Get the filter min tws build.
     * 
     * @return the min TWS build.
     */
    public String getMinTwsBuild() {
        return m_minTwsBuild;
    }

    /**
     * Get the parameters context for this filter.
     *
     * @return the parameters context used by this filter.
     */
    public ScanParametersContext getParametersContext() {
        // Both getPermission and createPermission parse the access string against this context.
        return ScanParametersContext.notNull(parametersContext);
    }

    /**
     * Set the loaded flag.
     * 
     * @param loaded the new flag value.
     */
    @Override
    public void setLoaded(final boolean loaded) {
        this.loaded = loaded;
    }

    /** {@inheritDoc} */
    @Override
    public void setId(final String id) {
        m_id = id;
    }

    /** {@inheritDoc} */
    @Override
    public void setRawId(final String string) {
        m_rawId = string;
    }

    /** {@inheritDoc} */
    @Override
    public void setDisplayName(final String name) {
        m_displayName = name;
    }

    /** {@inheritDoc} */
    @Override
    public void setDisplayHint(final String hint) {
        m_displayHint = hint;
    }

    /**
     * Default constructor.
     */
    AbstractFilter() {
    }

    /**
     * Create a filter with the given ID.
     *
     * @param id the filter ID
     */
    AbstractFilter(final String id) {
        m_id = id;
    }

    /**
     * Set the current parameters context for this filter.
     *
     * @param context the parameters context.
     */
    public void setParametersContext(final ScanParametersContext context) {
        this.parametersContext = context;
    }

    /**
     * Format the given value as a string.
     * 
     * @param value the value to be formatted.
     * @return the string value.
     */
    public String format(final double value) {
        return StringUtils.format(value);
    }

    /**
     * Get the description for this filter.
     * 
     * @return <code>null</code> by default
     */
    public String getDescription() {
        return null;
    }

    /**
     * Create the UI view to be used for the current filter.
     * 
     * @param context the filter view.
     * @param defFilterFactory the container into which the filter UI element will be added.
     * @param advancedFilter filter to use in setting the value into this view.
     * @param currentContext the context for this view.
     * @return the filter UI component.
     */
    public abstract FilterComponent2 createView(FilterView context, FilterContainer defFilterFactory, AdvancedFilter advancedFilter, FilterContext currentContext);

    /**
     * Get the permission for this filter, parsing it on first use.
     *
     * @return the permission.
     */
    public synchronized ScannerAccessPermissions getPermission() {
        // Parsed once, under the object lock, with the flag false. Later changes to the access
        // string or the parameters context do not affect the cached value. If parse returns null,
        // the next call parses again.
        if (permission == null) {
            permission = ScannerAccessPermissions.parse(m_access, false, getParametersContext());
        }
        return permission;
    }

    /**
     * Create a new permission for this filter.
     *
     * @return the permission.
     */
    public ScannerAccessPermissions createPermission() {
        // Parses again on every call, with the flag true. The result is not cached and leaves the
        // permission cached by getPermission unchanged.
        return ScannerAccessPermissions.parse(m_access, true, getParametersContext());
    }

    /**
     * Apply the filter settings to the given advanced filter.
     * 
     * @param advancedFilter filter to apply filter values to.
     */
    public abstract void applyFilter(AdvancedFilter advancedFilter);

    /**
     * Apply the filter configuration.
     *
     * @param data filter configuration data.
     */
    public abstract void applyConfig(FilterVisitor data);

    /**
     * Check if the filter is editable.
     * 
     * @return <code>true</code> if editable.
     */
    public abstract boolean isEditable();

    /**
     * Check if the filter has at least one matching field from the given set of filter data.
     *
     * @param parameters the parameters to check.
     * @return <code>true</code> if filter has matching field.
     */
    public boolean hasMatchingField(final AdvancedFilter parameters) {
        // Stops at the first matching code. An empty data list gives false.
        for (FilterData item : parameters.getData()) {
            if (matchesField(item.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the filter matches the given field code.
     *
     * @param fieldCode the field code to match.
     * @return <code>true</code> if there is a match.
     */
    public abstract boolean matchesField(final String fieldCode);

    /**
     * Remove all matching items from the given parameters.
     *
     * @param parameters the parameters to remove elements from.
     */
    public void removeMatching(final AdvancedFilter parameters) {
        // Matches are collected first and removed afterwards, because removing from the list while
        // iterating it would throw ConcurrentModificationException.
        List<FilterData> toBeRemoved = new ArrayList<>();
        for (FilterData item : parameters.getData()) {
            if (matchesField(item.getCode())) {
                toBeRemoved.add(item);
            }
        }
        parameters.getData().removeAll(toBeRemoved);
    }

    /**
     * Get the count of the single column, or 0 if there is not exactly one column.
     * 
     * @return column count
     */
    public int getColumnCount() {
        // Positive only for exactly one column with a positive count. For example, one column with
        // count 5 gives 5, two columns give 0, and one column with count -1 gives 0.
        int rc = 0;
        if ((getColumns() != null) && (getColumns().size() == 1)) {
            if (getColumns().get(0).getCount() > 0) {
                rc = getColumns().get(0).getCount();
            }
        }
        return rc;
    }

    /**
     * Get the scan values of this filter.
     * 
     * @param parameterResponse the scanner providing the parameters.
     * @return the scan values.
     */
    public List<String> getScanValues(final ScanParameterResponse parameterResponse) {
        // Returns the details unchanged unless a subclass overrides this.
        return getDetails(parameterResponse);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbstractFilter)) {
            return false;
        }
        AbstractFilter other = (AbstractFilter) o;
        // Filters are equal by ID alone, so two filters with the same ID but different refs or
        // display names are equal.
        return StringUtils.areEqual(m_id, other.m_id);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return (m_id != null) ? m_id.hashCode() : 0;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("m_id [").append(m_id).append("]");
        sb.append(" m_ref[").append(m_ref).append(']');
        return sb.toString();
    }

    /** {@inheritDoc}
     * Natural ordering for abstract filters (based on ID)
     */
    @Override
    public int compareTo(final AbstractFilter o) {
        // Uses String ordering, which is case-sensitive ("Z" sorts before "a"), so sorting agrees
        // with equals on the ID. Both IDs must be non-null, or a NullPointerException is thrown.
        return getId().compareTo(o.getId());
    }

    /**
     * Get the display value of this filter for the given flag.
     *
     * @param value the flag.
     * @return the display value.
     */
    public abstract String formatValue(boolean value);

    /**
     * Get the details for the item.
     *
     * @param parameters the parameters to use.
     * @return the details for the item.
     */
    public abstract List<String> getDetails(ScanParameterResponse parameters);

    /** The fields this filter reads its values from; subclasses override this or collectFields. */
    public List<AbstractField> getFields(ScanParameterResponse parameters) {
        return collectFields(parameters);
    }

    /** The fields of this filter and of any filters it groups. */
    public List<AbstractField> collectFields(ScanParameterResponse parameters) {
        return getFields(parameters);
    }

    /** The name layouts list the filter by: its ID. */
    public String getName() {
        return getId();
    }

    /** The label shown for the filter: its display name. */
    public String getLabel() {
        return getDisplayName();
    }

    /** Marks the filter as chosen for the filter panel. */
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /** The filter parameter keys the filter writes: its details. */
    public List<String> getParameterKeys(final ScanParameterResponse parameters) {
        List<String> keys = getDetails(parameters);
        return keys == null ? new ArrayList<String>() : keys;
    }

    /** Category name used for the "General" category. */
    private static String DEFAULT_CATEGORY_NAME = "General";

    /** Whether the filter is chosen for the filter panel. */
    private transient boolean selected;

    /** The unique ID for this filter. */
    private String m_id;

    /** The ref string value. */
    private String m_ref;

    /** Category name assigned to this filter. */
    private String m_category = DEFAULT_CATEGORY_NAME;

    /** The histogram value associated with this filter. */
    private String m_histogram;

    /** Flag restricting the filter to real time scans. */
    private String m_realTimeOnly;

    /** Flag to identify Reuters filters. */
    private String m_reuters;

    /** The filter vendor string. */
    private String m_vendor;

    /** The abbreviation for this filter. */
    private String m_abbrev;

    /** The filter access string. */
    private String m_access;

    /** The columns supported by the filter. */
    private Columns m_columns;

    /** Flag to indicate whether the filter is restricted to nscan. */
    private String m_nscanOnly;

    private String m_internal;

    /** The volatility units string. */
    private String m_volatilityUnits;

    /** The display name. */
    private String m_displayName;

    /** The display hint. */
    private String m_displayHint;

    /** Weight sliders configuration (if it supports weight sliders feature). */
    private WeightSliderConfigurations m_weightSliders;

    /** The config for this filter. */
    private ConfigItem m_config;

    /** The minimum TWS build. */
    private String m_minTwsBuild;

    /** The raw filter id. */
    private String m_rawId;

    /** Flag to indicate if the filter has been loaded. */
    private transient boolean loaded;

    /** The permission for this item. */
    private transient ScannerAccessPermissions permission;

    /** The scan parameters context. */
    private transient ScanParametersContext parametersContext;

    /** The sic (standard industry classification) id. */
    private static final String SIC_ID = "SIC";
}
