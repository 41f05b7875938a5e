package trader.extendedentry;

import java.util.Set;

import jcolumn.Column;

/**
 * Gives the columns an order entry shows.
 */
public interface EntrySource {

    Set<Column> getColumns();
}
