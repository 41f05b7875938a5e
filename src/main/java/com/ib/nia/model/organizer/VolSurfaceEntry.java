package com.ib.nia.model.organizer;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.IvCurveFit;
import com.ib.jolt.ref.StrikeRange;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.VolCurveResult;
import com.ib.jolt.ref.VolPoint;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Sets;
import com.ib.nia.model.PricingNode;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.service.Subscriber;

import java.math.BigDecimal;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A single volatility surface entry.
 */
class VolSurfaceEntry {

  /** Strikes (never null). */
  private final SortedSet<BigDecimal> strikes;

  /** Active subscribers (never null). */
  private final Set<Subscriber> subscribers;

  /** Curve instance (may be null). */
  private volatile VolatilityCurve curve;

  /** Contract of the subscriptions (may be null). */
  private ContractID contractId;

  /** Pending subscribers (never null). */
  private final Set<Subscriber> pendingSubscribers;

  /** The curve name. */
  private final String name;

  /** Owner instance. */
  final ExpiryRegistry owner;

  /**
   * Public constructor.
   * 
   * @param assocRegistry
   *          The owning registry
   * @param name
   *          The curve name
   */
  public VolSurfaceEntry(ExpiryRegistry assocRegistry, String name) {
    owner = assocRegistry;
    // TreeSet orders by compareTo, so 5 and 5.0 are kept as one strike.
    strikes = new TreeSet<>();
    subscribers = Sets.newHashSet();
    curve = null;
    contractId = null;
    pendingSubscribers = Sets.newHashSet();
    this.name = name;
  }

  /**
   * Curve accessor.
   * 
   * @return The curve (may be null)
   */
  public VolatilityCurve getCurve() {
    return this.curve;
  }

  /**
   * Pending subscribers accessor.
   * 
   * @return The pending subscribers
   */
  private Set<Subscriber> getPendingSubscribers() {
    return pendingSubscribers;
  }

  /**
   * Set curve value.
   * 
   * @param c
   *          The value (may be null)
   */
  private void setCurve(VolatilityCurve c) {
    // The curve is volatile. Callers build a complete curve before publishing it here, so getCurve
    // never sees a half-filled one.
    curve = c;
  }

  /**
   * Add a strike to the list.
   * 
   * @param strike
   *          The strike to add
   * @return Whether this was new
   */
  private boolean addStrike(BigDecimal strike) {
    return strikes.add(strike);
  }

  /**
   * Add an array to strikes.
   * 
   * @param values
   *          The value array
   * @return Whether we found any changes
   */
  private boolean addStrikes(SortedSet<Double> values) {
    boolean disabled = PricingNode.isDisabled();
    // Each Double becomes a BigDecimal through BigDecimal::new, which keeps the exact binary
    // value. So 0.1 is stored as 0.1000000000000000055511151231257827021181583404541015625 and is
    // a different strike from BigDecimal("0.1").
    boolean result = strikes.addAll(Sets.adapter(values, BigDecimal::new));

    if( !disabled ) {
      if( result ) {
        updateStrikes();
      }
    }

    return result;
  }

  /**
   * Update the vol curve.
   */
  private void updateStrikes() {
    // Strikes are pushed only to an existing curve that already has fit data.
    applyStrikes(curve);
  }

  /**
   * Update strikes.
   * 
   * @param volCurve
   *          The curve ref (may be null)
   */
  private void applyStrikes(VolatilityCurve volCurve) {
    boolean disabled = PricingNode.isDisabled();
    if( disabled || volCurve != null ) {
      if( disabled || volCurve.getFitData() != null ) {
        volCurve.setStrikes(strikes);
      }
    }
  }

  /**
   * Set vol fit data.
   * 
   * @param curve
   *          The curve
   * @param k
   *          The volatility key
   */
  private void applyFit(IVFitCurve curve, VolCurveKey k) {
    boolean enabled = PricingNode.isEnabled();
    VolatilityCurve volCurve = new VolatilityCurve(k, curve);
    IvCurveFit fit = curve.getFit();
    if( enabled ) {
      if( fit instanceof StrikeRange ) {
        StrikeRange range = (StrikeRange) fit;
        double low = range.getMinStrike();
        double high = range.getMaxStrike();
        // The exact range ends are always added, because the whole-number loop below stops before
        // intHigh.
        strikes.add(new BigDecimal(low));
        strikes.add(new BigDecimal(high));
        // For example, low 12.3 and high 57.8 give 12 and 58 with step max(46 / 20, 1) = 2. That
        // adds 12, 14, ..., 56, which is 23 strikes. Integer division means a range under 40 still
        // steps by 1.
        int intLow = (int) Math.floor(low);
        int intHigh = (int) Math.ceil(high);
        // whole strikes in at most 20 steps
        if( intHigh > intLow ) {
          int incr = Math.max((intHigh - intLow) / 20, 1);
          for( int i = intLow; i < intHigh; i += incr ) {
            strikes.add(new BigDecimal(i));
          }
        }
        // 20 fractional steps for ranges narrower than 20
        double range2 = high - low;
        if( range2 < 20.0 ) {
          // For example, low 10 and high 15 give step 0.25, which adds 10.25 through 14.75.
          // Because x accumulates rounding error, a value just below high can also be added.
          double incr2 = range2 / 20.0;
          for( double x = low + incr2; x < high; x += incr2 ) {
            strikes.add(new BigDecimal(x));
          }
        }

        volCurve.setStrikes(strikes);
      }

      // When enabled, the curve is replaced even if the fit is not a StrikeRange. In that case it
      // gets no strikes here.
      setCurve(volCurve);
    }
  }

