package solleza.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A session of the data cache: the requests waiting for their data and the symbols already
 * served. A new session registers itself with the {@link CacheRegistry}; closing it unregisters it.
 */
public class CacheSession {

  private final String name;
  private final List<CacheRequest> waiting = new ArrayList<>();
  private final Set<String> served = new LinkedHashSet<>();

  public CacheSession(String name) {
    this.name = name;
    CacheRegistry.getInstance().register(this);
  }

  /** Queues a request until its data is served. */
  public synchronized void addWaiting(CacheRequest request) {
    waiting.add(request);
  }

  /** The data of the symbol was served: its waiting requests are done. */
  public synchronized void markServed(String symbol) {
    waiting.removeIf(r -> r.getSymbol().equals(symbol));
    served.add(symbol);
  }

  /** The requests still waiting, oldest first (a copy). */
  public synchronized Collection<CacheRequest> getWaiting() {
    return new ArrayList<>(waiting);
  }

  /** The symbols served so far, in serving order (a copy). */
  public synchronized Collection<String> getServed() {
    return new ArrayList<>(served);
  }

  /** Ends the session and removes it from the registry. */
  public void close() {
    CacheRegistry.getInstance().unregister(this);
  }

  @Override
  public String toString() {
    return name;
  }
}
