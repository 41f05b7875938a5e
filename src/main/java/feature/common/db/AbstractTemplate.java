package feature.common.db;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import veldaren.sidecar.ITemplate;

import jutils.ArString;
import jutils.StringUtils;

import scanner.AdvancedFilter;
import scanner.Column;
import scanner.Columns;
import scanner.filter.FilterContext;
import scanner.permission.ScanRequest;
import scanner.sidecar.vehicle.ItemSelectionListener;
import scanner.sidecar.vehicle.TemplateChangeInfo;

public abstract class AbstractTemplate implements ITemplate {
    /**
     * With the StateNotifier flag off, isActive treats a template with this id as inactive.
     */
    public static final int NO_ID = -1;
    public static final String MODIFIER_TAG = "mod";
    private Integer m_id;
    private String m_name;
    private String m_description;
    private AdvancedFilter m_filter;
    private Column m_chartColumn;
    private boolean m_modified;
    private String m_instrumentCode;
    private ArString m_locations = new ArString();
    private Columns m_lineChartColumns;
    /** Told of each change of the template; not copied with it. */
    private final transient List<ItemSelectionListener> m_listeners = new CopyOnWriteArrayList<ItemSelectionListener>();

    public void setId(Integer id) {
        m_id = id;
    }

    @Override
    public void setName(String value) {
        m_name = value;
    }

    public void setFilter(AdvancedFilter filter) {
        m_filter = filter;
    }

    @Override
    public void setDescription(String value) {
        m_description = value;
    }

    public abstract void setVisibleColumns(Columns columns);

    /** Replaces the columns the template shows; same as setVisibleColumns. */
    public void setColumns(Columns columns) {
        setVisibleColumns(columns);
    }

    /** The column the template charts; null when it charts none. */
    public Column getChartColumn() {
        return m_chartColumn;
    }

    public void setChartColumn(Column column) {
        m_chartColumn = column;
    }

    /** Whether the template has changes not saved yet. */
    public boolean isModified() {
        return m_modified;
    }

    public void setModified(boolean modified) {
        m_modified = modified;
    }

    public abstract void setSortColumn(Column column);

    public abstract void setGroupColumns(Columns columns);

    @Override
    public abstract void setActive(boolean b);

    public Integer getId() {
        return m_id;
    }

    @Override
    public String getName() {
        return m_name;
    }

    public AdvancedFilter getFilter() {
        return m_filter;
    }

    public String getDescription() {
        return m_description;
    }

    public abstract Columns getColumns();

    public abstract Column getKeyColumn();

    public abstract Columns getFilterColumns();

    public abstract Columns getSortColumns();

    public abstract boolean isReadOnly();

    public abstract ArString getLabels();

    public abstract ArString getHeaders();

    /**
     * With the flag on, the template is active only for an odd id, for example 3 but not 4. A null
     * id then fails on unboxing. With the flag off, a null id and NO_ID are inactive.
     */
    @Override
    public boolean isActive() {
        boolean enabled = StateNotifier.getEnabled();
        if (!enabled && m_id == null) {
            return false;
        }
        if (enabled) {
            return (m_id & 1) != 0;
        }
        return m_id != NO_ID;
    }

    public boolean isTransient() {
        return false;
    }

    /** Whether the template may be changed; read-only templates may not. */
    public boolean isEditable() {
        return !isReadOnly();
    }

    /** Registers a listener told of each change of the template. */
    public void addListener(ItemSelectionListener listener) {
        if (listener != null && !m_listeners.contains(listener)) {
            m_listeners.add(listener);
        }
    }

    public void removeListener(ItemSelectionListener listener) {
        m_listeners.remove(listener);
    }

    /** Tells the listeners what changed. */
    protected void fireChanged(TemplateChangeInfo changeInfo) {
        for (ItemSelectionListener listener : m_listeners) {
            listener.onItemSelected(changeInfo);
        }
    }

    /** Whether listeners of the template's columns may be registered; not for transient templates. */
    public boolean acceptsListeners() {
        return !isTransient();
    }

    /** Registers a listener told of the template's changes, its column changes among them. */
    public void addColumnsListener(ItemSelectionListener listener) {
        addListener(listener);
    }

    public void removeColumnsListener(ItemSelectionListener listener) {
        removeListener(listener);
    }

