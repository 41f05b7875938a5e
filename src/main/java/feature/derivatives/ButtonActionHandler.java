package feature.derivatives;

import java.util.Map;

import jfix.InstrumentRecord;

import talnozo.MarketRules;

/**
 * Takes the instruments of one record of a derivatives answer as they are read: the name of the
 * underlying or index the record belongs to, the record with its instruments, and the market rules
 * of the instruments by exchange.
 */
interface ButtonActionHandler {

  void populate(String name, InstrumentRecord record, Map<String, MarketRules> rules);
}
