/*
 * Filters order rows so that only child orders pass whose display name, built from their base
 * contract and base account for the given component, equals the fixed identity.
 */
package portfolio;

import jclient.BlotterComponent;
import jclient.ChildOrder;
import jclient.OrderRow;
import jclient.TableRow;
import jtable.row.RowFilter;
import jtable.row.RowGroup;
import portfolio.asset.UnderlyingTotalRow;

class AssetRowFilter implements RowFilter {

    AssetRowFilter(AssetFilterOwner i, BlotterComponent cmp, String id) {
        super();
        owner = i;
        component = cmp;
        identity = id;
    }

    @Override
    public boolean accept(OrderRow row) {
        TableRow underOrder = row;
        // A null row and any row that is not a ChildOrder are rejected.
        if(underOrder == null)
            return false;
        else if(underOrder instanceof ChildOrder) {
            // group rows of the classic portfolio page are never accepted
            if(!(this.component instanceof PortfolioContext2) || !(row instanceof RowGroup))
                return this.identity.equals(UnderlyingTotalRow.buildDisplayName(this.component, ((ChildOrder)underOrder).baseContract(), ((ChildOrder)underOrder).getBaseAccount()));
            return false;
        } else
        return false;
    }

    final BlotterComponent component;
    final String identity;
    final AssetFilterOwner owner;

   
}
