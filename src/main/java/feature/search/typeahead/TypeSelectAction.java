package feature.search.typeahead;

import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;

import ixnorel.TypeAheadContract;

/**
 * One type-ahead request: the client that asked, the search pattern still to be sent and the
 * consumer of the contracts (and an optional error text) the reply brings.
 */
class TypeSelectAction {
  private final int serverId;
  private final String pattern;
  private final BiConsumer<List<TypeAheadContract>, Optional<String>> consumer;

  TypeSelectAction(int serverId, String pattern,
      BiConsumer<List<TypeAheadContract>, Optional<String>> consumer, SessionObserver unused) {
    this.serverId = serverId;
    this.pattern = pattern;
    this.consumer = consumer;
  }

  int getServerId() {
    return serverId;
  }

  /** The search pattern the request sends. */
  String getPending() {
    return pattern;
  }

  BiConsumer<List<TypeAheadContract>, Optional<String>> getConsumer() {
    return consumer;
  }

  @Override
  public String toString() {
    return "TypeSelectAction[serverId=" + serverId + ", pattern='" + pattern + "']";
  }
}
