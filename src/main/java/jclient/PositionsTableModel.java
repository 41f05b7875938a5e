package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import feature.configure.AccountSpec2;

import ji18n.Language;

import jalrotor.def.AccountSpec;

import jutils.Quantity;

import talrenex.AllocationEntry;
import talrenex.AllocationTracker;

/**
 * The positions of one contract per account, as collected by an allocation tracker. Each row shows
 * the account, its position, the position's share of the net position in percent and the market
 * value of the position relative to the account's value. The extended layout adds the account's
 * display name after the account.
 */
class PositionsTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /** The rows of the model: one entry per account, in the order the tracker saw them. */
    static final class Rows {
        private final List<AllocationEntry> entries;

        Rows( List<AllocationEntry> entries) {
            this.entries = entries;
        }

        int size() {
            return entries.size();
        }

        AccountSpec accountAt( int row) {
            return entries.get( row).getAccountSpec();
        }

        Quantity quantityAt( int row) {
            return Quantity.valueOf( entries.get( row).getQuantity());
        }
    }

    private final boolean extended;
    private volatile Rows rows = new Rows( Collections.emptyList());
    private volatile double netPosition;
    private volatile List<Double> marketValues = Collections.emptyList();

    PositionsTableModel( AllocationTracker tracker) {
        ClientContext app = ClientContext.getInstance();
        this.extended = !ClientContext.isAlternateFlow() && app != null && app.getLayoutSettings().isExtendedLayout();
        setTracker( tracker);
    }

    static Rows rowsOf( PositionsTableModel model) {
        return model.rows;
    }

    /** Takes the accounts and positions of the tracker; a null tracker empties the table. */
    void setTracker( AllocationTracker tracker) {
        List<AllocationEntry> entries = tracker == null ? Collections.emptyList() : new ArrayList<>( tracker.getSegments());
        double net = 0;
        for ( AllocationEntry e : entries) {
            net += e.getQuantity();
        }
        this.rows = new Rows( entries);
        this.netPosition = net;
        // the market values belong to the old rows
        this.marketValues = Collections.emptyList();
    }

    /** The market value ratio of each row, by row index; Double.MAX_VALUE where none is known. */
    void setMarketValues( List<Double> values) {
        this.marketValues = values == null ? Collections.emptyList() : new ArrayList<>( values);
    }

    /** Empties the table until the next tracker arrives. */
    void clear() {
        setTracker( null);
        fireTableDataChanged();
    }

    void refresh() {
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return extended ? 5 : 4;
    }

    @Override
    public String getColumnName( int column) {
        switch ( toField( column)) {
            case 0: return Language.translate( "Account");
            case 1: return Language.translate( "Name");
            case 2: return Language.translate( "Position");
            case 3: return Language.translate( "Pct_Of_Position");
            default: return Language.translate( "Pct_Of_Net_Liq");
        }
    }

    @Override
    public Class<?> getColumnClass( int column) {
        int field = toField( column);
        return field <= 1 ? String.class : field == 2 ? Quantity.class : Double.class;
    }

    @Override
    public Object getValueAt( int row, int column) {
        Rows current = rows;
        if ( row < 0 || row >= current.size()) {
            return null;
        }
        AccountSpec account = current.accountAt( row);
        switch ( toField( column)) {
            case 0:
                return account.getAccountId();
            case 1:
                return AccountSpec2.forAccount( account.getAccountId()).displayName();
            case 2:
                return current.quantityAt( row);
            case 3:
                return netPosition == 0 ? Double.NaN : current.entries.get( row).getQuantity() * 100.0 / netPosition;
            default:
                List<Double> values = marketValues;
                Double value = row < values.size() ? values.get( row) : null;
                // rows without a price keep Double.MAX_VALUE, which shows empty
                return value == null || value.doubleValue() == Double.MAX_VALUE ? Double.NaN : value;
        }
    }

    // the compact layout has no name column
    private int toField( int column) {
        return extended || column == 0 ? column : column + 1;
    }
}
