/*
 * Suspends a subscription in two stages. desubscribe releases the primary listeners at once and
 * arms a 30-second timer; the secondary listeners are released only if the subscription is still
 * desubscribed when onTimeout runs. An atomic state guards each transition, so repeated
 * desubscribe or subscribe calls act once, and after destroy neither acts.
 */
package solleza.update;

import java.util.concurrent.atomic.AtomicReference;

import jclient.record.MarketState;
import jclient.record.Subscribable;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class SuspendableSubscription implements Subscribable, Disposable {
  private static final int TIMEOUT_MS = 30_000;
  
  private final AtomicReference<SubscriptionSuspender.State> state = new AtomicReference<>(SubscriptionSuspender.State.INITIAL);
  private final MarketState primaryListeners = new MarketState();
  private final MarketState secondaryListeners = new MarketState();  
  private final DelayedTask timer;
  
  public SuspendableSubscription() {       
    timer = DelayedTask.create(TIMEOUT_MS, new IndicativeDataColumn(this));
  }
  
  public boolean isSubscribed() {
    SubscriptionSuspender.State current = state.get();
    // INITIAL counts as subscribed, so a new instance reports subscribed before any call.
    return current == SubscriptionSuspender.State.INITIAL || current == SubscriptionSuspender.State.SUBSCRIBED;
  }

  @Override
  public void desubscribe() {
    if (transitionToDesubscribed()) {
      primaryListeners.desubscribe();
      timer.schedule();
    }
  }

  @Override
  public void subscribe() {
    // The timer is cancelled before the transition, and onTimeout rechecks the state anyway. A
    // resubscribe within the timeout therefore leaves the secondary listeners never desubscribed.
    timer.cancel();
    // Coming from INITIAL or DESUBSCRIBED, both listener groups are subscribed.
    if (transitionToSubscribed()) {
      primaryListeners.subscribe();
      secondaryListeners.subscribe();
    }
  }
  
  @Override
  public void destroy() {
    state.set(SubscriptionSuspender.State.DESTROYED);
    timer.cancel();
  }
  
  /**
   * NO_OP marks an empty slot, and isNoOp keeps it out of both listener groups.
   */
  private Subscribable firstPeriod = Subscribable.NO_OP;
  private Subscribable secondPeriod = Subscribable.NO_OP;

  /** Replaces the subscription of the first period; it follows desubscribe at once. */
  public void setFirstPeriod(Subscribable period) {
    removeListener(firstPeriod);
    firstPeriod = period == null ? Subscribable.NO_OP : period;
    addPrimary(firstPeriod);
  }

  /** Replaces the subscription of the second period; it is let go only after the timeout. */
  public void setSecondPeriod(Subscribable period) {
    removeListener(secondPeriod);
    secondPeriod = period == null ? Subscribable.NO_OP : period;
    addSecondary(secondPeriod);
  }

  public void addPrimary(Subscribable listener) {
    if (!isNoOp(listener))
      primaryListeners.add(listener);
  }

  public void addSecondary(Subscribable listener) {
    if (!isNoOp(listener))
      secondaryListeners.add(listener);
  }
  
  public void removeListener(Subscribable listener) {
    if (!isNoOp(listener)) {
      // A listener is removed from both groups, whichever one it was added to.
      primaryListeners.remove(listener);
      secondaryListeners.remove(listener);
    }
  }
  
  /** After the timeout a still desubscribed subscription lets its secondary listeners go too. */
  void onTimeout() {
    if (state.get() == SubscriptionSuspender.State.DESUBSCRIBED) {
      secondaryListeners.desubscribe();
    }
  }

  private boolean transitionToDesubscribed() {
    // Desubscribe is accepted only from SUBSCRIBED or INITIAL. A second call while DESUBSCRIBED,
    // or any call after DESTROYED, fails and schedules no timer.
    boolean suspended = state.compareAndSet(SubscriptionSuspender.State.SUBSCRIBED, SubscriptionSuspender.State.DESUBSCRIBED);
    if(!suspended)
      suspended = state.compareAndSet(SubscriptionSuspender.State.INITIAL, SubscriptionSuspender.State.DESUBSCRIBED);
    return suspended;
  }
  
  private boolean transitionToSubscribed() {
    boolean suspended = state.compareAndSet(SubscriptionSuspender.State.DESUBSCRIBED, SubscriptionSuspender.State.SUBSCRIBED);
    if(!suspended)
      suspended = state.compareAndSet(SubscriptionSuspender.State.INITIAL, SubscriptionSuspender.State.SUBSCRIBED);
    return suspended;
  }
  
  private boolean isNoOp(Subscribable listener) {
    return listener == null || listener == Subscribable.NO_OP;
  }
}
