package feature.awaypta;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;

import jclient.Order;

import talrenex.DataRow;
import talrenex.FixMessage;

import jutils.CalendarDate;
import jutils.StringUtils;

public class AwayPtaHelper {
    public static final boolean hasIdentifiers(Order v) {
        return StringUtils.hasText(v.getAttributes().getAccountId()) || StringUtils.hasText(v.getAttributes().getClientRef());
    }

    /**
     * A flagged order is exempt whatever its account; an unflagged one is exempt only when it has
     * an account whose spec code matches AccountSpec.
     */
    public static final boolean isExempt(Order v) {
        if (v.getAttributes().isFlagged()) {
            return true;
        }
        if (v.getAccount() == null || !AccountSpec.matches(v.getAccountSpec().getCode())) {
            return false;
        }
        return true;
    }

    public static final boolean isExcluded(Order v) {
        return isExempt(v) || hasIdentifiers(v);
    }

    /**
     * With no guard the result is true when the attributes are flagged, have a time, or have text
     * in the account id or client ref, and false only when none holds. For example, an unflagged
     * order with no time and a blank account id but a client ref with text gives true.
     */
    public static final boolean hasAttributeIds(FixMessage oldOrder) {
        Attributes oldAtts = oldOrder.getAttributes();
        boolean isFlagged = oldAtts.isFlagged();
        CalendarDate time = oldAtts.getTime();
        StringUtils[] guard = AwayPtaWindow.getGuard();
        String acctid = oldAtts.getAccountId();
        String clientRef = oldAtts.getClientRef();
        if (guard == null) {
            if (!isFlagged && time == null) {
                isFlagged = StringUtils.hasText(acctid);
                if (guard != null) {
                    return isFlagged;
                }
                if (!isFlagged) {
                    isFlagged = StringUtils.hasText(clientRef);
                    if (guard != null) {
                        return isFlagged;
                    }
                    if (!isFlagged) {
                        return false;
                    }
                }
            }
            isFlagged = true;
        }
        return isFlagged;
    }

    /**
     * Same checks as hasAttributeIds, except that a DataRow has no time to test.
     */
    public static final boolean hasOrderIds(DataRow oldOrder) {
        boolean isFlagged = oldOrder.isFlagged();
        StringUtils[] guard = AwayPtaWindow.getGuard();
        if (guard == null) {
            if (!isFlagged) {
                isFlagged = StringUtils.hasText(oldOrder.getAccountId());
                if (guard != null) {
                    return isFlagged;
                }
                if (!isFlagged) {
                    isFlagged = StringUtils.hasText(oldOrder.getClientRef());
                    if (guard != null) {
                        return isFlagged;
                    }
                    if (!isFlagged) {
                        return false;
                    }
                }
            }
            isFlagged = true;
        }
        return isFlagged;
    }
}
