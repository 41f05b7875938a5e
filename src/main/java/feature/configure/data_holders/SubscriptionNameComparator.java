package feature.configure.data_holders;

import java.util.Comparator;

/**
 * Orders subscription names alphabetically, ignoring case; names equal but for case keep a fixed
 * order by their exact text.
 */
class SubscriptionNameComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(a, b);
        return result != 0 ? result : a.compareTo(b);
    }
}
