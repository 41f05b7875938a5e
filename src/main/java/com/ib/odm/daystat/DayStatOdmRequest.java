package com.ib.odm.daystat;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Sets$Adapter;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.CompleteOdmRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Encapsulation of the complete day statistics request object.
 */
final class DayStatOdmRequest implements CompleteOdmRequest
{

  private final String query;
  private final String requestId;
  private final Collection<String> requestParams;
  private final Collection<String> dates;
  private final Collection<String> conidList;

  /**
   * Constructor that packs all request elements into a single query string
   * serving as the body of the corresponding HTTP request.
   *
   * @param requestName - the request name or id
   * @param increment flag indicating that an incremented request name must be used.
   * @param requestTypes - day stat request types
   * @param dates - dates to query
   * @param conids - instruments to query
   */
  DayStatOdmRequest(String requestName, boolean increment, Set<DayStatRequest$DataType> requestTypes, Set<Expiry> dates, Set<ContractID> conids)
  {
	  // With increment, the name "px" and counter value 17 give "px#17"; an empty name gives just
	  // "17", without "#".
	  if (increment) {
		  StringBuilder builder = new StringBuilder();
		  String prefix = requestName;
		  if (prefix.length () > 0) prefix += "#";//$NON-NLS-1$
		  this.requestId = builder.append (prefix).append (DayStatRequest.requestCounter.incrementAndGet()).toString ();
	  } else {
		  this.requestId = requestName;
	  }	  
	  
    this.requestParams = DayStatRequest.asStrings(requestTypes);
    // Dates are rendered as YYYYMMDD through formatDate; a null expiry becomes an empty string.
    this.dates = new Sets$Adapter<>(dates, DayStatOdmRequest::formatDate);
    this.conidList = DayStatRequest.asStrings(conids);
    
    // Build and encode the request query
    this.query = buildQueryString();
  }
  
  /** @see CompleteOdmRequest */
  @Override public String getType()
  {
    return "daystat";
  }
  
  /** @see CompleteOdmRequest */
  @Override public String getId()
  {
    return this.requestId;
  }
  
  @Override
  public String toString()
  {
    // The query is built once in the constructor, so repeated calls return the same text.
    return query;
  }
  
  /**
   * Builds the complete query string.
   * 
   * @return the created query string
   */
  private String buildQueryString()
  {
    StringBuilder s = new StringBuilder();
    // Body layout: "otype=7&query=" followed by the encoded payload.
    s.append("otype=7").append("&");
    s.append("query").append("=");
    {
      List<String> qlines = new ArrayList<>();
      qlines.add("cmd=daystat");
      qlines.add(formatListPair("request", requestParams));
      qlines.add(formatPair("requestId", requestId));
      qlines.add(formatListPair("dates", dates));
      
      // Create the primary part of the request;
      StringBuilder qb = new StringBuilder(Strings.join("^", qlines));
      // ";\n" ends the header line, then one conid per line follows, then "cmd=END;" with CRLF.
      qb.append(";\n");
      qb.append(Strings.join("\n", conidList));
      qb.append("\n");
      qb.append("cmd=END;");
      qb.append("\r\n");
    
      // getBytes() uses the platform default charset. Base64 output can contain "+", "/" and "=",
      // which URL encoding turns into %2B, %2F and %3D so they survive as a form value.
      String raw = Base64.getEncoder().encodeToString( qb.toString().getBytes() );
      try {
        // Every Java platform supports UTF-8, so the catch only logs, and raw would stay as plain
        // Base64.
        raw = URLEncoder.encode(raw, "UTF-8");
      }
      catch(UnsupportedEncodingException e) {
        LogWriter.Error(this, e);
      }
      s.append(raw);
    }
    
    return s.toString();
  }
  
  /**
   * Generates the corresponding part of the primary query text.
   * 
   * @param name the parameter name
   * @param value the parameter value
   * @return the created query text
   */
  private static String formatPair(String name, String value)
  {
    return Strings.keyValuePair(name, DayStatRequest.KEY_VALUE_SEPARATOR, value);
  }
 
  /**
   * Generates the corresponding part of the primary query text.
   * 
   * @param name the parameter name
   * @param values the parameter values
   * @return the created query text
   */
  private static String formatListPair(String name, Collection<String> values)
  {
    return Strings.keyValuePair(name, DayStatRequest.KEY_VALUE_SEPARATOR, Strings.join(DayStatRequest.LIST_SEPARATOR, values));
  }

  /**
   * Formats an {@code Expiry} object for the protocol.
   * 
   * @param expiry the {@code Expiry} object to format
   * @return the created date string
   */
  private static String formatDate(Expiry expiry)
  {
    return expiry == null ? "" : expiry.toYYYYMMDD();
  }  
}
