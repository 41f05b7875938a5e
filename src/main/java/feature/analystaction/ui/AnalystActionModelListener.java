package feature.analystaction.ui;

import feature.analystaction.data.ClearingHandler;

/**
 * Told of the changes of the analyst actions model, on the event thread.
 */
public interface AnalystActionModelListener {

    void modelChanged(ClearingHandler event);
}
