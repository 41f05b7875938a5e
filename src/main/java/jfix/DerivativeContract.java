package jfix;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * One contract of a derivative instrument answer: the contract's own fields, the nested
 * instrument its run built (if any), the exchanges the answer listed for it and the exchange it
 * was given. The maps and set handed in are reused by the parser, so copies are kept.
 */
public class DerivativeContract extends ContractInfo<DerivativeInstrument, InstrumentKey> {

   private final Map<InstrumentKey, FixFieldReader> entriesByKey;
   private final Set<String> exchanges;
   private final String exchange;

   public DerivativeContract(
         FixFieldReader fields,
         DerivativeInstrument child,
         Map<InstrumentKey, FixFieldReader> childEntries,
         Map<InstrumentKey, FixFieldReader> entriesByKey,
         Set<String> exchanges,
         String exchange) {
      super(fields, child, childEntries);
      this.entriesByKey = entriesByKey == null ? Collections.emptyMap() : new LinkedHashMap<>(entriesByKey);
      this.exchanges = exchanges == null ? Collections.emptySet() : new LinkedHashSet<>(exchanges);
      this.exchange = exchange;
   }

   /** The exchanges the answer listed for the contract. */
   public Set<String> getExchanges() {
      return Collections.unmodifiableSet(exchanges);
   }

   /** The exchange the contract was given; null when the answer named none. */
   public String getExchange() {
      return exchange;
   }

   /** The fields the answer gave the contract under the key; null when it gave none. */
   public FixFieldReader getEntry(InstrumentKey key) {
      return entriesByKey.get(key);
   }
}
