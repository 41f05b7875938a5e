package com.ib.odm.ia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builder of the historical vol curve request.
 */
@DontObfuscate
public final class HistVolCurve$Request$Builder {

   /**
    * The contract identifier.
    */
   private final ContractID contractId;

   /**
    * The valuation dates.
    */
   private final Set<Expiry> asOfDates = new TreeSet<>();

   /**
    * The expiration dates.
    */
   private final Set<Expiry> expiryDates = new TreeSet<>();

   /**
    * The data source.
    */
   private HistVolCurve.Source source = HistVolCurve.Source.UNDEFINED;

   /**
    * @param contractId the unique contract identifier.
    */
   HistVolCurve$Request$Builder(ContractID contractId) {
      this.contractId = contractId;
   }

   /**
    * Adds a valuation date for which a curve is requested.
    *
    * @param asOf the as-of date to consider
    */
   public HistVolCurve$Request$Builder asOf(Expiry asOf) {
      // Null, perpetual and spot dates are dropped without error. The TreeSet keeps dates sorted
      // and drops repeats.
      if (asOf != null) {
         if (asOf.isPerpetual()) {
            // ignore
         } else if (asOf.isSpot()) {
            // ignore
         } else {
            asOfDates.add(asOf);
         }
      }
      return this;
   }

   /**
    * Adds a valuation date for which historical curves are requested.
    *
    * @param asOfs the as-of dates
    */
   public HistVolCurve$Request$Builder asOf(Collection<Expiry> asOfs) {
      // A null collection throws NullPointerException. Null elements are skipped by asOf.
      for (Expiry expiry : asOfs) {
         asOf(expiry);
      }
      return this;
   }

   /**
    * Adds an expiry date for which historical curves are requested.
    *
    * @param expiry the expiry date to consider
    */
   public HistVolCurve$Request$Builder expiry(Expiry expiry) {
      if (expiry != null) {
         if (expiry.isPerpetual()) {
            // ignore
         } else if (expiry.isSpot()) {
            // ignore
         } else {
            expiryDates.add(expiry);
         }
      }
      return this;
   }

   /**
    * Adds an expiry date for which historical curves are requested.
    *
    * @param expiries the expiry dates to consider
    */
   public HistVolCurve$Request$Builder expiries(Collection<Expiry> expiries) {
      for (Expiry expiry : expiries) {
         expiry(expiry);
      }
      return this;
   }

   /**
    * Sets the data source.
    *
    * @param source the source
    */
   public HistVolCurve$Request$Builder fromSource(HistVolCurve.Source source) {
      // Null is accepted here; the request turns it into UNDEFINED.
      this.source = source;
      return this;
   }

   /**
    * @return the request instance.
    */
   public HistVolCurve$Request build() {
      // A request needs a valid contract and at least one as-of date. The expiry set may be empty.
      if (contractId == null || contractId == ContractID.INVALID_CONID) {
         throw new IllegalArgumentException("Invalid contract ID");
      }
      if (asOfDates.isEmpty()) {
         throw new IllegalArgumentException("Missing dates");
      }
      return buildWithoutCheck();
   }

   /**
    * @return the request instance.
    */
   private HistVolCurve$Request buildWithoutCheck() {
      return new HistVolCurve$Request(contractId, asOfDates, expiryDates, source);
   }

   @Override
   public String toString() {
      // Skips the checks, so it also works on an incomplete builder. Each call creates a Request
      // and uses up one request ID.
      return buildWithoutCheck().toString();
   }
}
