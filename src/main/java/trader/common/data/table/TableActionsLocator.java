package trader.common.data.table;

/**
 * A component that holds an editable table, found from any component inside it.
 */
public interface TableActionsLocator {

	TableLineActions getTableActions();
}
