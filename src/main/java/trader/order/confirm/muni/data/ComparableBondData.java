/*
 * Holds one comparable bond's quote and depth data under JsonField names, and is filled through
 * the secondaryOfferingsKey setters after ComplianceData.addComparable creates it. The contract
 * constructor derives the conidEx id, base value and issuer name from the contract. Those values
 * and the contract sit in transient fields that have no JSON name. Bid and ask share one
 * price/yield/size slot, and depth entries build up in call order.
 */
package trader.order.confirm.muni.data;

import feature.formatter.DateFormatType;
import feature.json.JsonField;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import jfix.ConidExBuilder;

import jsecdef.ColumnIdEnum;
import jsecdef.SecurityDefinition;

import jutils.SymbolUtils;
import jutils.StringUtils;

import trader.order.confirm.muni.secondaryOfferingsKey;

public class ComparableBondData implements secondaryOfferingsKey
{
   @JsonField(name =
      "conidEx") private String conId;
   @JsonField(name =
      "last") private String last;
   @JsonField(
      name = "last_yield") private String lastYield;
   @JsonField(name =
      "last_size") private String lastSize;
   @JsonField(name =
      "price") private String price;
   @JsonField(name =
      "yield") private String yield;
   @JsonField(name =
      "size") private String size;

   @JsonField(
      name = "last_trade_date") private String lastTradeDate;

   public String getConId()
   {
      return conId;
   }

   public String getLast()
   {
      return last;
   }

   public String getLastYield()
   {
      return lastYield;
   }

   public String getLastSize()
   {
      return lastSize;
   }

   public String getPrice()
   {
      return price;
   }

   public String getYield()
   {
      return yield;
   }

   public String getSize()
   {
      return size;
   }

   public String getLastTradeDate()
   {
      return lastTradeDate;
   }

   /**
    * Returns the live list, so anything a caller adds to it changes this record.
    */
   public List<DepthEntry> getDeepData()
   {
      return deepData;
   }

   public List<MarketDataField> getMdFields()
   {
      return mdFields;
   }

   @JsonField(name =
      "deep_data", type = DepthEntry.class)
   private List<DepthEntry> deepData;
   @JsonField(name =
      "md_fields", type =
         MarketDataField.class)
   private List<MarketDataField> mdFields;

   private transient String baseValue;
   private transient String issuerName;
   private transient Contract2 bond;

   public Contract2 getBond()
   {
      return bond;
   }

   /**
    * Same list as getMdFields.
    */
   public List<MarketDataField> getFields()
   {
      return mdFields;
   }

   public String getBaseValue()
   {
      return baseValue;
   }

   public String getIssuerName()
   {
      return issuerName;
   }

   /**
    * Creates only the empty lists. The contract, conId and derived fields stay null.
    */
   public ComparableBondData()
   {
      deepData = new ArrayList<>();
      mdFields = new ArrayList<>();
   }

   public ComparableBondData( Contract2 bond)
   {  int[] flags = ComplianceData.getFlags();
      deepData = new ArrayList<>();
      mdFields = new ArrayList<>();
      this.bond = bond;
      conId = new ConidExBuilder(
         bond, false).build();
      baseValue = ColumnIdEnum.baseBondValue(bond)
         .toString();

   SecurityDefinition definition = bond.getSecurityDefinition();
   // ComplianceData's static initializer installs a flags array, so with the default setup a null
   // security definition gives StringUtils.DEFAULT_VALUE as the issuer. Otherwise the issuer is
   // read from the definition.
   issuerName = flags != null && definition == null ? StringUtils.DEFAULT_VALUE
         : definition.getIssuer();
   if (flags == null)
   {StringUtils.setEnabled(StringUtils.isEnabled());
   }
   }

   @Override
   public void setLast( String last,
         String lastYield, String lastSize)
   {
      this.last = last;
      this.lastYield = lastYield;
      this.lastSize = lastSize;
   }

   /**
    * setBid and setAsk write the same three fields, so the later call wins. For example,
    * setBid("99","3.1","10") followed by setAsk("101","2.9","5") leaves price at "101".
    */
   @Override
   public void setBid( String bid,
         String bidYield, String bidSize)
   {
      price = bid;
      yield = bidYield;
      size = bidSize;
   }

   @Override
   public void setAsk( String ask,
         String askYield, String askSize)
   {
      price = ask;
      yield = askYield;
      size = askSize;
   }

   /**
    * addDeepData and addDepthEntry both append to the same list, so their entries are mixed in
    * call order.
    */
   @Override
   public void addDeepData( String key,
         String value)
   {
      deepData.add(
         new DepthEntry(
            key, value));
   }

   @Override
   public void addDepthEntry( String key,
         String value)
   {
      deepData.add(
         new DepthEntry(
            key, value));
   }

   /**
    * The raw date is reformatted with the default pattern of the last-trading-day column before it
    * is stored, so the getter returns the display form.
    */
   @Override
   public void setLastTradeDate( String date)
   {
      lastTradeDate = SymbolUtils.formatDate(
         date, DateFormatType.LAST_TRADING_DAY_COLUMN
         .defaultValue());
   }

}
