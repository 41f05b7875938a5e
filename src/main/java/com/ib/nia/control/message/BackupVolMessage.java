/*
 * Carries one contract's backup volatilities, keyed by source, through the control queue and
 * converts them to and from '#'-separated payload text. The constructor copies the given map and
 * the accessors expose it read-only. payload() always writes the v3 layout: the contract id, the
 * tag, then one source and value pair per entry. parseBackupVol reads that layout back, and it
 * also accepts a single-value form and a v2 pair form whose values are read as per-year numbers.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Maps;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.model.data.ModelVolatility.VolSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BackupVolMessage extends QueueMessage
{
  private final ContractID contractId;
  
  /**
   * Holds a copy made in the constructor, so later changes to the caller's map never reach the
   * message; payload() writes the entries in HashMap iteration order.
   */
  private final Map<ModelVolatility.VolSource, Volatility> volatilities; // by source
  
  public BackupVolMessage(final long sequenceNo, final RefStoreListener refSource
      , final ContractID contractId, final Map<ModelVolatility.VolSource, Volatility> volMap)
  {
    super(sequenceNo, refSource);
    
    this.contractId = contractId;
    this.volatilities = new HashMap<>(volMap);
  }
  
  @Override
  public String toString()
  {
    return super.toString() + " | " + contractId + "|" + volatilities;
  }
  
  @Override
  public boolean isFresh()
  {
    // Marks backup data as not fresh, overriding the QueueMessage default of true.
    return false;
  }
  
  public ContractID getContractId()
  {
    return contractId;
  }
  
  public Map<ModelVolatility.VolSource, Volatility> getVolatilities()
  {
    // Read-only view over the internal copy, so callers cannot add or remove sources through it.
    return Collections.unmodifiableMap(volatilities);
  }
  
  public boolean hasVolatility(final ModelVolatility.VolSource volSource)
  {
    return volatilities.containsKey(volSource);
  } 
  
  public Volatility getVolatility(final ModelVolatility.VolSource volSource)
  {
    return Volatility.notNull(volatilities.get(volSource));
  } 
  
  
  @Override
  public MsgName name()
  {
    return MsgName.BackupVol;
  }

  @Override
  public String payload()
  {
    StringBuilder payload = new StringBuilder();
    // Layout is contract#v3#source#value#...; with no entries the result is just the id and the
    // tag, each followed by '#'.
    payload.append(contractId.toString()).append("#");
    payload.append("v3").append("#");
    
    volatilities.forEach((s, v) -> appendEntry(payload, s, v));
    
    return payload.toString();
  }
  
  private static void appendEntry(final StringBuilder payload, final VolSource s, final Volatility v)
  {
    payload.append(s).append("#").append(v).append("#"); 
  }
  
  public static BackupVolMessage parseBackupVol(String payload, long sequenceNo, RefStoreListener refSource)
  {
    String[] strs = QueueMessage.getStrings();
    // split drops trailing empty strings, so the final '#' adds no element: "cid#v3#" gives two
    // fields and "cid#v3#S#x#" gives four.
    String[] pp = payload.split("#");
    int len = pp.length;
    
    ContractID cId = ContractID.valueOf(pp[0]);  
    Map<VolSource, Volatility> vMap = null;
    
    // With only two fields and no version tag, the source defaults to PSCAN_SERVER. The value is read as a per-year
    // number.
    if ((strs == null ? (pp.length == 2 && !"v3".equals(pp[1])) : true) || (strs == null ? (len == 3) : (len == 3))) // unversioned format: one volatility, optional source
    {
      // In the unversioned form the second field is the number itself; with three fields the third
      // field names the source through VolSource.valueOf, which throws for an unknown name.
      double vol = Double.parseDouble(pp[1]);
      VolSource src = strs == null ? (len != 3 ? VolSource.PSCAN_SERVER : VolSource.valueOf(pp[2])) : VolSource.valueOf(pp[2]);
      // This single-entry map is immutable, but the constructor copies it into a HashMap.
      vMap = Collections.singletonMap(src, new Volatility(vol, VolUnit.PerYear));
    }
    
    else if (strs == null ? (len > 3 || "v3".equals(pp[1])) : (len > 3))
    {
      // The versioned branch is reached with more than three fields or a v3 tag; an empty v3
      // payload of two fields gets an empty map because neither loop body runs.
      boolean v2 = "v2".equals(pp[1]); // source / per-year value pairs
      if (strs == null ? (v2) : (v2))
      {
        VolSource src = null;
        double val = Double.NaN;
        
        vMap = Maps.newHashMap(pp.length - 1);
        
        for (int i = 2, sz = pp.length; i < sz && strs == null; i++)
        {
          // Fields alternate from index 2, so for a source at index 2 the value at index 3 is
          // stored under it; a trailing source with no value after it is never stored.
          if (i % 2 == 0)
          {
            src = VolSource.valueOf(pp[i]);
          }
          else
          {
            val = Double.parseDouble(pp[i]);
            vMap.put(src, new Volatility(val, VolUnit.PerYear));
          }
          
          if (strs != null)
          {break;}
        }
      }
      
      if (strs == null ? ("v3".equals(pp[1])) : ("v3".equals(pp[1])))
      {
        VolSource src = null;
        vMap = Maps.newHashMap(pp.length - 1);
        
        for (int i = 2, sz = pp.length; i < sz; i++)
        {
          if (i % 2 == 0)
          {
            // Unlike v2, each v3 value is handed to Volatility.valueOf, which reads the text that
            // payload() wrote for each Volatility.
            src = VolSource.valueOf(pp[i]);
            if (strs != null)
            {vMap.put(src, Volatility.valueOf(pp[i]));}
          }
          else
          {
            vMap.put(src, Volatility.valueOf(pp[i]));
          }
          
          if (strs != null)
          {break;}
        }
      }
    }
    
    // The constructor copies vMap, so the message owns its own map.
    return new BackupVolMessage(sequenceNo, refSource, cId, vMap);
  }
}
