/*
 * Base for dependencies built from other dependencies. It keeps each member's last known status in
 * the dependencies map and builds its own name from the members' names. Resolving the composite
 * resolves every member with the composite as listener, and subclasses use the member callbacks to
 * decide when the whole is READY or FAIL. onAllResolved detaches the composite from its members
 * and resets everything to INIT, so it can be resolved again.
 */
package app.dependency;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jutils.StringUtils;

public abstract class CompositeDependency extends ResolvableDependency {
      /**
       * Keyed by member; getDependencies returns the key set of this map as a live view.
       */
      protected final Map<Dependable, ResolvingStatus> dependencies = new HashMap();
      protected String name;

      @Override
      public String getName() {
            return this.name;
      }

      /**
       * Runs when the last listener is removed. Removing this composite from each member can in
       * turn reset a member that has no other listener. The status is set without notifying
       * observers.
       */
      @Override
      public void onAllResolved() {
            boolean notDebug = DependencyCache.isNotDebugMode();
            Iterator<Map.Entry<Dependable, ResolvingStatus>> it = this.dependencies.entrySet().iterator();

            while (it.hasNext()) {
                  Map.Entry<Dependable, ResolvingStatus> entry = it.next();
                  entry.getKey().removeListener(this);
                  entry.setValue(ResolvingStatus.INIT);
                  if (!notDebug) {
                        return;
                  }
            }

            this.setStatus(ResolvingStatus.INIT);
      }

      /**
       * Appends the member's name in brackets, so a composite named X with members A and B becomes
       * X[A][B]. A member that is already present is ignored.
       */
      public void addDependency(ResolvableDependency d) {
            boolean notDebug = DependencyCache.isNotDebugMode();
            boolean skip = this.getStatus().needResolving();
            if (notDebug) {
                  if (!skip) {
                        StringUtils.warn("IA: Dependency cannot be added after resolving");
                  }
                  skip = this.getDependencies().contains(d);
            }

            if (skip) {
                  return;
            }
            this.dependencies.put(d, ResolvingStatus.INIT);
            this.name = this.name + "[" + d.getName() + "]";
      }

      /**
       * An empty composite is READY at once, because with no members no callback would ever
       * arrive. Otherwise each member is resolved with this composite as listener; a member that
       * is already READY or FAIL calls back right away.
       */
      @Override
      protected void doResolve() {
            boolean debug = DependencyCache.isDebugMode();
            if (!debug && this.getDependencies().size() == 0) {
                  this.setStatusAndNotify(ResolvingStatus.READY);
                  this.notifyListenersReady();
                  return;
            }

            for (Dependable dep : this.getDependencies()) {
                  dep.resolve(this);
                  if (debug) {
                        break;
                  }
            }

      }

      public Set<Dependable> getDependencies() {
            return this.dependencies.keySet();
      }


}
