package com.ib.odm.ia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Request for the historical option parameters (strikes, expiries, multipliers, trading classes)
 * of a set of contracts as of a date. Each request gets its own id, which its response carries.
 */
@DontObfuscate
public final class HistoricalOptionParametersRequest
{
  /** Shared by every request in the process; ids start at 1. */
  private static final AtomicLong requestCounter = new AtomicLong();

  private final String id;
  private final String date;
  private final Set<ContractID> conids;

  /**
   * @param conids the contracts asked about
   * @param asOf the date the parameters are asked for
   */
  public HistoricalOptionParametersRequest(final Set<ContractID> conids, final Expiry asOf)
  {
    this.id = String.valueOf(requestCounter.incrementAndGet());
    this.date = asOf == null ? null : asOf.toYYYYMMDD();
    this.conids = Collections.unmodifiableSet(new LinkedHashSet<>(conids));
  }

  public String getId()
  {
    return id;
  }

  /** The as-of date as yyyyMMdd; null when none was given. */
  public String getDate()
  {
    return date;
  }

  /** The contracts asked about; unmodifiable. */
  public Set<ContractID> getConids()
  {
    return conids;
  }

  @Override
  public String toString()
  {
    return "HistoricalOptionParametersRequest[" + id + "|" + date + "|" + conids + "]";
  }
}
