/*
 * Builds the one-line text command that asks for historical vol curves for one contract. Instances
 * come from newBuilder, whose builder validates input and then calls the constructor. The
 * constructor draws a request id from a static counter, adapts the as-of and expiry sets through
 * Expiry::toYYYYMMDD, defaults a missing source and renders the message once, which toString then
 * returns unchanged.
 */
package com.ib.odm.ia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Sets$Adapter;
import com.ib.jolt.util.Strings;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Request used to query IA for historical vol curves.
 *
 */
@DontObfuscate
public final class HistVolCurve$Request {

   public static HistVolCurve$Request$Builder newBuilder(ContractID contractId) {
      return new HistVolCurve$Request$Builder(contractId);
   }

   /**
    * These separators duplicate the ones in Constants but are separate fields, so a change to one
    * set does not reach the other.
    */
   static final String KEY_VALUE_SEPARATOR = "=";
   static final String VALUE_LIST_SEPARATOR = ",";
   static final String CMD_ARG_SEPARATOR = "^";

   /**
    * Shared by every request; incrementAndGet hands out 1, 2, 3 and so on, and concurrent
    * constructors never receive the same id.
    */
   private static final AtomicLong requestCounter = new AtomicLong();

   private final String requestId;
   private final String conid;
   private final Collection<String> dates;
   private final Collection<String> expiries;
   private final HistVolCurve.Source source;

   /**
    * The request message, same as {@link #toString}
    */
   private final String requestMessage;

   /**
    * @param contractId the contract identifier
    * @param asOfs the as-of dates
    * @param expiries the expiration dates
    * @param source the data source
    */
   HistVolCurve$Request(
      ContractID contractId,
      Set<Expiry> asOfs,
      Set<Expiry> expiries,
      HistVolCurve.Source source
   ) {
      requestId = String.valueOf(requestCounter.incrementAndGet());
      // String.valueOf turns a null id into the text null; the builder's build() rejects that case
      // before the constructor runs.
      conid = String.valueOf(contractId);
      dates = new Sets$Adapter<>(asOfs, Expiry::toYYYYMMDD);
      this.expiries = new Sets$Adapter<>(expiries, Expiry::toYYYYMMDD);
      this.source = source != null
         ? source
         : HistVolCurve.Source.UNDEFINED
         ;

      // Must stay last: getRequestMsg reads every field set above, so an earlier call would render
      // null values.
      this.requestMessage = getRequestMsg();
   }

   /**
    * @return the request identifier.
    */
   public String getRequestId() {
      return requestId;
   }

   @Override
   public String toString() {
      return requestMessage;
   }

   /**
    * Pairs go in a fixed order (cmd, requestId, conid, src, date, expiry), joined by '^' and
    * closed with ';'; without a source, the src slot is a null element left to Strings.join.
    */
   private String getRequestMsg() {
      return new StringBuilder()
         .append(Strings.join(CMD_ARG_SEPARATOR, Arrays.asList(
            keyValuePair("cmd", "histvol"),
            keyValuePair("requestId", requestId),
            keyValuePair("conid", conid),
            source != HistVolCurve.Source.UNDEFINED
               ? keyValuePair("src", source.toStringCode())
               : null,
            keyValuePair("date", dates),
            keyValuePair("expiry", expiries)
         )))
         .append(";")
         .toString();
   }

   private static String keyValuePair(String attr, String value) {
      return Strings.keyValuePair(attr, KEY_VALUE_SEPARATOR, value);
   }

   /**
    * Joins the values with ',' first, so several dates share a single date pair.
    */
   private static String keyValuePair(String attribute, Collection<String> valueList) {
      return keyValuePair(attribute, Strings.join(VALUE_LIST_SEPARATOR, valueList));
   }
}
