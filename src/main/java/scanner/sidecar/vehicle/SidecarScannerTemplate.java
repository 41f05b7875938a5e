package scanner.sidecar.vehicle;

import java.util.Objects;

import feature.common.db.AbstractTemplate;

import jutils.ArString;
import jutils.StringUtils;
import jutils.UiDispatcher;
import scanner.AdvancedFilter;
import scanner.Column;
import scanner.Columns;
import scanner.ScanType;

/**
 * A saved scanner set-up of the scanner side bar: the product, the regions (instrument codes) and
 * exchanges (location codes) it scans, the scan type and filters, and the columns and charts it
 * shows.
 */
public class SidecarScannerTemplate extends AbstractTemplate
{
    /** Shared marks of the template views; null on the normal path. */
    private static volatile UiDispatcher[] flags;
    private static volatile StringUtils[] markers;
    private static volatile Object guard;

    private Integer m_id;
    private String m_name;
    private String m_description;
    private String m_product;
    private ArString m_regions = new ArString();
    private ArString m_exchanges = new ArString();
    private ScanType m_scanType = ScanType.NONE;
    private AdvancedFilter m_filters = new AdvancedFilter();
    private AdvancedFilter m_secondFilters;
    private Columns m_columns = new Columns();
    private Column m_barPlotColumn;
    private Columns m_linePlotColumns;
    private boolean m_predefined;
    private boolean m_shared;
    private boolean m_sortReversed;
    private Column m_sortColumn;
    private Columns m_groupColumns;
    private transient boolean active;
    private transient boolean applied;
    private boolean m_lite;
    /** The user arranged the template's fields; its columns then follow its layout. */
    private boolean m_customLayout;
    /** The template's fields start from the alternate sidecar layout. */
    private boolean m_alternateLayout;

    /** The values a template's switch filter selects. */
    public static final class ValueSelection
    {
        private final ArString values;

        ValueSelection( ArString values )
        {
            this.values = values == null ? new ArString() : values;
        }

        /** The selected values; a copy that may be changed. */
        public ArString getValues()
        {
            return new ArString( values );
        }
    }
    private transient boolean completed;
    private transient boolean temporary;

    public static UiDispatcher[] flags()
    {
        return flags;
    }

    public static StringUtils[] getFlags()
    {
        return markers;
    }

    public static Object getGuard()
    {
        return guard;
    }

    /** Id the template is stored under; null until it is saved. */
    public Integer getId()
    {
        return m_id;
    }

    public void setId( int id )
    {
        m_id = id < 0 ? null : Integer.valueOf( id );
        super.setId( m_id );
    }

    @Override
    public void setId( Integer id )
    {
        setId( id == null ? -1 : id.intValue() );
    }

    public String getName()
    {
        return m_name;
    }

    public void setName( String name )
    {
        m_name = name;
    }

    public String getDescription()
    {
        return m_description;
    }

    public void setDescription( String description )
    {
        m_description = description;
    }

    /** Product type the template scans, e.g. "STK". */
    public String getProduct()
    {
        return m_product;
    }

    public void setProduct( String product )
    {
        boolean changed = !Objects.equals( m_product, product );
        m_product = product;
        if ( changed )
        {
            fireChanged( new TemplateChangeInfo( TemplateChangeEvent.Type.PRODUCT, product ) );
        }
    }

    public String getProductType()
    {
        return m_product;
    }

    /** Instrument codes of the regions scanned. */
    public ArString getRegions()
    {
        return m_regions;
    }

    public void setRegions( ArString regions )
    {
        ArString value = regions == null ? new ArString() : regions;
        boolean changed = !value.equals( m_regions );
        m_regions = value;
        if ( changed )
        {
            fireChanged( new TemplateChangeInfo( TemplateChangeEvent.Type.REGIONS, m_regions.toArray( new String[0] ) ) );
        }
    }

    /** Same as setRegions: the instrument codes scanned. */
    public void setInstruments( ArString instruments )
    {
        setRegions( instruments );
    }

    /** Same as setExchanges: the location codes scanned. */
    public void setLocations( ArString locations )
    {
        setExchanges( locations );
    }

    /** The instruments the template's instrument switch selects. */
    public ValueSelection getInstrumentFilter()
    {
        return new ValueSelection( m_regions );
    }

