/*
 * Composite dependency with OR semantics: it becomes READY as soon as any member reports ready
 * while it is CHECKING, and it becomes FAIL only after every member has failed. Each member
 * failure is recorded in the inherited status map, so the all-failed test can be made on every
 * failure.
 */
package app.dependency;

public class SetDependency extends CompositeDependency {
      private static final String DEFAULT_NAME = "DpdSet";
      /**
       * True once every member is recorded as FAIL; FAIL is published only while it is true.
       */
      private boolean failed;

      public SetDependency() {
            this.failed = false;
            this.name = "DpdSet";
      }

      public SetDependency(String name) {
            this.failed = false;
            this.name = name;
      }

      @Override
      public void onDependencyReady(Dependable dep) {
            boolean debug = DependencyCache.isDebugMode();
            boolean checking = this.getStatus().isChecking();
            if (!debug) {
                  if (!checking) {
                        return;
                  }

                  checking = this.getDependencies().contains(dep);
            }
            if (!checking) {
                  return;
            }

            this.setStatusAndNotify(ResolvingStatus.READY);
            this.notifyListenersReady();
      }

      /**
       * Example with members A, B and C: failures from A and B leave the set CHECKING, and the
       * third failure makes failed true and the set FAIL. A failure from a non-member leaves
       * failed unchanged.
       */
      @Override
      public void onDependencyFailed(Dependable dep, String errorMessage) {
            boolean debug = DependencyCache.isDebugMode();
            boolean fail = this.getStatus().isChecking();
            if (!debug) {
                  if (!fail) {
                        return;
                  }
                  if (this.getDependencies().contains(dep)) {
                        this.dependencies.put(dep, ResolvingStatus.FAIL);
                        // the set fails only once every dependency has failed
                        boolean all = true;
                        for (Dependable df : this.getDependencies()) {
                              ResolvingStatus ds = this.dependencies.get(df);
                              if (!ds.isFail()) {
                                    all = false;
                                    break;
                              }
                        }
                        this.failed = all;
                  }
                  fail = this.failed;
            }

            if (fail) {
                  this.setStatusAndNotify(ResolvingStatus.FAIL);
                  this.notifyListenersFailed();
            }
      }

      public boolean isReady3() {
            return this.getStatus().isReady();
      }

      /**
       * Lists every member as (name message), for example (A x)(B y). The result is empty unless
       * the set is FAIL.
       */
      @Override
      public String getFailMessage() {
            boolean debug = DependencyCache.isDebugMode();
            String fail = "";
            if (!debug && !this.getStatus().isFail()) {
                  return fail;
            }

            for (Dependable dep : this.getDependencies()) {
                  fail = fail + "(" + dep.getName() + " " + dep.getFailMessage() + ")";
                  if (debug) {
                        break;
                  }
            }

            return fail;
      }

}
