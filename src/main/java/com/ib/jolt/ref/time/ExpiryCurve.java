package com.ib.jolt.ref.time;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Represents a TreeMap of fractional years to values, ordered by ascending fractional years.
 * Because you might want to treat this object as a vol curve, you can use the shift method to add {@code timeToAdd} to all
 * fractional dates on the Map<Double, V>, effectively shifting the curve.
 */
public class ExpiryCurve<V>
{
  /**
   * This is the anchor expiry. Every key is the number of fractional years from it.
   */
  private final Expiry expiry;
  /**
   * Keys are matched by exact double equality, so get(t) finds a point only for the identical
   * computed value.
   */
  private final TreeMap<Double,V> points = new TreeMap<>();

  public ExpiryCurve(final Expiry expiry) {
    this.expiry = expiry;
  }

  /**
   * Stores a value associated to the fractional years from this node's expiry to the given expiry.
   * @param pair an expiry, and the value associated with that expiry
   */
  public void put(Pair2<Expiry,V> pair){
    // No clamping happens here, unlike populateCurve, so an expiry before the anchor can give a
    // negative key.
    points.put( Expiry.getYearsTillExpiryWithFractionDays(expiry, pair.first()), pair.second() );
  }

  public void put(Double fracDays, V value)
  {
    // An existing key has its value replaced. A null key throws NullPointerException from TreeMap.
    points.put(fracDays, value);
  }

  public V get(Double t){
    return points.get(t);
  }
  public void clear(){
    points.clear();
  }
  public int size(){
    return points.size();
  }
  public boolean isEmpty()
  {
    return size() == 0;
  }

  public ArrayList<Pair2<Double, V>> entries()
  {
    ArrayList<Pair2<Double, V>> entries = new ArrayList<>();
    for( Map.Entry<Double, V> e : points.entrySet() ){
      Pair2<Double, V> t = new Pair2<>( e.getKey(), e.getValue() );
      entries.add( t );
    }
    return entries;
  }

  public Expiry getExpiry(){ return expiry; }

  /**
   * Returns a NEW instance of a vol curve, with all the node values the same as this one, but with all the
   * fractional-year keys shifted by {@code timeToAdd}
   * @param timeToAdd The number of fractional years to add to each 'day' value forming the key of this Map
   */
  public ExpiryCurve<V> shift( double timeToAdd )
  {
    // The copy keeps the original anchor expiry even though its keys move. For example, 0.25
    // shifted by 0.5 becomes 0.75.
    ExpiryCurve<V> newCurve = new ExpiryCurve<>( getExpiry() );

    for( Map.Entry<Double, V> point : points.entrySet() )
    {
      double newKey = point.getKey() + timeToAdd;
      newCurve.put(newKey, point.getValue());
    }

    return newCurve;
  }

  @Override
  public String toString(){
    String s = "[";
    for( Map.Entry<Double,V> e : points.entrySet()){
      s += "(" + e.getKey() + ", " + e.getValue() + ")";
    }
    return s + "]";
  }

}
