package trader.common.data.table;

/**
 * The table a context menu is built for.
 */
public interface TableInfo {
}