    /** The locations the template's location switch selects. */
    public ValueSelection getLocationFilter()
    {
        return new ValueSelection( m_exchanges );
    }

    /** True for a lite template: it picks locations through a location filter instead of instruments. */
    public boolean isLite()
    {
        return m_lite;
    }

    public void setLite( boolean lite )
    {
        m_lite = lite;
    }

    /** Whether the user arranged the template's fields, so its columns follow its layout. */
    public boolean hasCustomLayout()
    {
        return m_customLayout;
    }

    public void setCustomLayout( boolean customLayout )
    {
        m_customLayout = customLayout;
    }

    /** Whether the template's fields start from the alternate sidecar layout. */
    public boolean isAlternateLayout()
    {
        return m_alternateLayout;
    }

    public void setAlternateLayout( boolean alternateLayout )
    {
        m_alternateLayout = alternateLayout;
    }

    /** The template's own column list, changed in place by callers that drop columns from it. */
    public Columns getColumnList()
    {
        if ( m_columns == null )
        {
            m_columns = new Columns();
        }
        return m_columns;
    }

    /** Whether the template's filter section shows the location filter: lite templates do. */
    public boolean usesLocationFilter()
    {
        return isLite();
    }

    /** Whether the template's values were put into the switches of its filter section. */
    public boolean isApplied()
    {
        return applied;
    }

    public void setApplied( boolean applied )
    {
        this.applied = applied;
    }

    public ArString getInstruments()
    {
        return m_regions;
    }

    public ArString getInstrumentCodes()
    {
        return m_regions;
    }

    /** Location codes of the exchanges scanned. */
    public ArString getExchanges()
    {
        return m_exchanges;
    }

    public void setExchanges( ArString exchanges )
    {
        ArString value = exchanges == null ? new ArString() : exchanges;
        boolean changed = !value.equals( m_exchanges );
        m_exchanges = value;
        if ( changed )
        {
            fireChanged( new TemplateChangeInfo( TemplateChangeEvent.Type.EXCHANGES, m_exchanges.toArray( new String[0] ) ) );
        }
    }

    @Override
    public ArString getLocations()
    {
        return m_exchanges;
    }

    public ArString getSelectedLocations()
    {
        return m_exchanges;
    }

    public ScanType getScanType()
    {
        return m_scanType;
    }

    public void setScanType( ScanType scanType )
    {
        m_scanType = scanType == null ? ScanType.NONE : scanType;
    }

    /** Scan code of the scan type, or null where none is chosen. */
    public String getScanCode()
    {
        return m_scanType.isEmpty() || m_scanType.isInvalid() ? null : m_scanType.getScanCode();
    }

    /** Filter values of the scan. */
    @Override
    public AdvancedFilter getAdvancedFilter()
    {
        return m_filters;
    }

    @Override
    public void setAdvancedFilter( AdvancedFilter filters )
    {
        AdvancedFilter value = filters == null ? new AdvancedFilter() : filters;
        // Only a filter with other values is a change; the listeners are told of it with the ids of
        // the values that differ.
        boolean changed = !value.equals( m_filters );
        AdvancedFilter old = m_filters;
        m_filters = value;
        if ( changed )
        {
            fireChanged( new TemplateChangeInfo( TemplateChangeEvent.Type.FILTER, changedIds( old, m_filters ) ) );
        }
    }

    /** The ids of the values added, removed or changed between the filters, as the arguments of a filter change. */
    private static String[] changedIds( AdvancedFilter before, AdvancedFilter after )
    {
        java.util.Map<String, String> old = new java.util.LinkedHashMap<>();
        if ( before != null )
        {
            for ( scanner.FilterData data : before.getFilterData() )
            {
                old.put( data.getId(), data.getValue() );
            }
        }
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for ( scanner.FilterData data : after.getFilterData() )
        {
            if ( !old.containsKey( data.getId() ) || !Objects.equals( old.remove( data.getId() ), data.getValue() ) )
            {
                ids.add( data.getId() );
            }
        }
        ids.addAll( old.keySet() );
        return ids.toArray( new String[0] );
    }

    /** The filter values of the scan; the same as getAdvancedFilter. */
    @Override
    public AdvancedFilter getFilter()
    {
        return m_filters;
    }

