/*
 * Accepts shared ticker columns in every mode and shared order columns only in release mode.
 */
package jcolumn;

final class SharedColumnFilter implements EntryFilter{

    @Override
    public boolean accepts(Column column) {
        final boolean release = Column.isReleaseMode();
        return column instanceof SharedTickerColumn || release && column instanceof SharedOrderColumn;
    }

}
