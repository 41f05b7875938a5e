package com.ib.nia.model.organizer;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.VolCurveResult;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg;
import com.ib.nia.model.PricingNode;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.model.data.VolCurveView;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.model.task.PricingLoader;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.model.task.TaskQueue;
import com.ib.nia.refstore.Channel;
import com.ib.nia.service.Subscriber;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

/**
 * Volatility curve entries by expiry.
 */
public class ExpiryRegistry implements RefStoreListener, Destroyable {

  /** Maximum curve steps. */
  private static final int MAX_STEPS = 20;

  /** Key for the underlying instance. */
  private final VolCurveKey source;

  /** Dirty entry keys (never null). */
  private final Set<String> dirtyKeys = Sets.newHashSet();

  /** Current subscriptions for updates (never null). */
  private final Set<ExpirySubscription> subscriptions = Sets.newHashSet();

  /** Pending subscriptions (never null). */
  private final Set<ExpirySubscription> pendingSubscriptions = Sets.newHashSet();

  /** Entries by key (never null). */
  private final Map<String, VolSurfaceEntry> entries = Maps.newHashMap();

  /** Owning registry. */
  private final NodeContainer registry;

  /** Update task scheduler. */
  private final TaskContext taskScheduler;

  /** Task queue (never null). */
  private final TaskQueue taskQueue;

  /**
   * Public constructor.
   */
  public ExpiryRegistry(VolCurveKey key, NodeContainer containers, TaskContext taskScheduler, PricingLoader plugins) {
    this.source = key;
    this.taskScheduler = taskScheduler;
    taskQueue = new TaskQueue(taskScheduler, plugins, containers);
    registry = containers;
  }

  @Override
  public String getName() {
    return "ExpReg";
  }

  @Override
  public void destroy() {}

  /**
   * Task queue accessor.
   * 
   * @return The task queue (never null)
   */
  public TaskQueue getTaskQueue() {
    return taskQueue;
  }

  /**
   * Get access to a particular vol surface.
   * 
   * @param key
   *          The key including expiry
   * @return A VolatilityCurve if available, otherwise null
   */
  public VolCurveView getCurve(VolCurveKey key) {
    boolean enabled = PricingNode.isEnabled();
    // When pricing is enabled, a null key gives a null expiry string and a null result. Otherwise
    // both the key and its expiry must be non-null.
    Expiry expiry = enabled ? (key == null ? null : key.getExpiry()) : key.getExpiry();
    String ekey = enabled ? (expiry == null ? null : expiry.toYYYYMMDD()) : expiry.toYYYYMMDD();
    return lookupCurve(key, ekey);
  }

  /**
   * Get an entry for a key string.
   * 
   * @param ekey
   *          Expiry string
   * @return The volatility curve (may be null)
   */
  public VolCurveView getCurve(String ekey) {
    return lookupCurve(null, ekey);
  }

  /**
   * Get an entry for a key and string.
   * 
   * @param k
   *          (may be null)
   * @param ekey
   *          YYYYMMDD (may be null)
   * @return The volatility curve (may be null)
   */
  private VolCurveView lookupCurve(VolCurveKey k, String ekey) {
    boolean disabled = PricingNode.isDisabled();
    VolCurveView c = null;
    if( ekey != null ) {
      VolatilityCurve v = findEntry(ekey);
      if( !disabled ) {
        if( v != null && k != null ) {
          // With a key, the curve is wrapped together with that key. Without a key, or when
          // disabled, the bare curve is returned.
          return new PositionEntry(k, v, null);
        }
      }
      c = v;
    }
    return c;
  }

  /**
   * Dirty entry keys accessor.
   * 
   * @return The entries as a set (never null)
   */
  private Set<String> getDirtyKeys() {
    return dirtyKeys;
  }

  /**
   * Get whether there are dirty entries to update.
   * 
   * @return whether there are dirty entries to update
   */
  public boolean hasDirtyKeys() {
    boolean disabled = PricingNode.isDisabled();
    boolean empty = getDirtyKeys().isEmpty();
    return !disabled ? !empty : empty;
  }

