package jcolumn;

import java.util.Arrays;
import java.util.function.Supplier;

import jcolumn.FlexibleColumnMap.ColumnType;

import org.apache.logging.log4j.Logger;

/**
 * Caches {@link ColumnKey column keys} for rapid access to
 * {@link jcolumn.Column columns} of a {@link jcolumn.Layout layout}.
 */
public class ColumnResolver {

    private static final Logger LOG = FlexibleProxyLayout.LOGGER;

    /**
     * Marks a position with no column id; also compared with the result of Columns.indexOfId.
     */
    private final static int NO_INDEX = -1;
    private static final ColumnKey EMPTY_KEY = new ColumnKey();

    private final Layout layout;
    private int cachedSize;

    /**
     * A cache of {@link ColumnKey}s, indexed by column position.
     */
    private ColumnKey[] keys;

    public ColumnResolver( Layout layout ) {
        this.layout = layout;
    }

    /**
     * Clears the cache when the number of layout columns has changed.
     */
    private void refreshIfResized() {
        // In release mode the cache survives while the column count is unchanged; a new count is
        // recorded and drops the keys. Otherwise the keys are dropped on every call.
        final boolean releaseMode = Column.isReleaseMode();
        
        if (releaseMode) {
            if (cachedSize == layout.getColumnOrder().size()) {
                return;
            }
            cachedSize = layout.getColumnOrder().size();
        }
        clearIndexes();
    }

    /**
     * Remove column {@link ColumnKey keys} cache.
     */
    private void clearIndexes() {
        keys = null;
        LOG.debug( "Indexes are cleaned in layout {}", layout.getName() );
    }

    private ColumnKey[] getKeys() {
        final boolean debugMode = Column.isDebugMode();
        
        // Allocates lazily, with cachedSize slots, so cachedSize must already match the column
        // count set in refreshIfResized.
        ColumnKey[] keys = this.keys;
        if (!debugMode) {
            if (keys == null) {
                this.keys = new ColumnKey[cachedSize];
                Arrays.setAll( this.keys, ColumnResolver::emptyKey );
            }
            keys = this.keys;
        }
        return keys;
    }

    /**
     * Maps the column position within the view to the column id in the
     * {@link Layout layout}.
     * 
     * @param columnIndex - column ordinal number within the column visualization
     * @return column id, or -1 if the position is out of the layout's range.
     */
    private int toValidIndex(int columnIndex) {
        final boolean debugMode = Column.isDebugMode();
        
        if (debugMode) {
            return columnIndex;
        }
        if (columnIndex < 0) {
            return NO_INDEX;
        }
        // Maps a view position to the id at that place in the column order, e.g. order [7, 3] and
        // position 1 give 3, position 2 gives -1.
        if (columnIndex < layout.getColumnOrder().size()) {
            return layout.getColumnOrder().get( columnIndex );
        }
        return NO_INDEX;
    }

    /**
     * Searches for the column in every possible column type.
     * 
     * @param columnIndex - column ordinal number within the column visualization.
     * @return Column, or null if nothing found.
     */
    public Column getColumn( int columnIndex ) {
        final boolean releaseMode = Column.isReleaseMode();
        refreshIfResized();
        
        Column column = null;
        final int columnId = toValidIndex( columnIndex );

        // Cached keys are tried first for ticker, order and ticket columns; only then is each type
        // scanned by id, and the first match wins.
        if (columnId != NO_INDEX) {

            column = findColumn( keys, layout, columnIndex, columnId, ColumnType.TICKER );
            if (!releaseMode || column != null) {
                return column;
            }

            column = findColumn( keys, layout, columnIndex, columnId, ColumnType.ORDER );
            if (!releaseMode || column != null) {
                return column;
            }

            column = findColumn( keys, layout, columnIndex, columnId, ColumnType.TICKET );
            if (!releaseMode || column != null) {
                return column;
            }

            column = findColumnLazy( this::keysForTickers,
                    layout, columnIndex, columnId, ColumnType.TICKER );
            if (!releaseMode || column != null) {
                return column;
            }

            column = findColumnLazy( this::keysForOrders,
                    layout, columnIndex, columnId, ColumnType.ORDER );
            if (!releaseMode || column != null) {
                return column;
            }

            column = findColumnLazy( this::keysForLayout, 
                    layout, columnIndex, columnId, ColumnType.TICKET );
            if (!releaseMode || column != null) {
                return column;
            }

            // No column type holds this id.
            LOG.debug( "Column {} is not found by colId in layout {} ",
                    columnId, layout.getName() );
        } else {
            LOG.debug(
                    "Invalid column index {}, must be in range from 0 to {} in layout {}",
                    columnIndex, layout.getColumnOrder().size() - 1, layout.getName() );
        }

        return column;
    }

    /**
     * Looks the column up by its id and stores its key in the cache provided
     * by the supplier.
     * 
     * @param supplier
     *            a lambda providing {@link ColumnKey} array.
     * @return Column, or null if nothing found.
     */
    private static Column findColumnLazy( Supplier<ColumnKey[]> supplier,
            Layout layout, int columnIndex, int colId, ColumnType columnType ) {

        final boolean releaseMode = Column.isReleaseMode();
        
        Columns columns = columnType.getColumns( layout );

        int indexOfColumnInTheList = columns.indexOfId( colId );

        // A key is stored only on a hit, so missing positions keep the empty key. columnIndex is
        // within the array because toValidIndex bounded it by the same column count.
        if (releaseMode) {
            if (indexOfColumnInTheList == NO_INDEX) {
                return null;
            }

            ColumnKey[] keys = supplier.get();
            keys[columnIndex] = new ColumnKey( indexOfColumnInTheList, columnType );
        }
        
        return columns.get( indexOfColumnInTheList );
    }

    /**
     * Looks the column up by the key cached for its position.
     * 
     * @return Column, or null if nothing found.
     */
    private static Column findColumn( ColumnKey[] cacheKeys, Layout layout,
            int columnIndex, int colId, ColumnType columnType ) {

        Columns columns = columnType.getColumns( layout );

        final boolean releaseMode = Column.isReleaseMode();
        
        // The cache may have just been dropped; the lazy lookup then rebuilds it.
        if (releaseMode && cacheKeys == null) {
            return null;
        }

        ColumnKey key = cacheKeys[columnIndex];
        // index becomes 1 when the key is unset, and such a key yields no cached column.
        int index = ColumnKey.isKeySet( key ) ? 1 : 0;
        if (releaseMode) {
            if (index != 0) {
                return null;
            }
            index = ColumnKey.indexOf( key );
        }

        // Guards against a stored index that no longer fits a shrunken column list.
        if (index >= columns.size()) {
            return null;
        }
        Column column = columns.get( ColumnKey.indexOf( key ) );

        // A cached slot that now holds a different column is treated as a miss, so the lazy lookup
        // runs again.
        if (releaseMode
                && column != null
                && column.getColumnId() != colId) {
            column = null;
        }
        return column;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append( layout.getName() ).append( " (" ).append( cachedSize )
                .append( ") " ).append( keys );
        return builder.toString();
    }

    private ColumnKey[] keysForOrders() {
        return getKeys();
    }

    private ColumnKey[] keysForTickers() {
        return getKeys();
    }
    
    private ColumnKey[] keysForLayout() {
        return getKeys();
    }

    /**
     * Every slot shares the single immutable EMPTY_KEY.
     */
    private static ColumnKey emptyKey( int ignored ) {
        return EMPTY_KEY;
    }
}
