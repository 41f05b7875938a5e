package com.ib.odm.daystat;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reply to a day statistics request: the settlement prices by day and contract, or the reason the
 * request was rejected.
 */
@DontObfuscate
public final class DayStatResponse
{
  private final String requestId;
  private final String rejectReason;
  private final Map<Expiry, Map<ContractID, Double>> settlementPrices;

  private DayStatResponse(final String requestId, final String rejectReason,
      final Map<Expiry, Map<ContractID, Double>> settlementPrices)
  {
    this.requestId = requestId;
    this.rejectReason = rejectReason;
    this.settlementPrices = settlementPrices;
  }

  /** A reply with the settlement prices by day and contract; the maps are copied. */
  public static DayStatResponse success(final String requestId, final Map<Expiry, Map<ContractID, Double>> settlementPrices)
  {
    final Map<Expiry, Map<ContractID, Double>> copy = new TreeMap<>();
    for (Map.Entry<Expiry, Map<ContractID, Double>> e : settlementPrices.entrySet()) {
      copy.put(e.getKey(), Collections.unmodifiableMap(new LinkedHashMap<>(e.getValue())));
    }
    return new DayStatResponse(requestId, null, Collections.unmodifiableMap(copy));
  }

  /** A rejected request, without prices. */
  public static DayStatResponse failure(final String requestId, final String rejectReason)
  {
    return new DayStatResponse(requestId, rejectReason == null ? "" : rejectReason, Collections.emptyMap());
  }

  public String getRequestId()
  {
    return requestId;
  }

  /** True for a rejected request. */
  public boolean isError()
  {
    return rejectReason != null;
  }

  /** Why the request was rejected; null for a success. */
  public String getRejectReason()
  {
    return rejectReason;
  }

  /** The settlement prices by day and contract; unmodifiable, empty for a rejected request. */
  public Map<Expiry, Map<ContractID, Double>> getSettlementPrices()
  {
    return settlementPrices;
  }

  @Override
  public String toString()
  {
    return "DayStatResponse[" + requestId + (isError() ? "|rejected: " + rejectReason : "|" + settlementPrices.size() + " days") + "]";
  }
}
