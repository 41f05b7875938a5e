package com.ib.jolt.ref.time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Maintains a sorted map of values keyed by Expiry.  This form of data is commonly required by Options classes.  It provides
 * a compact way of expressing a term- or vol-structure- our an arbitrary domain of objects.
 */
public class ExpiryMap<V> implements Cloneable
{
  /**
   * Invariant: expiries holds exactly the keys of values, sorted ascending. Only put, remove and
   * clear keep the two in step.
   */
  private Map<Expiry, V> values = new HashMap<>();
  private List<Expiry> expiries = new ArrayList<>();


  /** Stores a value associated to the given expiry. */
  public void put( Pair2<Expiry,V> pair ){
    put( pair.first(), pair.second() );
  }

  /** Retrieves the entry for the given expiry, or {@code null} if no non-null value is stored for it */
  public Pair2<Expiry,V> getEntry( Expiry expiry ){
    V v = get(expiry);
    // A key stored with a null value looks absent here; containsKey tells the two cases apart.
    return v == null ? null : new Pair2<>(expiry, v);
  }

  /**
   * Returns all entries in this map as new pairs, ordered by expiry.
   */
  public List<Pair2<Expiry,V>> entries(){
    // Unlike getEntry, this returns a pair even when the stored value is null.
    return expiries.stream().map(this::entryOf).collect(Collectors.toList());
  }

  /** Returns a list of all expiries in this object's current state */
  public List<Expiry> getExpiries(){ return Collections.unmodifiableList(expiries); }

  /**
   * Stores a value associated to the given expiry.  Should always add values using this method to ensure ordered storage not disrupted.
   */
  public void put( Expiry expiry, V value ){
    // This check keeps a repeated put from adding a duplicate to the list. A key stored with a
    // null value still counts as present.
    boolean addKey = !values.containsKey(expiry);
    if( addKey ){
      expiries.add( expiry );
      // The whole list is re-sorted on every new key, so entries() and toString() always run in
      // expiry order.
      Collections.sort( expiries );
    }
    values.put( expiry, value );
  }

  /**
   * Retrieves the value associated with the given expiry.  If associated value can be {@code null}, which is commonly the case when storing a Map<Expiry, Object> of interpolation nodes,
   * it would make sense to use {@link ExpiryMap#getEntry(Expiry)}.
   * @param expiry The expiry whose value will be returned.
   * @return Returns the value associated to the Expiry in this Map, if that key exists, or {@code null}.
   */
  public V get(Expiry expiry){
    return values.get(expiry);
  }

  public void clear(){
    values.clear();
    expiries.clear();
  }

  public V remove(Expiry expiry){
    // If the expiry is absent, both calls do nothing and null is returned.
    expiries.remove( expiry );
    return values.remove( expiry );
  }
  public int size(){
    return expiries.size();
  }
  public boolean isEmpty(){
    return expiries.isEmpty();
  }
  public boolean containsKey( Expiry expiry ){
    return values.containsKey( expiry );
  }

  /**
   * Creates and populates a map from this one, using the given Expiry as the reference date of the new Map.
   * @param anchorDate The Expiry from which the new ExpiryCurve should be based.  Each key in the new Map will
   *                   become the number of fractional years of time from this anchor date, and the value will be
   *                   the value mapped to the same Expiry in this map.
   * @return Returns the newly constructed Map, keyed by the number of years from the specified 'anchorDate'
   */
  protected ExpiryCurve<V> newCurve( Expiry anchorDate )
  {
    ExpiryCurve<V> curve = new ExpiryCurve<>( anchorDate );
    populateCurve( curve );
    return curve;
  }

  /** Adds every entry of this map to the given curve; expiries before the curve's expiry are clamped to 0 years. */
  protected void populateCurve( ExpiryCurve<V> targetMap )
  {
    for( Expiry e : expiries ){
      // If e is earlier than the curve's expiry, t is clamped to 0. Several past expiries then
      // share key 0, and the last one in sorted order wins.
      double t = Expiry.getYearsTillExpiryWithFractionDays(targetMap.getExpiry(), e);
      if( t < 0 )
        t = 0;
      targetMap.put( t, values.get( e ) );
    }
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // The list and map are rebuilt so the clone shares neither with this map. Keys are copied, but
    // the values are the same object references.
    ExpiryMap<V> pxs = (ExpiryMap<V>)super.clone();
    pxs.expiries = new ArrayList<>( expiries.size() );
    pxs.values = new HashMap<>( values.size() );

    for( Expiry e : expiries )
    {
      Expiry e2 = new Expiry(e);
      pxs.expiries.add( e2 );
      pxs.values.put( e2, values.get( e ) );
    }
    return pxs;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append( "[" );
    for( Expiry e : expiries )
    {
      sb.append( "(" + e + ", " + values.get( e ) + ")" );
    }
    sb.append( "]" );

    return sb.toString();
  }

  private Pair2<Expiry,V> entryOf(Expiry expiry){
    return new Pair2<>(expiry, values.get(expiry));
  }

}
