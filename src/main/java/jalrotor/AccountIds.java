package jalrotor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which account a sub-account belongs to, as the server reported it.
 */
public final class AccountIds {
    /** The parent account of each sub-account, by account id. */
    private static final Map<String, String> PARENTS = new ConcurrentHashMap<>();

    private AccountIds() {
    }

    /** Records that the account is a sub-account of the parent; a null parent removes it. */
    public static void setParentAccount(String accountId, String parentId) {
        if (accountId == null) {
            return;
        }
        if (parentId == null || parentId.equals(accountId)) {
            PARENTS.remove(accountId);
        } else {
            PARENTS.put(accountId, parentId);
        }
    }

    /** The account's parent account, or the account itself when it is no sub-account. */
    public static String getParentAccount(String accountId) {
        if (accountId == null) {
            return null;
        }
        return PARENTS.getOrDefault(accountId, accountId);
    }

    public static boolean isSubAccount(String accountId) {
        return accountId != null && PARENTS.containsKey(accountId);
    }
}
