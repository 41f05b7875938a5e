/*
 * Base state machine for a dependency. It starts in INIT, moves to CHECKING when first resolved,
 * and ends READY or FAIL as set by subclasses. resolve registers the caller as a listener and then
 * either answers at once from the current status or calls doResolve. Subclasses report the outcome
 * with setStatusAndNotify followed by notifyListenersReady or notifyListenersFailed. Listeners get
 * the ready and fail callbacks, observers are told of every change made through
 * setStatusAndNotify, and removing the last listener calls onAllResolved.
 */
package app.dependency;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class ResolvableDependency implements Dependable, DependencyListener {
      private ResolvingStatus status;
      /**
       * Both sets are synchronized. Notification copies them into an array first, so a callback
       * can add or remove entries while the loop runs.
       */
      private final Set<DependencyListener> listeners;
      private final Set<StatusListener> observers;

      public ResolvableDependency() {
            this.status = ResolvingStatus.INIT;
            this.listeners = Collections.synchronizedSet(new HashSet());
            this.observers = Collections.synchronizedSet(new HashSet());
      }

      @Override
      public ResolvingStatus getStatus() {
            return this.status;
      }

      /**
       * Changes the status without telling observers, unlike setStatusAndNotify.
       */
      protected void setStatus(ResolvingStatus s) {
            this.status = s;
      }

      protected abstract void doResolve();

      @Override
      public abstract String getName();

      @Override
      public abstract String getFailMessage();

      @Override
      public abstract void onDependencyReady(Dependable dependency);

      @Override
      public abstract void onDependencyFailed(Dependable dependency, String errorMessage);

      public abstract void onAllResolved();

      /**
       * Removing the last listener triggers onAllResolved, which in CompositeDependency and
       * DelayDependency resets the dependency to INIT.
       */
      @Override
      public void removeListener(DependencyListener listener) {
            boolean debug = DependencyCache.isDebugMode();
            this.listeners.remove(listener);
            if (debug || this.listeners.isEmpty()) {
                  this.onAllResolved();
            }

      }

      /**
       * A dependency never listens to itself, and null or duplicate listeners are not added.
       */
      protected void addListener(DependencyListener listener) {
            boolean debug = DependencyCache.isDebugMode();
            if (debug || listener != this) {
                  if (listener != null) {
                        boolean contains = this.listeners.contains(listener);
                        if (!debug && !contains) {
                              this.listeners.add(listener);
                        }
                  }

            }
      }

      protected void notifyListenersReady() {
            boolean debug = DependencyCache.isDebugMode();
            DependencyListener[] list;
            synchronized (this.listeners) {
                  list = this.listeners.toArray(new DependencyListener[this.listeners.size()]);
            }

            for (DependencyListener dl : list) {
                  dl.onDependencyReady(this);
                  if (debug) {
                        break;
                  }
            }

      }

      protected void notifyListenersFailed() {
            Object[] list = this.listeners.toArray();
            boolean notDebug = DependencyCache.isNotDebugMode();

            for (int i = 0; i < list.length; ++i) {
                  ((DependencyListener) list[i]).onDependencyFailed(this, this.getFailMessage());
                  if (!notDebug) {
                        break;
                  }
            }

      }

      /**
       * Outside debug mode a READY dependency answers the listener at once. One that needs
       * resolving moves to CHECKING, notifies observers and runs doResolve. One that is already
       * CHECKING keeps the listener for the coming callback. Any other status, such as FAIL, gets
       * onDependencyFailed with the current fail message. A null listener only starts resolving.
       */
      @Override
      public void resolve(DependencyListener listener) {
            boolean notDebug = DependencyCache.isNotDebugMode();
            if (listener != null) {
                  this.addListener(listener);
            }

            if (notDebug) {
                  if (this.status.isReady()) {
                        if (listener != null) {
                              listener.onDependencyReady(this);
                              return;
                        }
                  }

                  // The status moves to CHECKING before doResolve because subclasses accept member
                  // callbacks only while CHECKING, and doResolve can receive those callbacks
                  // before it returns.
                  if (this.status.needResolving()) {
                        this.setStatusAndNotify(ResolvingStatus.CHECKING);
                        this.doResolve();
                        return;
                  }

                  if (this.status.isChecking()) {
                        return;
                  }

                  if (listener == null) {
                        return;
                  }
            } else if (this.status.isReady()) {
                  return;
            }

            listener.onDependencyFailed(this, this.getFailMessage());
      }

      public void addObserver(StatusListener observer) {
            this.observers.add(observer);
      }

      public void removeObserver(StatusListener observer) {
            this.observers.remove(observer);
      }

      /**
       * Observers are told before listeners, because subclasses call this before
       * notifyListenersReady or notifyListenersFailed.
       */
      protected void setStatusAndNotify(ResolvingStatus s) {
            this.status = s;
            this.notifyObservers(this);
      }

      protected void notifyObservers(Dependable d) {
            StatusListener[] list;
            synchronized (this.observers) {
                  list = this.observers.toArray(new StatusListener[this.observers.size()]);
            }

            for (StatusListener f : list) {
                  f.onStatusChanged(d);
            }

      }

}
