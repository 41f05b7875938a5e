/*
 * Orders rows by the underlying label built by EditableUnderlyingColumn. In release mode the
 * contract price also takes part when the labels are the contract symbols themselves.
 */
package jcolumn;

import java.util.Comparator;

import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.sort.SortSupport;

final class UnderlyingPriceComparator implements Comparator<OrderRow> {

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        final boolean release = Column.isReleaseMode();

        final Contract2 contract1 = row1.getContract();
        String ticker1 = null;
        Double underlyingPrice1 = null;
        // Outside release mode the symbol and price are read and then cleared, so only the label
        // comparison applies; in release mode an empty contract leaves both null.
        if( !release || !Contract2.isEmptyContract(contract1) ) {
            ticker1 = contract1.getSymbol();
            underlyingPrice1 = row1.getContract().getPrice();
            if( !release ) {
                ticker1 = null;
                underlyingPrice1 = null;
            }
        }
        
        final Contract2 contract2 = row2.getContract();
        String ticker2 = null;
        Double underlyingPrice2 = null;
        if( !release || !Contract2.isEmptyContract(contract2) ) {
            ticker2 = contract2.getSymbol();
            underlyingPrice2 = row2.getContract().getPrice();
            if( !release ) {
                ticker2 = null;
                underlyingPrice2 = null;
            }
        }
        
        
        final String label1 = EditableUnderlyingColumn.buildUnderlyingLabel(row1, true);
        final String label2 = EditableUnderlyingColumn.buildUnderlyingLabel(row2, true);
        
        
        // The == checks compare references: the price-aware comparison runs only when each label
        // is the very String returned as that row's symbol; otherwise plain text order decides.
        int result=release ? (label1==ticker1 && label2==ticker2 ? SortSupport.compareTextOrNumber(label1, underlyingPrice1, label2, underlyingPrice2) : SortSupport.compareText(label1, label2) ) : SortSupport.compareText(label1, label2);
        
        // In release mode a result of 0 or Integer.MAX_VALUE falls back to compareStrings on the
        // two labels.
        if (release && (result == Integer.MAX_VALUE || result == 0)) {
            result = SortSupport.compareStrings(label1, label2);
        }
        return result;
    }

}
