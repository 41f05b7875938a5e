/*
 * Keeps one index's loaded entries and symbols as read-only views; the static accessors treat a
 * null group as empty, so callers need no null check.
 */
package index;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The loaded composition of one index: its entries and their symbols.
 */
final class IndexGroup {
  private final List<IndexEntry> entries;
  private final Set<String> symbols;

  IndexGroup(List<IndexEntry> entries, Set<String> symbols) {
    // These are views, not copies: later changes to the passed collections still show through
    // them.
    this.entries = Collections.unmodifiableList(entries);
    this.symbols = Collections.unmodifiableSet(symbols);
  }

  static List<IndexEntry> entriesOf(IndexGroup group) {
    return group == null ? Collections.<IndexEntry>emptyList() : group.entries;
  }

  static Set<String> symbolsOf(IndexGroup group) {
    return group == null ? Collections.<String>emptySet() : group.symbols;
  }
}
