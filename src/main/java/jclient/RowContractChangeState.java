package jclient;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Where a row is in changing its contract: while a change runs the row may not be edited. Rows
 * report their state with set().
 */
public enum RowContractChangeState {
    NONE,
    CHANGE_STARTED,
    CHANGE_COMPLETED;

    private static final Map<Object, RowContractChangeState> states = Collections.synchronizedMap( new WeakHashMap<>());

    /** Records the row's state; NONE forgets it. */
    public static void set( Object row, RowContractChangeState state) {
        if ( row == null) {
            return;
        }
        if ( state == null || state == NONE) {
            states.remove( row);
        } else {
            states.put( row, state);
        }
    }

    public static RowContractChangeState of( Object row) {
        RowContractChangeState s = row != null ? states.get( row) : null;
        return s != null ? s : NONE;
    }

    /** False while a contract change of the row runs. */
    public static boolean isRowEditable( Object row) {
        return of( row) != CHANGE_STARTED;
    }
}
