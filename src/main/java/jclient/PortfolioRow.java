package jclient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

/**
 * A row of the portfolio's model allocation table: an account, a model, or the models root over
 * them. Rows are found by their id within their table; the label names what the row stands for,
 * and the values the table's columns show are kept by the column that provides them.
 */
public class PortfolioRow extends TableRow {
    private final String id;
    private final String label;
    private final Map<ValueProvider, Double> values = new ConcurrentHashMap<>();

    public PortfolioRow(String id, String label, AccountSpec account) {
        super( ACCOUNT_ROW);
        this.id = id;
        this.label = label;
        setAccountSpec( account);
    }

    /** The id the row is found by in its table. */
    public String getId() {
        return id;
    }

    /** What the row stands for, e.g. the models root row's label. */
    public String getLabel() {
        return label;
    }

    /** The id of the account the row is for; empty when it is for none. */
    public String getAccountKey() {
        return getAccountCode();
    }

    /** Sets the row's value in the provider's column and tells the row's listeners. */
    public void setValue( ValueProvider provider, double value) {
        values.put( provider, value);
        fireChanged();
    }

    /** The value the provider's column holds for the row; Double.MAX_VALUE while it has none. */
    @Override
    public double getValue( ValueProvider provider, boolean flag) {
        Double value = values.get( provider);
        return value == null ? Double.MAX_VALUE : value;
    }

    /** The table the row is shown in, as the rows under the row's top row. */
    @Override
    public RowTable getTable() {
        TableRow top = this;
        while ( top.getParent() != null) {
            top = top.getParent();
        }
        return new RowTable( top);
    }

    /** The rows of one table, found by id. */
    public static final class RowTable {
        private final TableRow top;

        RowTable( TableRow top) {
            this.top = top;
        }

        public RowTable getRowIndex() {
            return this;
        }

        /** The portfolio row with the id under the table's top row, the top row included; null when none has it. */
        public PortfolioRow findRow( String rowId) {
            return find( top, rowId);
        }

        private static PortfolioRow find( TableRow row, String rowId) {
            if ( row instanceof PortfolioRow && ( (PortfolioRow) row).getId().equals( rowId)) {
                return (PortfolioRow) row;
            }
            List<TableRow> children = row.getChildren();
            for ( TableRow child : children) {
                PortfolioRow found = find( child, rowId);
                if ( found != null) {
                    return found;
                }
            }
            return null;
        }
    }
}
