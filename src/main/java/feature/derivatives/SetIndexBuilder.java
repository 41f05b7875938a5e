/*
 * A handler that, when the owner's settings are enabled, gathers the item keys of a record's
 * instruments into the shared index map, grouped by group key, for those instruments whose keys
 * pass the filters.
 */
package feature.derivatives;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jfix.InstrumentKey;
import jfix.InstrumentRecord;

import talnozo.MarketRules;

class SetIndexBuilder implements ButtonActionHandler {
  final Filter2[] filters;
  final Map indexMap;
  final DerivativeSink owner;

  SetIndexBuilder(DerivativeSink owner, Filter2[] filters, Map indexMap) {
    this.owner = owner;
    this.filters = filters;
    this.indexMap = indexMap;
  }

  @Override
  public void populate(String name, InstrumentRecord record, Map<String, MarketRules> rules) {
    // When the settings are disabled, nothing is added.
    if (DerivativeSink.getContext(owner).getSettings().isEnabled()) {
      Map keys = record.getInstrumentMap();
      // A record without an instrument map adds nothing.
      if (keys == null) {
        return;
      }
      for (Map.Entry entry : (Set<Map.Entry>) keys.entrySet()) {
        InstrumentKey key = (InstrumentKey) entry.getKey();
        if (DerivativeSink.filtersAccept(owner, filters, key)) {
          // Each group's set is created on first use. Because it is a set, a repeated item key is
          // stored only once.
          Set set = (Set) indexMap.get(key.getGroupKey());
          if (set == null) {
            set = new HashSet<>();
            indexMap.put(key.getGroupKey(), set);
          }
          set.add(key.getItemKey());
        }
      }
    }
  }
}
