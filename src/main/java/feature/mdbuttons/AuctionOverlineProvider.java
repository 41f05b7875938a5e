/*
 * Overline provider for auction data: it fixes the data type and tick type to AUCTION and shows
 * the overline only where the AUCTION column is present.
 */
package feature.mdbuttons;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.util.Set;

import jclient.Contract2;

import jcolumn.ColumnIds;

import jtable.basic.TableGrid;
import jtable.jtsrow.BaseRow;
import jtable.overline.OverlineDataType;

public class AuctionOverlineProvider<R extends BaseRow> extends AbstractOverlineProvider<R> {

    @Override
    public OverlineDataType getDataType() {
        return OverlineDataType.AUCTION;
    }

    @Override
    public Sentinel getTickType() {
        return TorleRelType.AUCTION;
    }

    @Override
    public Set<Integer> getColumnIds() {
        return AUCTION_COLUMNS;
    }

    /**
     * Static form of isAllowedFor for callers without a provider instance; it applies the same
     * three checks against AUCTION_COLUMNS.
     */
    public static boolean isAuctionVisible(TableGrid<?> view, Contract2 contract) {
        if (Contract2.isNull(contract)
                || !(getContext().getFeatures().isEnabled())
                || !PermissionOverline.containsAnyColumn(view, AUCTION_COLUMNS)) {
            return false;
        }
        return true;
    }

    /**
     * Shared by every instance and by isAuctionVisible.
     */
    public static final Set<Integer> AUCTION_COLUMNS = PermissionOverline.idSetOf(ColumnIds.AUCTION);
}