    /** Stops charting the column; nothing changes when another column is charted. */
    public void removeBarChartColumn(Column column) {
        Column chart = getChartColumn();
        if (chart != null && column != null && chart.getId() == column.getId()) {
            setChartColumn(null);
        }
    }

    /** The template's filter as a filter context: edits of a copy are written back with setFilter. */
    public FilterContext getFilterSet() {
        return new FilterContext() {
            @Override
            public AdvancedFilter getFilter() {
                return AbstractTemplate.this.getFilter();
            }

            @Override
            public void applyFilter(AdvancedFilter filter, boolean refresh) {
                setFilter(filter);
            }

            @Override
            public ScanRequest getPermission() {
                return ScanRequest.create(null, null);
            }
        };
    }

    /** Replaces the template's filter values; the same as setFilter. */
    public void setAdvancedFilter(AdvancedFilter filter) {
        setFilter(filter);
    }

    /** The filter the template's scan applies; the same as getFilter. */
    public AdvancedFilter getActiveFilter() {
        return getFilter();
    }

    /** The filter values of the template; the same as getFilter. */
    public AdvancedFilter getAdvancedFilter() {
        return getFilter();
    }

    /** Makes the filter the one the template's scan applies. */
    public void applyFilter(AdvancedFilter filter) {
        setFilter(filter);
    }

    /** The columns the template draws as line charts; null when it draws none. */
    public Columns getLineChartColumns() {
        return m_lineChartColumns;
    }

    public void setLineChartColumns(Columns columns) {
        m_lineChartColumns = columns;
    }

    /** The code of the instrument the template scans; null when it has none. */
    public String getInstrumentCode() {
        return m_instrumentCode;
    }

    public void setInstrumentCode(String instrumentCode) {
        m_instrumentCode = instrumentCode;
    }

    /** The codes of the locations the template scans. */
    public ArString getLocations() {
        return m_locations;
    }

    public void setLocations(ArString locations) {
        m_locations = locations == null ? new ArString() : locations;
    }

    public abstract AbstractTemplate copy();

    public AdvancedFilter getOrCreateFilter() {
        // The filter is created lazily only while the flag is off. With the flag on, this can
        // return null.
        if (StateNotifier.isDisabled() && m_filter == null) {
            m_filter = new AdvancedFilter();
        }

        return m_filter;
    }

    /**
     * Copies the id as well as name and description. The filter is copied only through
     * copyFilterTo.
     */
    public void copyTo(AbstractTemplate destination) {
        destination.m_id = m_id;
        copyFieldsTo(destination);
    }

    public void copyFieldsTo(AbstractTemplate destination) {
        destination.m_name = m_name;
        destination.m_description = m_description;
    }

    protected void copyFilterTo(AbstractTemplate destination) {
        // A null filter stays null only while the flag is off. Otherwise copy() is called on it.
        destination.m_filter = !StateNotifier.getEnabled() && m_filter == null ? (AdvancedFilter) null : m_filter.copy();
    }

    @Override
    public int hashCode() {
        boolean enabled = StateNotifier.getEnabled();
        final int prime = 31;
        int result = 1;
        // The hash depends only on the id, matching equals, which compares ids.
        result = prime * result + (!enabled && m_id == null ? 0 : m_id.hashCode());
        if (enabled) {
            StringUtils.check(StringUtils.current());
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // With the flag on, the identity and type checks are skipped, so obj must be an
        // AbstractTemplate.
        if (StateNotifier.isDisabled() && this == obj) {
            return true;
        } else if (StateNotifier.isDisabled() && !(obj instanceof AbstractTemplate)) {
            return false;
        } else {
            AbstractTemplate other = (AbstractTemplate) obj;
            return this.isSameIdAs(other);
        }
    }

    protected boolean isSameIdAs(AbstractTemplate other) {
        // With the flag off, two templates are equal only when both ids are non-null and equal.
        // With the flag on, Objects.equals also matches two null ids.
        return StateNotifier.getEnabled() || m_id != null ? StateNotifier.getEnabled() || other.m_id != null ? Objects.equals(m_id, other.m_id) : false : false;
    }

    public void onBeforeSave(ItemSelectionListener newColumns) {
    }

    public void onAfterSave(ItemSelectionListener newColumns) {
    }


}
