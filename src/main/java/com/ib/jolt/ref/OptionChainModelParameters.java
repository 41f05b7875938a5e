package com.ib.jolt.ref;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The model inputs of every option chain of one underlying, as the server sends them: one
 * {@link OptionModelParameters} per chain, also reachable by the trading classes its key lists.
 * Immutable.
 */
@DontObfuscate
public final class OptionChainModelParameters {

  private final ContractID underlyingId;
  private final List<OptionModelParameters> all;
  private final Map<String, List<OptionModelParameters>> byTradingClass = new LinkedHashMap<>();

  public OptionChainModelParameters(ContractID underlyingId, List<OptionModelParameters> parameters) {
    this.underlyingId = underlyingId;
    List<OptionModelParameters> list = new ArrayList<>();
    if (parameters != null) {
      for (OptionModelParameters p : parameters) {
        if (p == null) {
          continue;
        }
        list.add(p);
        if (p.getKey() != null) {
          for (String tradingClass : p.getKey().getTradingClasses()) {
            byTradingClass.computeIfAbsent(tradingClass, k -> new ArrayList<>()).add(p);
          }
        }
      }
    }
    this.all = Collections.unmodifiableList(list);
  }

  public ContractID getUnderlyingId() {
    return underlyingId;
  }

  /** The inputs of every chain, in the order the server sent them. */
  public List<OptionModelParameters> getAllOptionModelParameters() {
    return all;
  }

  /** The inputs of the chains of the trading class; null when no chain lists it. */
  public List<OptionModelParameters> getOptionModelParameters(String tradingClass) {
    List<OptionModelParameters> list = byTradingClass.get(tradingClass);
    return list == null ? null : Collections.unmodifiableList(list);
  }

  @Override
  public String toString() {
    return underlyingId + " " + all;
  }
}
