/*
 * Resolves a group of dependencies as a logical AND: the group becomes READY only once every
 * member has reported ready, and it becomes FAIL as soon as any member fails while the group is
 * checking. Each member added through addDependency is recorded in the inherited dependencies map
 * with status INIT, and its name is appended to the group's name. Resolving the group resolves
 * each member with the group as listener, and the members' callbacks arrive in onDependencyReady
 * and onDependencyFailed. A private failed flag is set by the first failure, and once it is set
 * any later ready signal does nothing, so the group cannot turn from FAIL to READY.
 */
package app.dependency;

import java.util.Iterator;
import java.util.Set;

import jutils.StringUtils;

public class AndDependencyGroup extends CompositeDependency {
      private static final String DEFAULT_NAME = "DpdGrp";
      /**
       * Set by the first member failure and checked before any ready signal is counted.
       */
      private boolean failed;

      public AndDependencyGroup() {
            this.failed = false;
            this.name = "DpdGrp";
      }

      public AndDependencyGroup(String name) {
            this.failed = false;
            this.name = name;
      }

      /**
       * Outside debug mode each member is added in iteration order through addDependency, so
       * members named A and B give the name DpdGrp[A][B].
       */
      public AndDependencyGroup(Set<ResolvableDependency> dependencies) {
            this.failed = false;
            boolean notDebug = DependencyCache.isNotDebugMode();
            this.name = "DpdGrp";

            for (ResolvableDependency d : dependencies) {
                  this.addDependency(d);
                  if (!notDebug) {
                        break;
                  }
            }

      }

      /**
       * Counts a member as ready and raises the group's own ready once all members are READY. A
       * signal is ignored unless the group is CHECKING, the sender is a member and no member has
       * failed.
       */
      @Override
      public void onDependencyReady(Dependable dep) {
            boolean notDebug = DependencyCache.isNotDebugMode();
            boolean checking = this.getStatus().isChecking();
            if (notDebug) {
                  if (!checking) {
                        return;
                  }

                  if (!this.getDependencies().contains(dep)) {
                        return;
                  }

                  checking = this.failed;
            }
            if (checking) {
                  return;
            }

            ResolvingStatus depStatus = this.dependencies.get(dep);
            // The sender is marked READY before the scan, so it counts toward the check.
            this.dependencies.put(dep, ResolvingStatus.READY);
            boolean ready = true;
            Iterator<Dependable> it = this.getDependencies().iterator();

            // The scan stops at the first member that is not READY. Example: with members A and B,
            // A reports ready while B is still INIT, so ready ends false; when B reports, both are
            // READY and the group turns READY and notifies its listeners.
            scan:
            while (it.hasNext()) {
                  ResolvingStatus ds = this.dependencies.get(it.next());
                  do {
                        if (ds.isReady()) {
                              continue scan;
                        }
                        ready = false;
                  } while (!notDebug);
                  break;
            }

            if (ready) {
                  this.setStatusAndNotify(ResolvingStatus.READY);
                  this.notifyListenersReady();
            }
      }

      /**
       * One failing member fails the whole group at once, provided the group is CHECKING and the
       * sender is a member. Observers learn of the FAIL status before listeners get the failure
       * callback.
       */
      @Override
      public void onDependencyFailed(Dependable dep, String errorMessage) {
            boolean notDebug = DependencyCache.isNotDebugMode();
            boolean checking = this.getStatus().isChecking();
            if (notDebug) {
                  if (!checking) {
                        return;
                  }
                  checking = this.getDependencies().contains(dep);
            }
            if (!checking) {
                  return;
            }
            this.failed = true;
            this.setStatusAndNotify(ResolvingStatus.FAIL);
            this.notifyListenersFailed();
      }

      public boolean isReady2() {
            return this.getStatus().isReady();
      }

      /**
       * Lists only the members whose own status is FAIL, as (name message) pairs such as (B msg).
       * The result is empty unless the group itself is FAIL.
       */
      @Override
      public String getFailMessage() {
            boolean notDebug = DependencyCache.isNotDebugMode();
            String fail = "";
            if (notDebug && !this.getStatus().isFail()) {
                  return fail;
            }

            for (Dependable dep : this.getDependencies()) {
                  if (dep.getStatus().isFail()) {
                        fail = fail + "(" + dep.getName() + " " + dep.getFailMessage() + ")";
                  }

                  if (!notDebug) {
                        break;
                  }
            }

            return fail;
      }

      /**
       * A warning is logged once the group no longer needs resolving. A member that is already
       * present is skipped, so it is neither reset to INIT nor named twice.
       */
      @Override
      public void addDependency(ResolvableDependency d) {
            boolean notDebug = DependencyCache.isNotDebugMode();
            boolean skip = this.getStatus().needResolving();
            if (notDebug) {
                  if (!skip) {
                        StringUtils.warn("Dependency cannot be added after resolving");
                  }
                  skip = this.getDependencies().contains(d);
            }

            if (skip) {
                  return;
            }
            this.dependencies.put(d, ResolvingStatus.INIT);
            this.name = this.name + "[" + d.getName() + "]";
      }

}
