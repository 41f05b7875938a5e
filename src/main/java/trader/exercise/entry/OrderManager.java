package trader.exercise.entry;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps track of exercise orders per account: the errors reported for them, such as a rejection
 * by the clearing house, are logged, kept per account and passed to the registered listeners.
 */
final class OrderManager
{
  private static final Logger LOG = LogManager.getLogger(OrderManager.class);

  /** Set while exercise orders are simulated; null in normal running. */
  private static volatile String marker;

  private final Map<String, List<String>> errors = new ConcurrentHashMap<>();
  private final List<BiConsumer<AccountSpec, String>> errorListeners = new CopyOnWriteArrayList<>();

  static String getMarker()
  {
    return marker;
  }

  static void setMarker(String value)
  {
    marker = value;
  }

  /** Records an error of the account's exercise orders and tells the listeners. */
  void reportError(AccountSpec account, String message)
  {
    String key = account == null ? "" : account.getAccountCode();
    LOG.warn("Exercise error for account {}: {}", key, message);
    errors.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(message);
    for (BiConsumer<AccountSpec, String> listener : errorListeners)
    {
      listener.accept(account, message);
    }
  }

  /** The errors reported for the account, oldest first. */
  List<String> getErrors(AccountSpec account)
  {
    List<String> list = errors.get(account == null ? "" : account.getAccountCode());
    return list == null ? Collections.emptyList() : new ArrayList<>(list);
  }

  void addErrorListener(BiConsumer<AccountSpec, String> listener)
  {
    errorListeners.add(listener);
  }
}
