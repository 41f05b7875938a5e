package solleza.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open cache sessions of the process, as the diagnostics show them.
 */
public final class CacheRegistry {

  private static final CacheRegistry INSTANCE = new CacheRegistry();

  private final List<CacheSession> sessions = new CopyOnWriteArrayList<>();

  private CacheRegistry() {
  }

  public static CacheRegistry getInstance() {
    return INSTANCE;
  }

  void register(CacheSession session) {
    if (!sessions.contains(session)) {
      sessions.add(session);
    }
  }

  void unregister(CacheSession session) {
    sessions.remove(session);
  }

  /** The open sessions in the order they were opened (a copy). */
  public List<CacheSession> getSessions() {
    return new ArrayList<>(sessions);
  }
}
