package feature.configure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ListModel;

import jalrotor.def.AccountSpec;

/**
 * One account as offered in account lists: its code, the label shown for it, and whether it stands
 * only for non-proprietary accounts. Entries are shared by account code; resetAliases drops them so the next
 * lookup shows the user's current alias.
 */
public class AccountSpec2 implements Comparable<AccountSpec2>, AccountDisplayProxy {
    private static final Map<String, AccountSpec2> BY_ACCOUNT = new ConcurrentHashMap<>();

    /** The account the session works with by default. */
    public static final AccountSpec2 DEFAULT = new AccountSpec2(AccountSpec.DEFAULT_NAME, false, AccountSpec.DEFAULT_NAME);
    public static final AccountSpec2 DEFAULT_ACCOUNT = DEFAULT;
    /** The account currently chosen; the default one until the user chooses. */
    public static final AccountSpec2 CURRENT = DEFAULT;
    /** List entry standing for every account. */
    public static final AccountSpec2 ALL_ITEM = new AccountSpec2(AccountSpec.ALL_NAME, false, AccountSpec.ALL_NAME);
    /** List entry standing for every account that is not nonProprietaryOnly. */
    public static final AccountSpec2 ALL_NON_PROP = new AccountSpec2(AccountSpec.ALL_NAME, true, AccountSpec.ALL_NAME);

    private final String label;
    private final boolean nonProprietaryOnly;
    private final String account;

    public AccountSpec2(String label, boolean nonProprietaryOnly, String account) {
        this.account = account == null ? "" : account.trim();
        this.label = label == null || label.trim().isEmpty() ? this.account : label.trim();
        this.nonProprietaryOnly = nonProprietaryOnly;
    }

    /** The shared entry for the account code. */
    public static AccountSpec2 forAccount(String account) {
        String key = account == null ? "" : account.trim();
        return BY_ACCOUNT.computeIfAbsent(key, k -> new AccountSpec2(aliasOf(k), false, k));
    }

    public static AccountSpec2 of(String account) {
        return forAccount(account);
    }

    public static AccountSpec2 create(String account) {
        return forAccount(account);
    }

    /** The entry for "label/code" text, or for a bare code. */
    public static AccountSpec2 parse(String text) {
        if (text == null) {
            return forAccount(null);
        }
        int slash = text.indexOf('/');
        if (slash < 0) {
            return forAccount(text);
        }
        return new AccountSpec2(text.substring(0, slash), false, text.substring(slash + 1));
    }

    /** The entry whose code or label is the name, or null when none is known. */
    public static AccountSpec2 forName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        AccountSpec2 known = BY_ACCOUNT.get(name.trim());
        if (known != null) {
            return known;
        }
        for (AccountSpec2 spec : BY_ACCOUNT.values()) {
            if (spec.label.equals(name.trim())) {
                return spec;
            }
        }
        return null;
    }

    /** Entries for the account codes, in their order. */
    public static AccountSpec2[] fromIds(List<String> accountIds) {
        AccountSpec2[] result = new AccountSpec2[accountIds == null ? 0 : accountIds.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = forAccount(accountIds.get(i));
        }
        return result;
    }

    /** Entries for accounts given as entries, account specs or codes. */
    public static AccountSpec2[] fromAccounts(Collection<?> accounts) {
        List<AccountSpec2> result = new ArrayList<>();
        if (accounts != null) {
            for (Object item : accounts) {
                if (item instanceof AccountSpec2) {
                    result.add((AccountSpec2) item);
                } else if (item instanceof AccountSpec) {
                    result.add(forAccount(((AccountSpec) item).getAccountId()));
                } else if (item != null) {
                    result.add(forAccount(item.toString()));
                }
            }
        }
        return result.toArray(new AccountSpec2[0]);
    }

    /** The entries of the list model, in list order. */
    public static AccountSpec2[] fromModel(ListModel<AccountSpec2> model) {
        AccountSpec2[] result = new AccountSpec2[model.getSize()];
        for (int i = 0; i < result.length; i++) {
            result[i] = model.getElementAt(i);
        }
        return result;
    }

    /** The entries of the list model, sorted by account code. */
    public static AccountSpec2[] sortedFrom(ListModel<AccountSpec2> model) {
        AccountSpec2[] result = fromModel(model);
        Arrays.sort(result);
        return result;
    }

    /** The account codes of the entries, as a group's account list. */
    public static jfa.groups.ListOfAccts toListOfAccts(AccountSpec2[] specs) {
        jfa.groups.ListOfAccts result = new jfa.groups.ListOfAccts();
        for (AccountSpec2 spec : specs) {
            result.add(spec.account());
        }
        return result;
    }

    public static jfa.groups.ListOfAccts toAccounts(AccountSpec2[] specs) { return toListOfAccts(specs); }

    public static AccountSpec2[] toSpecs(Collection<?> accounts) { return fromAccounts(accounts); }

    /** Forgets the shared entries, so they are rebuilt with the aliases the user has now. */
    public static void resetAliases() {
        BY_ACCOUNT.clear();
    }

    private static String aliasOf(String account) {
        String alias = new AccountSpec(account).getAlias();
        return alias == null ? account : alias;
    }

    /** The account code. */
    public String account() {
        return account;
    }

    public String getName() {
        return label;
    }

    /** The FIX profile reported for the account; null when it has none. */
    public jfix.FixProfile getFixProfile() {
        return jfix.FixProfile.forAccount(account);
    }

    /** The name the user gave the account, or null. */
    public String getAlias() {
        return new AccountSpec(account).getAlias();
    }

    @Override
    public jfix.ContractInfo2 getInfo() { return getContractInfo(); }

    /** The status the server reported for the account (open, inactive, closed, disabled). */
    public jfix.ContractInfo2 getContractInfo() {
        return jclient.ClientContext.instance().getContractInfo(account);
    }

    /** The label, followed by the code when the two differ. */
    public String getDisplayText() {
        return label.equals(account) ? account : label + " (" + account + ")";
    }

    public String displayName() {
        return getDisplayText();
    }

    /** Text for a list row: the code, then the label when the two differ. */
    public String getListText() {
        return label.equals(account) ? account : account + " " + label;
    }

    @Override
    public int compareTo(AccountSpec2 other) {
        return account.compareToIgnoreCase(other.account);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AccountSpec2 && ((AccountSpec2) obj).account.equals(account)
                && ((AccountSpec2) obj).nonProprietaryOnly == nonProprietaryOnly && Objects.equals(((AccountSpec2) obj).label, label);
    }

    @Override
    public int hashCode() {
        return account.hashCode();
    }

    @Override
    public String toString() {
        return label.equals(account) ? account : label + "/" + account;
    }
}
