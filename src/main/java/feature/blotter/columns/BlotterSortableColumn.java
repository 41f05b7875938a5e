package feature.blotter.columns;

import java.awt.Color;
import java.awt.Component;
import java.util.Comparator;

import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnSpec;
import jcolumn.NonEditableOrderColumn;
import jcolumn.ProgressCellRenderer;

/**
 * Blotter column that can be sorted by its value.
 */
public abstract class BlotterSortableColumn<V extends Comparable<V>> extends NonEditableOrderColumn implements SummaryModel {

    /**
     * False by default, so the header uses the progress renderer colours.
     */
    private boolean m_prohibitDynamicColors; 

    /**
     * Progress-bar text colour unless dynamic colours are prohibited, then the inherited header
     * colour.
     */
    @Override
    public Color getHeaderForeground() {
        return !m_prohibitDynamicColors ? 
            ProgressCellRenderer.TEXT_COLOR : 
            super.getHeaderForeground();
    }

    @Override
    public Color getHeaderBackground() {
        return !m_prohibitDynamicColors ? 
            ProgressCellRenderer.BAR_BACKGROUND : 
            super.getHeaderBackground();
    }

    /**
     * Whether dynamic colors are allowed.
     * @return <code>true</code> if the table that displays this column should
     *         not allow dynamic colors
     */
    @Override
    public boolean isProhibitDynamicColors() {
        return m_prohibitDynamicColors;
    }

    @Override
    public boolean isColorConfigurable() {
        return true;
    }

    /**
     * Prohibit dynamic colors if needed.
     * @param prohibitDynamicColors <code>true</code> if the table that displays
     *        this column should not allow dynamic colors
     */
    @Override
    public void setProhibitDynamicColors( boolean prohibitDynamicColors ) {
        m_prohibitDynamicColors = prohibitDynamicColors;
    }

    /**
     * Cell renderer that renders progress or regular background depending of
     * this column's configuration.
     */
    @Override
    public SortableColumnStyle createRenderer( Component component, boolean hasFocus ) {
        return new SortableColumnStyle( component, this, hasFocus );
    }

    /**
     * Constructor for one-column columns.
     * 
     * @param columnID column identifier
     * @param spec the length and type of this column
     */
    public BlotterSortableColumn(int columnID, ColumnSpec spec) {
        super( columnID, spec );
    }

    /**
     * Constructor for one-column columns.
     * 
     * @param columnID column identifier
     * @param spec an array containing the length and type of this column
     */
    public BlotterSortableColumn(int columnID, ColumnSpec... spec) {
        super( columnID, spec );
    }

        /**
         * Constructor
         * 
         * @param columnID column identifier for standard format
         * @param alternateID identifier for specialFormat
         * @param sizes the length and type of this column
         */
    public BlotterSortableColumn(int columnID, int alternateID, ColumnSpec... sizes) {
        super( columnID, alternateID, sizes );
    }

    /**
     * Both the sort key and the displayed value come from the sorter returned for the row.
     */
    public abstract PromoAction<V> getSorter( OrderRow row );

    /**
     * Unchecked cast: the sorter's value must really be a V, or the failure shows up later when
     * values are compared.
     */
    public V getSortValue( OrderRow row ) {
        return getSorter( row ).getValue();
    }
    
    @Override
    public Object extractValue( OrderRow order ) {
        return getSorter( order ).getDisplayValue();
    }
    
    /**
     * The comparator is installed once and reused. It orders rows by getSortValue, so cell values
     * must be OrderRow instances and sort values must be non-null for compareTo.
     */
    @Override
    public Comparator<V> comparatorFor( jcolumn.sort.SortContext sortContext ) {
        if ( getSortComparator() == null ) {
            setSortComparator( (Comparator<Object>) this::compareValues );
        }
        Comparator customNumberSort = getSortComparator();
        return customNumberSort;
    }
    
    /**
     * The prohibit flag is copied only from another sortable column. Other column types leave it
     * unchanged.
     */
    @Override
    public void copyFrom( Column column )
    {
        super.copyFrom( column );
        if ( column instanceof BlotterSortableColumn )
        {
            m_prohibitDynamicColors = ( (BlotterSortableColumn) column ).isProhibitDynamicColors();
        }
    }
    
    /**
     * Both arguments must be OrderRow instances, or the casts throw.
     */
    private int compareValues( Object objA, Object objB )
    {
        V val1 = getSortValue( (OrderRow) objA );
        V val2 = getSortValue( (OrderRow) objB );
        return val1.compareTo( val2 );
    }

}
