/*
 * Holds one immutable trade record read either from FIX fields or from a tab, comma or space
 * separated string. toString writes the fields in the same order that the string constructor reads
 * them. addQuantity returns a copy through the private copying constructor instead of mutating.
 * Amount objects are built fresh on each getter call from the stored numbers and currency.
 */
package jfix;

import java.util.StringTokenizer;

import talrenex.PrimaryAmount;
import talrenex.SecondaryAmount;
import jutils.Numbers;
import jutils.StringUtils;

public class FixTradeRecord extends FixMessageBase {

    private final String execId;
    private final String orderId;
    private final double primaryAmount;
    private final double secondaryAmount;
    private final double quantity;
    private final String currency;
    private final double yieldValue;
    private final String redemptionDate;
    private final String sendingTime;

    public String getExecId() { return execId; }
    public double getPrimaryAmountValue() { return primaryAmount; }
    public String getCurrency() { return currency; }
    public PrimaryAmount getPrimaryAmount() { return new PrimaryAmount(primaryAmount, currency); }
    public SecondaryAmount getSecondaryAmount() { return new SecondaryAmount(secondaryAmount, currency); }
    /**
     * An undefined quantity is reported as Double.MAX_VALUE rather than as the stored value.
     */
    public double getQuantity() {
        return (StringUtils.isUndefined(quantity)) ? Double.MAX_VALUE : quantity;
    }
    public double getYieldValue() { return yieldValue; }
    public String getRedemptionDate() { return redemptionDate; }
    public String getSendingTime() { return sendingTime; }

    public FixTradeRecord(FixFieldReader fr) {
        execId = fr.getString(17);
        orderId = fr.getString(37);
        currency = fr.getString(6381);
        primaryAmount = fr.getDouble(6378);
        secondaryAmount = fr.getDouble(8189);
        quantity = fr.getDouble(6099);
        yieldValue = fr.getDouble(236);
        redemptionDate = fr.getString(696);
        sendingTime = fr.getString(52);
    }

    /**
     * Copies every field except quantity, which addQuantity supplies.
     */
    private FixTradeRecord(FixTradeRecord f, double newQty) {
        execId = f.execId;
        orderId = f.orderId;
        currency = f.currency;
        primaryAmount = f.primaryAmount;
        secondaryAmount = f.secondaryAmount;
        quantity = newQty;
        yieldValue = f.yieldValue;
        redemptionDate = f.redemptionDate;
        sendingTime = f.sendingTime;
    }
    
    public FixTradeRecord(String s) {
        // Tab, comma and space all split tokens and runs of them collapse, so a value cannot
        // contain them and an empty middle field shifts later values. Missing trailing tokens take
        // defaults: "E1,O1,100.5,USD" gives yield Double.MAX_VALUE, quantity 0 and secondary
        // amount 0.
        StringTokenizer st = new StringTokenizer(s, "\t, ");
        if (st.hasMoreTokens()) {
            execId = st.nextToken();
        } else {
            execId = null;
        }
        if (st.hasMoreTokens()) {
            orderId = st.nextToken();
        } else {
            orderId = null;
        }
        if (st.hasMoreTokens()) {
            primaryAmount = Numbers.parseDouble(st.nextToken());
        } else {
            primaryAmount = 0.0D;
        }
        if (st.hasMoreTokens()) {
            currency = st.nextToken();
        } else {
            currency = null;
        }
        if (st.hasMoreElements()) {
            yieldValue = Numbers.parseDouble(st.nextToken());
        } else {
            // Unlike the amounts, a missing yield defaults to Double.MAX_VALUE rather than 0.
            yieldValue = Double.MAX_VALUE;
        }

        if (st.hasMoreElements()) {
            redemptionDate = st.nextToken();
        } else {
            redemptionDate = null;
        }
        if (st.hasMoreElements()) {
            sendingTime = st.nextToken();
        } else {
            sendingTime = null;
        }
        if (st.hasMoreElements()) {
            quantity = Numbers.parseDouble(st.nextToken());
        } else {
            quantity = 0.0D;
        }
        if (st.hasMoreElements()) {
            secondaryAmount = Numbers.parseDouble(st.nextToken());
        } else {
            secondaryAmount = 0.0D;
        }
    }
    
    /**
     * A quantity of 10 plus a delta of 5 gives a copy with 15. An invalid current quantity is
     * replaced by the delta, and an invalid delta returns this record unchanged.
     */
    public FixTradeRecord addQuantity(double qtyDelta) {
        if (StringUtils.isValid(qtyDelta)) {
            double currentQty = (StringUtils.isInvalid(quantity)) ? qtyDelta : quantity + qtyDelta;
            return new FixTradeRecord(this, currentQty);
        }
        return this;
    }
    
    @Override public String toString() {
        return ""+ execId +"\t"
                  + orderId +"\t"
                  + primaryAmount +"\t"
                  + currency +"\t"
                  + yieldValue +"\t"
                  + redemptionDate +"\t"
                  + sendingTime +"\t"
                  + quantity +"\t"
                  + secondaryAmount;
    }

    /**
     * True only for a non-null exec id starting with "F-" or "A-".
     */
    public boolean isFix() {
        boolean isFix = (execId != null) && (execId.startsWith("F-") || execId.startsWith("A-"));
        return isFix;
    }

}