  /**
   * Set vol curve data from explicitly calculated curve data.
   * 
   * @param result
   *          The curve points
   * @param key
   *          The volatility key
   */
  private void applyCurve(VolCurveResult result, VolCurveKey key) {
    VolCurveResult c = result;
    VolatilityCurve volCurve = new VolatilityCurve(key, Volatility.VolUnit.PerYear, c.getParameters());
    boolean disabled = PricingNode.isDisabled();

    for( int i = 0, size = c.size(); i < size; ++i ) {
      VolPoint point = c.getPoint(i);
      // Each point is converted to per-year to match the unit the curve was created with.
      double value = Volatility.convertUnit(point.getVolatility(), Volatility.VolUnit.PerYear).getVol();
      volCurve.addPoint(new VolPoint(point.getStrike(), value));
      if( disabled ) return;
    }

    setCurve(volCurve);
  }

  /**
   * Subscriber processing
   * 
   * @param sub
   *          The subscriber
   * @param contract
   *          The contract (may be null iff already subscribed)
   * @param activate
   *          Whether the subscriber is activated right away
   */
  public void subscribe(Subscriber sub, ContractID contract, boolean activate) {
    boolean enabled = PricingNode.isEnabled();
    if( contract != null ) {
      // A null contract keeps the previous one, so the first subscriber must supply it.
      contractId = contract;
    }

    boolean update = Sets.add(getPendingSubscribers(), sub);
    if( enabled ) {
      if( update ) {
        Set<ContractID> containers = ExpiryRegistry.registryOf(owner).getContainers();
        // The task queue subscription is sent only for a subscriber that was not already pending.
        owner.getTaskQueue().subscribe(containers, name, contractId);
      }
      update = activate;

    }
    if( update ) {
      activate(sub);
    }
  }

  /**
   * Unsubscribe.
   * 
   * @param sub
   *          The subscriber
   */
  public void unsubscribe(Subscriber sub) {
    boolean enabled = PricingNode.isEnabled();
    boolean done = Sets.remove(getPendingSubscribers(), sub);
    if( enabled ) {
      if( done ) {
        Set<ContractID> containers = ExpiryRegistry.registryOf(owner).getContainers();
        owner.getTaskQueue().unsubscribe(containers, name);
      }

      // When enabled, the subscriber is removed from both the pending and the active sets.
      subscribers.remove(sub);
    }
  }

  /**
   * Activate a subscriber.
   * 
   * @param sub
   *          The subscriber
   */
  private void activate(Subscriber sub) {
    boolean enabled = PricingNode.isEnabled();
    Set sub2 = subscribers;
    if( enabled ) {
      // A subscriber that is already active is not activated again.
      if( !Sets.add(sub2, sub) ) {
        return;
      }
      sub2 = ExpiryRegistry.registryOf(owner).getContainers();
    }
    Set merge = sub2;
    owner.getTaskQueue().activate(merge, name);
  }

  /**
   * Strike accessor.
   * 
   * @param entry
   *          The entry
   * @param strike
   *          The strike
   * @return Whether this was new
   */
  static boolean addStrike(VolSurfaceEntry entry, BigDecimal strike) {
    return entry.addStrike(strike);
  }

  /**
   * Strikes accessor.
   * 
   * @param entry
   *          The entry
   * @param strikes
   *          The strikes
   * @return Whether any strike was new
   */
  static boolean addStrikes(VolSurfaceEntry entry, SortedSet<Double> strikes) {
    return entry.addStrikes(strikes);
  }

  /**
   * Fit accessor.
   * 
   * @param entry
   *          The entry
   * @param c
   *          The fit curve
   * @param k
   *          The volatility key
   */
  static void applyFit(VolSurfaceEntry entry, IVFitCurve c, VolCurveKey k) {
    entry.applyFit(c, k);
  }

  /**
   * Curve accessor.
   * 
   * @param entry
   *          The entry
   * @param result
   *          The curve points
   * @param key
   *          The volatility key
   */
  static void applyCurve(VolSurfaceEntry entry, VolCurveResult result, VolCurveKey key) {
    entry.applyCurve(result, key);
  }
}
