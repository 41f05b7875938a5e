package com.ib.odm.daystat;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.MoreCollections;
import com.ib.jolt.util.Strings;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Entry point for building day statistics requests.
 */
@DontObfuscate
public final class DayStatRequest {
	
  /**
   * Shared by all requests in the process; DayStatOdmRequest appends its next value to the request
   * name to make ids distinct.
   */
  static final AtomicLong requestCounter = new AtomicLong();
  static final String KEY_VALUE_SEPARATOR = "=";
  static final String LIST_SEPARATOR = ",";
    
  /**
   * Creates and returns a builder for a day statistics request with the given name.
   * 
   * @param requestName the unique request name or id
   * @return the newly created builder
   */
  public static DayStatRequest$Builder newBuilder(String requestName)
  {
    return new DayStatRequest$Builder(requestName);
  }
  
  /**
   * Applies the {@code toString()} method on the given collection objects to
   * create a new collection of strings, without the whitespace ones.
   * 
   * @param objects objects to be mapped to strings
   * @return the created string collection
   */
  public static Collection<String> asStrings(Collection<?> objects)
  {
    // Whitespace-only strings are removed after toString, so blank entries never reach the query
    // lists.
    return MoreCollections.removeAll(Strings.asStrings(objects), Strings.IS_WHITESPACE);
  }
}
