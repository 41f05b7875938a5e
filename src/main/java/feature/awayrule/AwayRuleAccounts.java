package feature.awayrule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The accounts an away rule applies to, grouped by the executing broker they are given up to.
 * Brokers keep the order they arrived in.
 */
public class AwayRuleAccounts {
  private final Map<String, List<String>> accountsByBroker = new LinkedHashMap<>();

  /** Adds accounts under the broker, after any the broker already has. */
  public void addAccounts(String broker, List<String> accounts) {
    List<String> existing = accountsByBroker.get(broker);
    if (existing == null) {
      accountsByBroker.put(broker, accounts);
    } else {
      List<String> merged = new ArrayList<>(existing);
      merged.addAll(accounts);
      accountsByBroker.put(broker, Collections.unmodifiableList(merged));
    }
  }

  /** The accounts of the broker; empty when it has none. */
  public List<String> getAccounts(String broker) {
    List<String> accounts = accountsByBroker.get(broker);
    return accounts == null ? Collections.<String>emptyList() : accounts;
  }

  /** The brokers that have accounts, in arrival order. */
  public Set<String> getBrokers() {
    return Collections.unmodifiableSet(accountsByBroker.keySet());
  }

  /** The broker the account is given up to; null when no broker lists it. */
  public String findBroker(String account) {
    for (Map.Entry<String, List<String>> entry : accountsByBroker.entrySet()) {
      if (entry.getValue().contains(account)) {
        return entry.getKey();
      }
    }
    return null;
  }

  /** The number of brokers. */
  public int size() {
    return accountsByBroker.size();
  }

  public boolean isEmpty() {
    return accountsByBroker.isEmpty();
  }

  @Override
  public String toString() {
    return "AwayRuleAccounts" + accountsByBroker;
  }
}
