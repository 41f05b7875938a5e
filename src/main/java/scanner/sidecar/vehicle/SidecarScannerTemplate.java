package scanner.sidecar.vehicle;

import java.util.Objects;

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
public class SidecarScannerTemplate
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
        m_product = product;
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
        m_regions = regions == null ? new ArString() : regions;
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
        m_exchanges = exchanges == null ? new ArString() : exchanges;
    }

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
    public AdvancedFilter getAdvancedFilter()
    {
        return m_filters;
    }

    public void setAdvancedFilter( AdvancedFilter filters )
    {
        m_filters = filters == null ? new AdvancedFilter() : filters;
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

    public Columns getColumns()
    {
        return m_columns;
    }

    public void setColumns( Columns columns )
    {
        m_columns = columns == null ? new Columns() : columns;
    }

    public Column getBarPlotColumn()
    {
        return m_barPlotColumn;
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

    /** Writes the template's settings into the target, each list as a copy of its own. */
    public void copyTo( SidecarScannerTemplate target )
    {
        target.m_id = m_id;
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