  /**
   * Get a map of the curves of the dirty entries and clear the dirty keys.
   * 
   * @return The map (never null)
   */
  public Map<String, VolCurveView> getAllCurves() {
    Set<String> dirty = getDirtyKeys();
    boolean enabled = PricingNode.isEnabled();
    Map<String, VolCurveView> map = Maps.newHashMap(dirty.size());
    // The dirty set is iterated live and cleared only after the loop. Adding or removing keys
    // inside the loop would fail the iteration.
    for( String key : dirty ) {
      VolatilityCurve c = findEntry(key);
      if( !enabled ) return map;
      // Dirty keys whose entry has no curve are left out of the map but still cleared.
      if( c != null ) {
        map.put(key, c);
      }
    }
    dirty.clear();
    return map;
  }

  /**
   * Update a strike value.
   * 
   * @param v
   *          The expiry
   * @param strike
   *          The strike
   */
  public void addStrike(Expiry v, BigDecimal strike) {
    boolean enabled = PricingNode.isEnabled();
    String key = v.toYYYYMMDD();
    // getOrCreateEntry runs first, so the entry exists afterwards. When enabled, only a strike
    // that was new marks the expiry dirty.
    if( enabled ? !VolSurfaceEntry.addStrike(getOrCreateEntry(key), strike) : false ) return;
    markDirty(key);
  }

  /**
   * Mark an expiry "dirty"
   * 
   * @param key
   *          The YYYYMMDD string
   */
  private void markDirty(String key) {
    dirtyKeys.add(key);
  }

  /**
   * Update the list of strikes.
   * 
   * @param key
   *          The expiry string
   * @param strikes
   *          The strikes
   */
  public void addStrikes(String key, SortedSet<Double> strikes) {
    if( PricingNode.isEnabled() ? !VolSurfaceEntry.addStrikes(getOrCreateEntry(key), strikes) : false ) return;
    markDirty(key);
  }

  /**
   * Apply a volatility fit.
   * 
   * @param ekey
   *          YYYYMMDD
   * @param value
   *          The fit curve
   */
  public void applyFit(String ekey, IVFitCurve value) {
    // The entry gets the source key with its expiry replaced by ekey. The expiry is marked dirty
    // even if the fit did not change anything.
    VolSurfaceEntry.applyFit(getOrCreateEntry(ekey), value, withExpiry(source, ekey));
    getDirtyKeys().add(ekey);
  }

  /**
   * Apply a fitted volatility curve.
   * 
   * @param ekey
   *          YYYYMMDD
   * @param result
   *          The curve points
   */
  public void applyCurve(String ekey, VolCurveResult result) {
    VolSurfaceEntry.applyCurve(getOrCreateEntry(ekey), result, withExpiry(source, ekey));
    getDirtyKeys().add(ekey);
  }

  /**
   * Simple subscription update.
   * 
   * @param ekey
   *          The expiry string
   * @param sub
   *          The subscriber
   * @param instrument
   *          The underlying instrument
   * @param activate
   *          Whether the subscription is activated right away
   */
  public void subscribe(String ekey, Subscriber sub, ContractID instrument, boolean activate) {
    Set<ContractID> containers = registry.getContainers();
    boolean enabled = PricingNode.isEnabled();
    // A subscription is identified by the pair of subscriber and expiry string, and both sets rely
    // on that pair's equality.
    ExpirySubscription sid = new ExpirySubscription(sub, ekey);
    boolean update = Sets.add(subscriptions, sid);
    if( enabled ) {
      if( update ) {
        // The registry-wide request is sent only when Sets.add returns true for this pair.
        updateSubscription(containers, Channel.AUTO, ResourceQueryMsg.SubscriptionType.ADD,
            ResourceQueryMsg.ResourceQueryType.VOLSURFFN);
      }
      getOrCreateEntry(ekey).subscribe(sub, instrument, activate);
      // From here on, update follows activate. The task queue is submitted only for an activated
      // pair that is not already pending.
      update = activate;
    }
    if( enabled ) {
      if( !update ) return;
      update = Sets.add(pendingSubscriptions, sid);
    }
    if( !update ) return;

    getTaskQueue().submit(containers);
  }

