package com.ib.odm.ia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Strings;

import java.util.Comparator;
import java.util.Objects;

/**
 * Key used to identify a vol curve.
 */
@DontObfuscate
public final class HistVolCurve$Key implements Comparable<HistVolCurve$Key> {

   /** Curve comparator: by contract, product, multiplier, exchange, currency, expiry and date. */
   private static final Comparator<HistVolCurve$Key> ORDER = Comparator
      .comparing(HistVolCurve$Key::getConid)
      .thenComparing(HistVolCurve$Key::getProductId)
      .thenComparing(HistVolCurve$Key::getMultiplier)
      .thenComparing(HistVolCurve$Key::getExchange)
      .thenComparing(HistVolCurve$Key::getCurrency)
      .thenComparing(HistVolCurve$Key::getExpiry)
      .thenComparing(HistVolCurve$Key::getDate);

   /**
    * The unique identifier of the stock/index for which the curve applies.
    *
    */
   private final ContractID conid;

   /**
    * The currency.
    */
   private final String currency;

   /**
    * The as-of date.
    */
   private final String date;

   /**
    * The exchange.
    */
   private final String exchange;

   /**
    * The expiry date.
    */
   private final String expiry;

   /**
    * The multiplier.
    */
   private final String multiplier;

   /**
    * The product ID.
    */
   private final String productId;

   /**
    * Data source.
    */
   private final HistVolCurve.Source source;

   /**
    * @return the unique contract identifier of the underlying for which the curve applies.
    */
   public ContractID getConid() {
      return conid;
   }

   /**
    * @return the currency, never {@code null}
    */
   @Deprecated
   public String getCurrency() {
      return currency;
   }

   /**
    * @return the date for which the curve is valid.
    */
   public String getDate() {
      return date;
   }

   /**
    * @return the exchange, never {@code null}
    */
   @Deprecated
   public String getExchange() {
      return exchange;
   }

   /**
    * @return the date for which this horizon applies.
    */
   public String getExpiry() {
      return expiry;
   }

   /**
    * @return the multiplier, never {@code null}
    */
   @Deprecated
   public String getMultiplier() {
      return multiplier;
   }

   /**
    * @return the product ID, never {@code null}
    */
   @Deprecated
   public String getProductId() {
      return productId;
   }

   /**
    * Returns the curve code, an alias of {@link #getProductId}.
    *
    * @return the curve code
    */
   public String getCurveCode() {
      // Non-deprecated entry point for the product ID.
      return getProductId();
   }

   /**
    * Returns the data source of this curve, which is computed from the exchange.
    *
    * @return the source
    */
   public HistVolCurve.Source getSource() {
      return source;
   }

   /**
    * @param conid the contract id
    * @param date the valuation date
    * @param expiry the curve expiry
    * @param currency explicit currency
    * @param exchange explicit exchange
    * @param productId explicit product id
    * @param multiplier explicit multiplier
    */
   HistVolCurve$Key(ContractID conid, String date, String expiry, String currency, String exchange, String productId, String multiplier) {
      this.conid = conid;
      // Only these four go through Strings.notNull; conid, date and expiry are kept as given.
      this.currency = Strings.notNull(currency);
      this.date = date;
      this.exchange = Strings.notNull(exchange);
      this.expiry = expiry;
      this.multiplier = Strings.notNull(multiplier);
      this.productId = Strings.notNull(productId);

      // The source is derived from the raw exchange argument, before Strings.notNull is applied.
      this.source = HistVolCurve.Source.valueOfCode(exchange);
   }

   /**
    * The source is left out of equality. That stays consistent because the source follows from the
    * exchange.
    */
   @Override
   public boolean equals(Object arg) {
      if (arg == this) return true;
      if (arg == null || getClass() != arg.getClass()) return false;

      HistVolCurve$Key key = (HistVolCurve$Key)arg;

      return
         Objects.equals(getConid(), key.getConid()) &&
         Objects.equals(getCurrency(), key.getCurrency()) &&
         Objects.equals(getDate(), key.getDate()) &&
         Objects.equals(getExchange(), key.getExchange()) &&
         Objects.equals(getExpiry(), key.getExpiry()) &&
         Objects.equals(getMultiplier(), key.getMultiplier()) &&
         Objects.equals(getProductId(), key.getProductId());
   }

   @Override
   public int hashCode() {
      // Must hash exactly the fields used in equals, or equal keys would land in different hash
      // buckets.
      return Objects.hash(getConid(), getCurrency(), getDate(), getExchange(), getExpiry(), getMultiplier(), getProductId());
   }

   @Override
   public String toString() {
      // The field order here differs from ORDER, so printed keys do not read in sort order.
      return getConid() + " " + getDate() + " " + getExpiry() + " " + getCurrency() + " " + getExchange() + " " + getProductId() + " " + getMultiplier();
   }

   /**
    * This object can be sorted with respect to another vol curve key.
    *
    * @param other the other vol curve
    * @return 0 if the two are equal, a negative value if this object should be before the other key in the ordered set,
    * a positive value if it should be after.
    */
   @Override
   public int compareTo(HistVolCurve$Key other) {
      // ORDER uses the same seven fields as equals, so compareTo returns 0 exactly when equals is
      // true. Sorted and hashed collections therefore agree.
      return ORDER.compare(this, other);
   }

}
