package com.ib.jolt.ref;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.data.XDR;
import com.ib.jolt.util.log.LogWriter;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Provides a key that identifies an option chain using the following identifying details:
 * <pre>
 *  1. The product id of the underlying.
 *  2. The set of trading classes that are included in the option chain.
 *  3. For each trading class, the set of multipliers of the contracts included in the option chain.
 * </pre>
 * The trading classes and their multipliers are held in the {@code tradingClassMultipliers} Map.
 */
@DontObfuscate
public final class OptionChainKey {

  private final int productId;

  private final Map<String, Set<Double>> tradingClassMultipliers;

  /**
   * {@code OptionChainKey(int,Map<String, Set<Double>>)} creates a new {@code OptionChainKey}.
   * @param productId is the product id of the underlying.
   * @param tradingClassMultipliers map of trading classes and sets of multipliers
   * that are included in an option chain.
   */
  public OptionChainKey(int productId, Map<String, Set<Double>> tradingClassMultipliers) {
    this.productId = productId;
    // The map is kept as given, without a copy. Changing the caller's map later changes this key's
    // equality and hash, and getTradingClasses and getMultipliers expose it directly.
    this.tradingClassMultipliers = tradingClassMultipliers;
  }

  /**
   * {@code int getProductId()} returns a native integer
   * that identifies the underlying product.
   * @return productId
   */
  public int getProductId()
  {
    return this.productId;
  }

  /**
   * {@code Set<String> getTradingClasses()} returns a set of trading classes
   * @return a Set with trading classes
   */
  public Set<String> getTradingClasses() {
    return tradingClassMultipliers.keySet();
  }

  /**
   * {@code Set<Double> getMultipliers()} returns the multipliers of the option chain:
   * the multiplier set of the only trading class if there is just one,
   * otherwise the union of the multiplier sets of all trading classes.
   * @return a Set with the distinct multipliers
   */
  public Set<Double> getMultipliers() {
    // With one class this returns the stored set itself. Otherwise a new set is built; an empty
    // map takes this path and yields an empty set.
    if (tradingClassMultipliers.size() == 1) {
      // single trading class: its own multiplier set
      return tradingClassMultipliers.values().iterator().next();
    }
    else {
      // several trading classes: union of their multiplier sets
      return tradingClassMultipliers.values().stream().flatMap(Collection::stream).collect(Collectors.toSet());
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  //
  // java.lang.Object Methods
  //
  ///////////////////////////////////////////////////////////////////////////

  /**
   * {@code toString()} returns a String that
   * describes this {@code OptionChainKey}.
   * @return the String
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("OC[").append(productId).append(";");
    for ( Map.Entry<String, Set<Double>> In : tradingClassMultipliers.entrySet() ) {
      // Format "TC(D,D,D),"
      sb.append( In.getKey() ).append( '(' );
      for ( Double dbl : In.getValue() ) {
        sb.append( dbl ).append( ',' );
      }
      sb.setLength( sb.length() - 1 );    // trim last ','
      sb.append( ')' ).append( ',' ); // delimit set
    }

    // For product 42 with {"ABC" -> {100.0}}, this gives "OC[42;ABC(100.0)]". With an empty map
    // this trim removes the ';', giving "OC[42]".
    sb.setLength( sb.length() - 1 );    // trim last ','
    sb.append( ']' );
    return sb.toString();
  }


  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + productId;
    // The map hash covers every multiplier set, so the key must not change while it sits in a
    // hash-based collection.
    result = prime * result + tradingClassMultipliers.hashCode();
    return result;
  }

  /**
   * Two option chain keys are equal if they have the same productID and same tradingClassMultipliers.
   * @param obj the object to compare with
   * @return {@code true}, if obj is of type OptionChainKey, and has the same productID and same tradingClassMultipliers
   */
  @Override
  public boolean equals(Object obj) {
    if ( obj == this  ) return true;

    // The class is final, so instanceof matches only OptionChainKey itself.
    if ( obj instanceof OptionChainKey ) {
      OptionChainKey that = (OptionChainKey) obj;
      boolean result = (this.productId == that.productId);
      return result && (this.tradingClassMultipliers.equals( that.tradingClassMultipliers ));
    }
    return false;
  }

  //---------------------------------------------------------

  public static OptionChainKey decode( ContractID cid, DataInputStream dais, final int dataversion) throws IOException
  {
    int productID = dais.readInt(); // the 'operative' ProductID

    // Data versions up to 1 use the single-multiplier layout; later versions use the counted list
    // read below.
    if ( dataversion <= 1 )
    {
      // Old format: one comma-separated list of trading classes sharing one multiplier.
      final String tradingClasses = XDR.readASCII( dais );
      // A null class list yields an empty map.
      final List<String> TC = ( tradingClasses == null ) ? Collections.<String>emptyList() : Arrays.asList( tradingClasses.split( "," ) );
      // All classes share this one immutable singleton set.
      final Set<Double> multipliers = Collections.singleton( XDR.readDoubleFromExtendedRational( dais ) ); // each trading class shares the same multiplier set
      // Collectors.toMap throws IllegalStateException if the list names a class twice.
      return new OptionChainKey( productID, Collections.unmodifiableMap( TC.stream().collect( Collectors.toMap( e -> e, e -> multipliers ) ) ) );
    }

    // Each of the size entries holds a multiplier followed by comma-separated trading classes.
    final int size = dais.readInt();

    final Map<String, Set<Double>> tradingClassMultipliers = new LinkedHashMap<>();

    for ( int jj = 0; jj < size; ++jj )
    {
      // The multiplier is read before the class check, so the stream stays aligned even when the
      // entry is skipped below.
      Double coefficient = XDR.readDoubleFromExtendedRational( dais );
      final String multipliers = XDR.readASCII( dais );
      if ( multipliers == null )
      {
        LogWriter.Warn( OptionChainKey.class, "Missing trading class", cid, productID, dataversion );
        // A skipped entry's multiplier is dropped from every class.
        continue;
      }

      final String[] aTCs = multipliers.split(",");
      final int len = aTCs.length;
      for ( int ii = 0; ii < len; ++ii )
      {
        final String str = aTCs[ii];
        // A class listed under several entries collects all their multipliers. For example, (100,
        // "A,B") and (10, "A") give A -> {100, 10} and B -> {100}.
        final Set<Double> multiplier = tradingClassMultipliers.get( str );
        if ( multiplier == null )
        {
          // LinkedHashSet keeps multipliers in read order and collapses repeats.
          tradingClassMultipliers.put( str, new LinkedHashSet<Double>( Arrays.<Double>asList( coefficient ) ) );
        }
        else { multiplier.add( coefficient ); }
      }
    }

    // LinkedHashMap keeps classes in first-seen order, which toString shows.
    return new OptionChainKey( productID, Collections.unmodifiableMap( tradingClassMultipliers ) );

  }

}
