/*
 * Records an old order's flag, time, account id and client ref, plus counts per normalized
 * client-ref key. load copies the attributes and then adds to the counts from the order's
 * quantity. getCountsByKey gives AwayPtaGroupRow.sumCountsFor a read-only view of the counts.
 */
package feature.awaypta;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import talrenex.FixMessage;

import jutils.CalendarDate;
import jutils.StringUtils;

public final class AwayPtaSnapshot {
    /**
     * Changed only by addCount; callers get a read-only view from getCountsByKey.
     */
    private Map<String, Integer> countsByKey = new HashMap();
    private String clientRef;
    private String accountId;
    private CalendarDate time;
    private boolean flagged;

    public boolean isFlagged() {
        return this.flagged;
    }

    public CalendarDate getTime() {
        return this.time;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getClientRef() {
        return this.clientRef;
    }

    public Map<String, Integer> getCountsByKey() {
        return Collections.unmodifiableMap(this.countsByKey);
    }

    private void setFlagged(boolean isFlagged) {
        this.flagged = isFlagged;
    }

    private void setTime(CalendarDate time) {
        this.time = time;
    }

    private void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    private void setClientRef(String clientRef) {
        this.clientRef = clientRef;
    }

    public void load(FixMessage oldOrder) {
        boolean isFlagged = oldOrder.getAttributes().isFlagged();
        CalendarDate time = oldOrder.getAttributes().getTime();
        String accountId = oldOrder.getAttributes().getAccountId();
        String clientRef = oldOrder.getAttributes().getClientRef();
        setFlagged(isFlagged);
        setTime(time);
        setAccountId(accountId);
        setClientRef(clientRef);
        // Each load overwrites the four attribute fields, while counts add up over all earlier
        // loads.
        addCount(clientRef, oldOrder.getQuantity().toInt());
    }

    // Adds whatever part of the quantity is not yet covered by the stored counts.
    private void addCount(String clientRef, int signedQty) {
        StringUtils[] guard = AwayPtaWindow.getGuard();
        // A zero quantity or an unset client ref adds nothing.
        if (signedQty != 0 && StringUtils.isSet(clientRef)) {
            int subtotal = 0;
            for (Map.Entry<String, Integer> elem : this.countsByKey.entrySet()) {
                Integer count = elem.getValue();
                if (count != null) {
                    subtotal += count.intValue();
                }
                if (guard != null) {
                    break;
                }
            }
            // The subtotal covers every key, not just this one. For example, stored counts of 3
            // and a quantity of 5 add 2 under this key, while a quantity of 3 or less adds
            // nothing, so counts never go down.
            int count2 = signedQty - subtotal;
            if (count2 > 0) {
                String key = FixMessage.normalizeKey(clientRef, false);
                Integer current = this.countsByKey.get(key);
                int newCount = current == null ? count2 : current.intValue() + count2;
                this.countsByKey.put(key, newCount);
            }
        }
    }
}
