package jtable.row;

import jclient.TableRow;

/**
 * A test that picks rows of a table, for example the rows of one account.
 */
@FunctionalInterface
public interface RowMatcher {

    boolean matches(TableRow row);
}
