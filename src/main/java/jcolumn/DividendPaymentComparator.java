/*
 * Orders rows by the amount of the dividend payment AbstractDividendColumn.findPayment finds for
 * each, ascending, with rows lacking a payment placed after all others.
 */
package jcolumn;

import feature.dividends.DividendPayment;

import java.util.Comparator;

import jclient.OrderRow;

final class DividendPaymentComparator
implements Comparator< OrderRow > {

@Override

public int compare( OrderRow receiver1,
        OrderRow receiver2) {

    DividendPayment d1 = AbstractDividendColumn.findPayment(receiver1);
    DividendPayment d2 = AbstractDividendColumn.findPayment(receiver2);
    
    // The same instance, or both null, compares equal.
    if (d1 == d2) {
        return 0;
    }
    
    if (d1 == null) {
        return 1;
    }
    
    if (d2 == null) {
        return -1;
    }
    
    return Double.valueOf(d1.getAmount()).compareTo(
            Double.valueOf(d2.getAmount()));

}

}
