/*
 * Collects the inputs of a day statistics request and turns them into a DayStatOdmRequest. Data
 * types go into an EnumSet, while dates and conids go into TreeSets, so duplicates collapse and
 * order is sorted. build rejects empty sets, and toString builds without those checks.
 */
package com.ib.odm.daystat;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Strings;
import com.ib.odm.CompleteOdmRequest;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;
import java.util.TreeSet;

  @DontObfuscate
  public final class DayStatRequest$Builder
  {
    private final String requestName;
    private final Set<DayStatRequest$DataType> dataTypes = EnumSet.noneOf(DayStatRequest$DataType.class);
    private final Set<Expiry> expiries = new TreeSet<>();
    private final Set<ContractID> conids = new TreeSet<>();
    
    /**
     * When true, each built request gets a name suffixed with "#" plus the next value of the
     * shared request counter.
     */
    private boolean increment = true;
    
    DayStatRequest$Builder(String requestName)
    {
      // '^' separates the query lines in DayStatOdmRequest, so it is replaced in the name to keep
      // the name inside its own field.
      this.requestName = Strings.notNull(requestName).replace("^", "-");
    }
    
    DayStatRequest$Builder withoutIncrement()
    {
      increment = false;
      return this;
    }
    
    /**
     * Indicates that settlement prices are needed.
     * 
     * @return this builder
     */
    public DayStatRequest$Builder settlementPrice()
    {
      dataTypes.add(DayStatRequest$DataType.SETTLEMENT_PRICE);
      return this;
    }
    

    public DayStatRequest$Builder asOf(Expiry expiry)
    {
      // Null, perpetual and spot expiries are ignored silently rather than rejected.
      if (expiry == null || expiry.isPerpetual() || expiry.isSpot())
        return this;
      expiries.add(expiry);
      return this;
    }
    
    public DayStatRequest$Builder asOf(Collection<Expiry> expiries)
    {
      for (Expiry expiry : expiries) {
        asOf(expiry); // Checking for the isSpot
      }
      return this;
    }
    
    public DayStatRequest$Builder add(Collection<ContractID> conids)
    {
      for (ContractID conid : conids) {
        add(conid);
      }
      return this;
    }
    
    public DayStatRequest$Builder add(ContractID conid)
    {
      // Null and INVALID_CONID entries are ignored silently.
      if (conid == null || ContractID.INVALID_CONID.equals(conid))
        return this;
      conids.add(conid);
      return this;
    }
    
    public CompleteOdmRequest build()
    {
      // The checks run in order (data type, dates, conids), so only the first missing input is
      // reported.
      if (dataTypes.isEmpty())
        throw new IllegalArgumentException("Missing datatype");
      if (expiries.isEmpty())
        throw new IllegalArgumentException("Missing dates");
      if (conids.isEmpty())
        throw new IllegalArgumentException("Missing conids");
      
      return buildWithoutCheck();
    }
    
    private CompleteOdmRequest buildWithoutCheck()
    {
      return new DayStatOdmRequest(requestName, increment, dataTypes, expiries, conids);
    }
    
    @Override
    public String toString()
    {
      // With increment on, each call advances the shared counter just as build does.
      return buildWithoutCheck().toString();
    }
  }
