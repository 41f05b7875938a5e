/*
 * Set dependency that never holds up its listener: resolve starts resolving the members, then
 * marks itself READY and reports ready straight away. Member failures are only logged. OPTIONAL is
 * a shared instance that is already READY and keeps no listeners.
 */
package app.dependency;

import jutils.StringUtils;

public class OptionalDependency extends SetDependency {
      public static final OptionalDependency OPTIONAL;

      @Override
      public void resolve(DependencyListener listener) {
            super.resolve(listener);
            this.setStatusAndNotify(ResolvingStatus.READY);
            listener.onDependencyReady(this);
      }

      @Override
      public void onDependencyFailed(Dependable dep, String errorMessage) {
            StringUtils.info("Ignore " + this.getName() + " Fail");
      }

      static {
            OPTIONAL = new NoopOptionalDependency();
            OPTIONAL.setStatusAndNotify(ResolvingStatus.READY);
      }

      public OptionalDependency() {
            this.name = "OptDpd";
      }


}
