/*
 * Turns a fixed delay into a resolvable step. Resolving it schedules a ReadyRunnable for this
 * instance on the application scheduler after delayMillis. It has no members, so the member
 * callbacks do nothing, and onAllResolved resets it to INIT so it can be resolved again.
 */
package app.dependency;

import app.portfolio.AppContext;

public class DelayDependency extends ResolvableDependency {
      private static final String NAME = "Delay";
      private final long delayMillis;

      @Override
      public String getName() {
            // A delay of 500 ms is named Delay-500.
            return "Delay-" + this.delayMillis;
      }

      @Override
      protected void doResolve() {
            AppContext.instance().getScheduler().schedule(new ReadyRunnable(this), this.delayMillis);
      }

      @Override
      public String getFailMessage() {
            return this.getName() + " fail";
      }

      @Override
      public void onDependencyReady(Dependable dep) {
      }

      @Override
      public void onDependencyFailed(Dependable dep, String errorMessage) {
      }

      @Override
      public void onAllResolved() {
            this.setStatus(ResolvingStatus.INIT);
      }

      public DelayDependency(long delayMillis) {
            this.delayMillis = delayMillis;
      }


}
