package tordenex;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders exported transfer rows by the account they come from, then by the account they go to.
 */
final class AccountSourceComparator implements Comparator<Map<String, String>> {

    static final String ACCOUNT_SOURCE = "AccountSource";

    @Override
    public int compare(Map<String, String> a, Map<String, String> b) {
        int result = AccountComparator.compareColumn(a, b, ACCOUNT_SOURCE);
        return result != 0 ? result : AccountComparator.compareColumn(a, b, AccountComparator.ACCOUNT);
    }
}
