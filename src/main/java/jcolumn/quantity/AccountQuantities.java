package jcolumn.quantity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jutils.StringUtils;

/**
 * The quantities of one order or position spread over accounts: per account the position, its
 * value (DLV), the account's net liquidation value (NLV) and the share of the NLV the value makes,
 * and the totals over all accounts. Accounts are listed in the order they were added.
 */
public class AccountQuantities {

    private final Map<String, Entry> entries = new LinkedHashMap<>();

    /** Sets the position and its value for the account, adding the account if new. */
    public synchronized void setPosition(String account, double position, double dlv) {
        Entry e = entry(account);
        e.position = position;
        e.dlv = dlv;
    }

    /** Sets the net liquidation value of the account, adding the account if new. */
    public synchronized void setNlv(String account, double nlv) {
        entry(account).nlv = nlv;
    }

    private Entry entry(String account) {
        return entries.computeIfAbsent(account, k -> new Entry());
    }

    /** The accounts, in the order they were added. */
    public synchronized List<String> getAccounts() {
        return new ArrayList<>(entries.keySet());
    }

    public synchronized double getPosition(String account) {
        Entry e = entries.get(account);
        return e == null ? 0 : e.position;
    }

    public synchronized double getDlv(String account) {
        Entry e = entries.get(account);
        return e == null ? 0 : e.dlv;
    }

    /** The account's net liquidation value; Double.MAX_VALUE when not known. */
    public synchronized double getNlv(String account) {
        Entry e = entries.get(account);
        return e == null ? Double.MAX_VALUE : e.nlv;
    }

    /** The value as a percentage of the account's NLV; Double.MAX_VALUE when the NLV is not known or zero. */
    public synchronized double getPercent(String account) {
        return percent(getDlv(account), getNlv(account));
    }

    public synchronized double getTotalPosition() {
        double total = 0;
        for (Entry e : entries.values()) {
            total += e.position;
        }
        return total;
    }

    public synchronized double getTotalDlv() {
        double total = 0;
        for (Entry e : entries.values()) {
            total += e.dlv;
        }
        return total;
    }

    /** The NLV of all accounts added up; accounts without a known NLV are left out. */
    public synchronized double getTotalNlv() {
        double total = 0;
        for (Entry e : entries.values()) {
            if (StringUtils.isValid(e.nlv)) {
                total += e.nlv;
            }
        }
        return total;
    }

    /** The total value as a percentage of the total NLV. */
    public synchronized double getTotalPercent() {
        return percent(getTotalDlv(), getTotalNlv());
    }

    private static double percent(double dlv, double nlv) {
        if (!StringUtils.isValid(nlv) || nlv == 0 || !StringUtils.isValid(dlv)) {
            return Double.MAX_VALUE;
        }
        return dlv / nlv * 100;
    }

    /** The quantities of one account. */
    private static final class Entry {
        double position;
        double dlv;
        double nlv = Double.MAX_VALUE;
    }
}
