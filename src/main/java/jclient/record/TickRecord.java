package jclient.record;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.marketdata.MarketDataType;

import feature.mutualfundcomparison.FundComparison;

import jclient.InstrumentState;

import torlerel.RowModel;

/**
 * The generic tick data kept for one market state and data type: named values (e.g. an
 * annualized volatility), a mutual fund's comparison and its support data. The records live as
 * long as their state.
 */
public class TickRecord
{
   private static final Map<InstrumentState, Map<MarketDataType, TickRecord>> RECORDS = new WeakHashMap<>();

   private final MarketDataType type;
   private final Map<String, Double> values = new LinkedHashMap<>();
   private FundComparison fundComparison;
   private RowModel supportData;

   public TickRecord(MarketDataType type)
   {
      this.type = type;
   }

   /** The record of the state for the data type, made on first use. */
   public static TickRecord of(InstrumentState state, MarketDataType type)
   {
      MarketDataType key = type != null ? type : MarketDataType.TOP;
      synchronized (RECORDS)
      {
         return RECORDS.computeIfAbsent(state, s -> new EnumMap<>(MarketDataType.class))
               .computeIfAbsent(key, TickRecord::new);
      }
   }

   /** The record of the state that holds fund support data; the TOP record when none does. */
   public static TickRecord supportRecordOf(InstrumentState state)
   {
      if (state == null)
      {
         return new TickRecord(MarketDataType.TOP);
      }
      synchronized (RECORDS)
      {
         Map<MarketDataType, TickRecord> records = RECORDS.get(state);
         if (records != null)
         {
            for (TickRecord record : records.values())
            {
               if (record.getSupportData() != null)
               {
                  return record;
               }
            }
         }
      }
      return of(state, MarketDataType.TOP);
   }

   /** The fund support data of the record, as getSupportData. */
   public RowModel getRowModel()
   {
      return getSupportData();
   }

   public MarketDataType getType()
   {
      return type;
   }

   /** Keeps the value under the tick name. */
   public synchronized void setValue(String name, double value)
   {
      if (name != null)
      {
         values.put(name, value);
      }
   }

   /** The value kept under the tick name; Double.MAX_VALUE before any. */
   public synchronized double getValue(String name)
   {
      Double value = name == null ? null : values.get(name);
      return value == null ? Double.MAX_VALUE : value;
   }

   public synchronized boolean hasValue(String name)
   {
      return name != null && values.containsKey(name);
   }

   public synchronized Map<String, Double> getValues()
   {
      return Collections.unmodifiableMap(new LinkedHashMap<>(values));
   }

   public synchronized FundComparison getFundComparison()
   {
      return fundComparison;
   }

   public synchronized void setFundComparison(FundComparison fundComparison)
   {
      this.fundComparison = fundComparison;
   }

   public synchronized RowModel getSupportData()
   {
      return supportData;
   }

   public synchronized void setSupportData(RowModel supportData)
   {
      this.supportData = supportData;
   }
}
