package trader.action;

import feature.configure.ConfigurationException;

/**
 * Content edited in a settings window: its edits are kept apart until apply() stores them or
 * discardChanges() drops them.
 */
public interface ContentProvider
{
    /** Stores the edits; force stores them even when nothing seems changed. */
    void apply(boolean force) throws ConfigurationException;

    /** Drops the edits not yet applied. */
    void discardChanges();

    /** The handler of the content's main action. */
    CellValueCalculator getActionHandler();
}
