package feature.mdbuttons;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTable;

import jclient.ContractKey;
import jclient.OrderRow;
import jtable.basic.TableView;
import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineDataType;
import jtable.row.BaseRowTable;

/**
 * Keeps which tables show a market data overline for which contracts, so the overline can be
 * taken away again when a table no longer needs it for a contract.
 */
public final class OverlineSupport
{
    private static final Map<ContractKey, Set<JTable>> TABLES = new ConcurrentHashMap<>();

    private OverlineSupport()
    {
    }

    /** Notes that the table shows a market data overline for the contract. */
    public static void add(ContractKey key, JTable table)
    {
        if (ContractKey.isEmpty(key) || table == null)
        {
            return;
        }
        TABLES.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet()).add(table);
    }

    /**
     * Takes the market data overline of the contract off the table: the rows of the contract are
     * drawn without it.
     */
    public static void remove(ContractKey key, JTable table)
    {
        Set<JTable> tables = key == null ? null : TABLES.get(key);
        if (tables == null || !tables.remove(table))
        {
            return;
        }
        if (tables.isEmpty())
        {
            TABLES.remove(key, tables);
        }
        if (table instanceof TableView && table.getModel() instanceof BaseRowTable)
        {
            hideRows(key, (TableView<?>) table, (BaseRowTable) table.getModel());
        }
        table.repaint();
    }

    /** Whether any table shows a market data overline for the contract. */
    public static boolean isShown(ContractKey key)
    {
        Set<JTable> tables = key == null ? null : TABLES.get(key);
        return tables != null && !tables.isEmpty();
    }

    private static void hideRows(ContractKey key, TableView<?> table, BaseRowTable model)
    {
        for (int r = 0; r < model.getRowCount(); r++)
        {
            for (int c = 0; c < model.getColumnCount(); c++)
            {
                OrderRow row = model.rowAt(r, c);
                if (row instanceof JtsRow && key.equals(ContractKey.of(row.getContract())))
                {
                    table.setOverlineShown((JtsRow) row, OverlineDataType.MARKET_DATA, false);
                }
            }
        }
    }
}