    @Override
    public void setFilter( AdvancedFilter filter )
    {
        setAdvancedFilter( filter );
    }

    /** The first instrument code of the regions scanned; null when there is none. */
    @Override
    public String getInstrumentCode()
    {
        return m_regions == null || m_regions.isEmpty() ? null : m_regions.get( 0 );
    }

    public void setFilters( AdvancedFilter filters )
    {
        setAdvancedFilter( filters );
    }

    /** Filters of the second scan of a combined template, or null. */
    public AdvancedFilter getSecondFilters()
    {
        return m_secondFilters;
    }

    public void setSecondFilters( AdvancedFilter secondFilters )
    {
        m_secondFilters = secondFilters;
    }

    @Override
    public Columns getColumns()
    {
        return m_columns;
    }

    @Override
    public void setColumns( Columns columns )
    {
        m_columns = columns == null ? new Columns() : columns;
        fireChanged( new TemplateChangeInfo( TemplateChangeEvent.Type.COLUMNS ) );
    }

    @Override
    public void setVisibleColumns( Columns columns )
    {
        setColumns( columns );
    }

    @Override
    public void setSortColumn( Column column )
    {
        m_sortColumn = column;
    }

    /** The column the results are sorted by; null for the scan's own order. */
    public Column getSortColumn()
    {
        return m_sortColumn;
    }

    @Override
    public void setGroupColumns( Columns columns )
    {
        m_groupColumns = columns;
    }

    /** The column a result row is known by: the first column shown. */
    @Override
    public Column getKeyColumn()
    {
        return m_columns == null || m_columns.isEmpty() ? null : m_columns.get( 0 );
    }

    /** The columns shown whose field has a value in the template's filter. */
    @Override
    public Columns getFilterColumns()
    {
        Columns result = new Columns();
        if ( m_columns == null || m_filters == null )
        {
            return result;
        }
        for ( Column column : m_columns )
        {
            if ( m_filters.getParameter( String.valueOf( column.getFieldId() ) ) != null )
            {
                result.add( column );
            }
        }
        return result;
    }

    /** The sort column, then the group columns. */
    @Override
    public Columns getSortColumns()
    {
        Columns result = new Columns();
        if ( m_sortColumn != null )
        {
            result.add( m_sortColumn );
        }
        if ( m_groupColumns != null )
        {
            for ( Column column : m_groupColumns )
            {
                if ( !result.contains( column ) )
                {
                    result.add( column );
                }
            }
        }
        return result;
    }

    /** Predefined templates are read only. */
    @Override
    public boolean isReadOnly()
    {
        return isLocked();
    }

    /** The names of the columns shown. */
    @Override
    public ArString getLabels()
    {
        ArString labels = new ArString();
        if ( m_columns != null )
        {
            for ( Column column : m_columns )
            {
                labels.add( column.getName() );
            }
        }
        return labels;
    }

    /** The names of the columns whose header is displayed. */
    @Override
    public ArString getHeaders()
    {
        ArString headers = new ArString();
        if ( m_columns != null )
        {
            for ( Column column : m_columns )
            {
                if ( column.shouldDisplay() )
                {
                    headers.add( column.getName() );
                }
            }
        }
        return headers;
    }

    @Override
    public void setActive( boolean active )
    {
        this.active = active;
    }

    /** Whether the template was marked as the one in use. */
    public boolean isMarkedActive()
    {
        return active;
    }

    /** Ready once the user finished the template's set-up. */
    @Override
    public boolean isReady()
    {
        return completed;
    }

    public Column getBarPlotColumn()
    {
        return m_barPlotColumn;
    }

    /** Makes the column the one the chart plots; same as setBarPlotColumn. */
    @Override
    public void setChartColumn( Column column )
    {
        setBarPlotColumn( column );
    }

    public void setBarPlotColumn( Column column )
    {
        m_barPlotColumn = column;
    }

    /** Column the chart plots: the bar plot column. */
    public Column getChartColumn()
    {
        return m_barPlotColumn;
    }

    public Columns getLinePlotColumns()
    {
        return m_linePlotColumns;
    }

    public void setLinePlotColumns( Columns columns )
    {
        m_linePlotColumns = columns;
    }

