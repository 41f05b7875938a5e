/*
 * Footer variant of BalanceTable that BalanceTable.createAlternate builds, keeping the table that
 * made it in owner.
 */
package jalrotor.balance;

import jalrotor.base.AccountTableModel;
import jalrotor.base.TableViewDelegate;
import jalrotor.base.TableColumnAdapter;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableTableView;

class FooterBalanceTable extends BalanceTable {
    final BalanceTable owner;

    FooterBalanceTable(BalanceTable aTable, IContentProvider aSettings,
        ExpandableTableView aModel) {
        super(aSettings, aModel);
        owner = aTable;
    }

    @Override
    public TableViewDelegate getDelegate() {
    	int jfixOutEnabled = BalanceTable.getMode();
        // Unlike the parent, no feature check is made: a TableColumnAdapter is always built, once,
        // when the mode is nonzero.
        if (jfixOutEnabled != 0 &&  delegate == null) {
        	delegate = new TableColumnAdapter(this);
        }
        return delegate;
    }
    
    
    @Override
    public AccountTableModel getMetadata() {
        return super.getBalanceModel();
    }
}
