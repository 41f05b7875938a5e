package jalrotor.summary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One row of the account summary: the account's values by key, the texts of its columns, and
 * the rows of the accounts under it (such as a money manager's accounts), which can be expanded.
 */
public class AccountSummary {
    private final String accountId;
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Map<Integer, String> columnTexts = new ConcurrentHashMap<>();
    private final List<AccountSummary> children = new ArrayList<>();
    private boolean expanded;

    /** The rows of the accounts summaries were asked for, by account. */
    private static final Map<String, AccountSummary> BY_ACCOUNT = new ConcurrentHashMap<>();

    /** The summary row of the order's account, made on first use; null when the order has no account. */
    public static AccountSummary forOrder(jclient.Order order) {
        String account = order == null ? null : order.getAccountId();
        return account == null ? null : BY_ACCOUNT.computeIfAbsent(account, AccountSummary::new);
    }

    public AccountSummary(String accountId) {
        this.accountId = accountId;
    }

    /** The account the row is for. */
    public String getAccountId() {
        return accountId;
    }

    /** The account's value under the key, e.g. "ExcessLiquidity-S"; null when none arrived. */
    public String getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** The text shown in the column with the id; null when the column has none. */
    public String getColumnText(int columnId) {
        return columnTexts.get(columnId);
    }

    public void setColumnText(int columnId, String text) {
        if (text == null) {
            columnTexts.remove(columnId);
        } else {
            columnTexts.put(columnId, text);
        }
    }

    /** Whether accounts are listed under this one. */
    public synchronized boolean hasChildren() {
        return !children.isEmpty();
    }

    public synchronized void addChild(AccountSummary child) {
        children.add(child);
    }

    public synchronized List<AccountSummary> getChildren() {
        return Collections.unmodifiableList(new ArrayList<>(children));
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The expander shown before the row: "-" when expanded, "+" when it can be, else empty. */
    public String getExpandState() {
        return !hasChildren() ? "" : expanded ? "-" : "+";
    }

    @Override
    public String toString() {
        return accountId;
    }
}
