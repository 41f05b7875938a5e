package jclient.action;

import java.util.ArrayList;
import java.util.List;

import talrenex.DataRow;
import talrenex.ExecutionBasicPopup;

/**
 * An order action that runs once for each row it is given, e.g. for every trade selected in a
 * table. Subclasses say what is done for one row and which rows it applies to.
 */
public abstract class MultiOrderAction implements OrderAction {
    private ExecutionBasicPopup.PopupOriginator originator = ExecutionBasicPopup.PopupOriginator.OTHER;

    @Override
    public void setOriginator( ExecutionBasicPopup.PopupOriginator originator) {
        this.originator = originator == null ? ExecutionBasicPopup.PopupOriginator.OTHER : originator;
    }

    /** The popup the action was started from. */
    public ExecutionBasicPopup.PopupOriginator getOriginator() {
        return originator;
    }

    /** Runs on each row the action applies to, in the order given, then reports the rows it ran on. */
    @Override
    public void runOn( List<DataRow> rows) {
        List<DataRow> done = new ArrayList<>();
        if ( rows != null) {
            for ( DataRow row : rows) {
                if ( row != null && accepts( row)) {
                    runOnRow( row);
                    done.add( row);
                }
            }
        }
        onFinished( done);
    }

    /** Whether the action applies to the row; all rows by default. */
    protected boolean accepts( DataRow row) {
        return true;
    }

    /** Does the action's work for one row. */
    protected abstract void runOnRow( DataRow row);

    /** Called once all rows were handled, with those the action ran on; nothing more by default. */
    protected void onFinished( List<DataRow> rows) {
    }
}
