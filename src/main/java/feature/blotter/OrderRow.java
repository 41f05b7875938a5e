package feature.blotter;

/**
 * A blotter order row whose column values can be pre-configured, with the ids of the tab and the
 * context its row belongs to.
 */
public interface OrderRow {

    /** The pre-configured values of the row's columns, which override the row's own values where set. */
    PreConfigurationSupport getColumnContext();

    /** The id of the blotter tab the row is shown in. */
    int getTabId();

    /** The id of the context within the tab the row belongs to. */
    int getContextId();
}