    /** The columns drawn as line charts; same as getLinePlotColumns. */
    @Override
    public Columns getLineChartColumns()
    {
        return m_linePlotColumns;
    }

    @Override
    public void setLineChartColumns( Columns columns )
    {
        m_linePlotColumns = columns;
        fireChanged( new TemplateChangeInfo( TemplateChangeEvent.Type.COLUMNS ) );
    }

    /** True for a template that ships with the application. */
    public boolean isPredefined()
    {
        return m_predefined;
    }

    public void setPredefined( boolean predefined )
    {
        m_predefined = predefined;
    }

    /** Predefined templates can't be changed, only copied. */
    public boolean isLocked()
    {
        return m_predefined;
    }

    public boolean isShared()
    {
        return m_shared;
    }

    public void setShared( boolean shared )
    {
        m_shared = shared;
    }

    public boolean isSortReversed()
    {
        return m_sortReversed;
    }

    public void setSortReversed( boolean sortReversed )
    {
        m_sortReversed = sortReversed;
    }

    /** True once the user finished the template's set-up. */
    public boolean isCompleted()
    {
        return completed;
    }

    public void setCompleted( boolean completed )
    {
        this.completed = completed;
    }

    /** The filter criteria the template's scan selects by: its filter values. */
    public AdvancedFilter getCriteria()
    {
        return m_filters;
    }

    /** Scans with a copy of the criteria from now on; null clears them. */
    public void applyCriteria( AdvancedFilter criteria )
    {
        setAdvancedFilter( criteria == null ? null : criteria.copy() );
    }

    /** Writes the template's settings into the target, each list as a copy of its own. */
    public void copyTo( SidecarScannerTemplate target )
    {
        target.m_id = m_id;
        target.setId( m_id == null ? -1 : m_id.intValue() );
        target.m_name = m_name;
        target.m_description = m_description;
        target.m_product = m_product;
        target.m_regions = new ArString( m_regions );
        target.m_exchanges = new ArString( m_exchanges );
        target.m_scanType = m_scanType;
        target.m_filters = m_filters == null ? new AdvancedFilter() : m_filters.copy();
        target.m_secondFilters = m_secondFilters == null ? null : m_secondFilters.copy();
        target.m_columns = m_columns == null ? new Columns() : m_columns.copy();
        target.m_barPlotColumn = m_barPlotColumn;
        target.m_linePlotColumns = m_linePlotColumns == null ? null : m_linePlotColumns.copy();
        target.m_predefined = m_predefined;
        target.m_shared = m_shared;
        target.m_sortReversed = m_sortReversed;
        target.m_sortColumn = m_sortColumn;
        target.m_lite = m_lite;
        target.m_customLayout = m_customLayout;
        target.m_alternateLayout = m_alternateLayout;
        target.m_groupColumns = m_groupColumns == null ? null : m_groupColumns.copy();
        target.completed = completed;
        target.temporary = temporary;
    }

    /** A template with the same settings that can be changed without changing this one. */
    public SidecarScannerTemplate copy()
    {
        SidecarScannerTemplate copy = new SidecarScannerTemplate();
        copyTo( copy );
        return copy;
    }

    /** True for a template that is only shown, not kept. */
    public boolean isTemporary()
    {
        return temporary;
    }

    public void setTemporary( boolean temporary )
    {
        this.temporary = temporary;
    }

    /** True once the template has been stored. */
    public boolean isSaved()
    {
        return m_id != null;
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        {
            return true;
        }
        if ( !( o instanceof SidecarScannerTemplate ) )
        {
            return false;
        }
        SidecarScannerTemplate t = (SidecarScannerTemplate) o;
        return Objects.equals( m_name, t.m_name )
            && Objects.equals( m_product, t.m_product )
            && Objects.equals( m_regions, t.m_regions )
            && Objects.equals( m_exchanges, t.m_exchanges )
            && Objects.equals( getScanCode(), t.getScanCode() )
            && Objects.equals( m_filters, t.m_filters )
            && Objects.equals( m_secondFilters, t.m_secondFilters )
            && m_sortReversed == t.m_sortReversed;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( m_name, m_product, m_regions, m_exchanges, getScanCode() );
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
