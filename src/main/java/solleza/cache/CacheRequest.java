package solleza.cache;

import java.util.Objects;

/**
 * A request for cached chart data of a symbol, made by a client and waiting in a cache session
 * until the data is there.
 */
public final class CacheRequest {

  private final String symbol;
  private final String requester;
  private final long time;

  public CacheRequest(String symbol, String requester) {
    this.symbol = Objects.requireNonNull(symbol, "symbol");
    this.requester = requester;
    this.time = System.currentTimeMillis();
  }

  /** The symbol (cache key) of the data asked for. */
  public String getSymbol() {
    return symbol;
  }

  @Override
  public String toString() {
    return symbol + (requester != null ? " for " + requester : "") + " since " + time;
  }
}