  /**
   * Remove a subscription.
   * 
   * @param ekey
   *          The expiry string
   * @param sub
   *          The subscriber
   */
  public void unsubscribe(String ekey, Subscriber sub) {
    // This creates an entry for ekey if none exists yet, even though the call is a removal.
    VolSurfaceEntry c = getOrCreateEntry(ekey);
    c.unsubscribe(sub);
    boolean enabled = PricingNode.isEnabled();
    ExpirySubscription sid = new ExpirySubscription(sub, ekey);
    boolean wasSubscribed = Sets.remove(subscriptions, sid);
    if( enabled ) {
      if( wasSubscribed ) {
        ResourceQueryMsg.ResourceQueryType type = ResourceQueryMessage.toQueryType(ModelVolatility.VolCurveType.REGULAR);
        updateSubscription(registry.getContainers(), Channel.AUTO, ResourceQueryMsg.SubscriptionType.REMOVE, type);
      }
      // Clearing the pending mark lets a later activated subscribe submit the queue again.
      pendingSubscriptions.remove(sid);
    }
  }

  /**
   * Curve accessor.
   * 
   * @param ekey
   *          The expiry string
   * @return The curve of the entry
   */
  private VolatilityCurve findEntry(String ekey) {
    boolean disabled = PricingNode.isDisabled();
    VolSurfaceEntry e = entries.get(ekey);
    // Returns null when no entry exists for the key.
    return (disabled || e != null) ? e.getCurve() : null;
  }

  /**
   * Entry accessor.
   * 
   * @param ekey
   *          The string option
   * @return The entry
   */
  private VolSurfaceEntry getOrCreateEntry(String ekey) {
    VolSurfaceEntry e = entries.get(ekey);
    // When disabled, no entry is created, and the result may be null.
    if( !PricingNode.isDisabled() && e == null ) {
      e = new VolSurfaceEntry(this, ekey);
      entries.put(ekey, e);
    }
    return e;
  }

  /**
   * Volatility curve subscription.
   * 
   * @param containers
   *          Requested containers
   * @param v
   *          The expiry
   * @param type
   *          The subscription type
   */
  void updateCurveSubscription(Set<ContractID> containers, Expiry v, ResourceQueryMsg.SubscriptionType type) {
    // The channel name is the expiry as YYYYMMDD.
    Channel channel = new Channel(v.toYYYYMMDD());
    updateSubscription(containers, channel, type, ResourceQueryMsg.ResourceQueryType.VOLCURVEFN);
  }

  /**
   * Subscription processing.
   * 
   * @param containers
   *          Requested containers
   * @param initial
   *          The initial channel
   * @param st
   *          The subscription type
   * @param qt
   *          The specific query
   */
  private void updateSubscription(Set<ContractID> containers, final Channel initial, ResourceQueryMsg.SubscriptionType st,
      ResourceQueryMsg.ResourceQueryType qt) {}

  /**
   * Create a key for an expiry string.
   * 
   * @param k
   *          The original key
   * @param ekey
   *          The YYYYMMDD string
   * @return The converted key
   */
  private static VolCurveKey withExpiry(VolCurveKey k, String ekey) {
    // An unparsable string is logged, and the key is built with a null expiry.
    Expiry v = null;
    try {
      v = new Expiry(ekey);
    } catch (IllegalArgumentException e) {
      LogWriter.Error(ExpiryRegistry.class, "Invalid expiry!", ekey);
    }
    return withExpiry(k, v);
  }

  /**
   * Create a copy of a key with another expiry.
   * 
   * @param k
   *          The original key
   * @param v
   *          The expiry
   * @return The converted key
   */
  private static VolCurveKey withExpiry(VolCurveKey k, Expiry v) {
    return new DataKey(k, v);
  }

  /**
   * Registry accessor.
   * 
   * @param r
   *          The expiry registry
   */
  static NodeContainer registryOf(ExpiryRegistry r) {
    // Static accessor so entries in this package can reach the owning container.
    return r.registry;
  }
}
