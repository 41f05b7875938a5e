package jclient.action;

import java.util.List;

import talrenex.DataRow;
import talrenex.ExecutionBasicPopup;

/** An action on orders or executions that runs on a set of rows or on a file path the user chose. */
public interface OrderAction {

    /** The popup the action was started from. */
    void setOriginator( ExecutionBasicPopup.PopupOriginator originator);

    /** Runs on the rows selected. */
    void runOn( List<DataRow> rows);

    /** Runs with the path given, e.g. the file to write to. */
    void runWith( String path);
}
