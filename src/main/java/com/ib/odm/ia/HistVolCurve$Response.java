package com.ib.odm.ia;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Maps;

import java.util.Collections;
import java.util.Map;

/**
 * Response containing a set of historical vol curves.
 */
@DontObfuscate
public final class HistVolCurve$Response {

   /**
    * Parsing is left to HistCurveXmlParser, which fills the response through the package-private
    * constructor.
    */
   public static HistVolCurve$Response success(HistVolCurve$Request request, String xml) {
      return HistCurveXmlParser.fromXml(request.getRequestId(), xml);
   }

   /**
    * A null reason gives a response that isError reports as success.
    */
   public static HistVolCurve$Response rejected(HistVolCurve$Request request, String reason) {
      return new HistVolCurve$Response(request.getRequestId(), reason);
   }

   /** request identifier */
   private final String requestId;
   private final String rejectReason;

   /**
    * Filled only within the package. getCurves hands out a read-only view that reflects later
    * additions.
    */
   final Map<HistVolCurve$Key, IVFitCurve> curves = Maps.newHashMap();

   /** valuation parameters */
   private final String conid;
   private final String date;
   private final String expiry;

   /**
    * Constructor accessed by {@link HistCurveXmlParser}.
    *
    * @param requestId the request identifier
    * @param conid the contract identifier
    * @param date the valuation date (as-of date)
    * @param expiry the request expiry
    */
   HistVolCurve$Response(String requestId, String conid, String date, String expiry) {
      this.requestId = requestId;
      this.conid = conid;
      this.date = date;
      this.expiry = expiry;

      // A null reject reason is what marks success for isError.
      this.rejectReason = null;
   }

   /**
    * Constructor for rejected request.
    * 
    * @param requestId the request identifier
    * @param rejectReason the reject reason
    */
   HistVolCurve$Response(String requestId, String rejectReason) {
      this.requestId = requestId;
      // Rejected responses carry no valuation parameters and an empty curve map.
      this.conid = null;
      this.date = null;
      this.expiry = null;

      this.rejectReason = rejectReason;
   }

   /**
    * @return the request identifier.
    */
   public String getRequestId() {
      return requestId;
   }

   /**
    * @return the contract identifier.
    */
   public String getConid() {
      return conid;
   }

   /**
    * @return the date the curves are valid.
    */
   public String getDate() {
      return date;
   }

   /**
    * @return the expiry date used to build this response.
    */
   public String getExpiry() {
      return expiry;
   }
   
   /**
    * @return all curves, unmodifiable, never {@code null}
    */
   public Map<HistVolCurve$Key, IVFitCurve> getCurves() {
      return Collections.unmodifiableMap(curves);
   }

   /**
    * @return {@code true} if this response is an error, {@code false} otherwise.
    */
   public boolean isError() {
      return rejectReason != null;
   }

   /**
    * @return the full reject reason as returned from IA, <code>null</code> if not rejected.
    */
   public String getRejectReason() {
      return rejectReason;
   }

   @Override
   public String toString() {
      // Prints e.g. "7:C/D/E/3" on success, or "7:" plus the reason on error.
      return requestId + ":" +
         (!isError()
            ? conid + "/" + date + "/" + expiry + "/" + curves.size()
            : rejectReason
         )
         ;
   }
}
