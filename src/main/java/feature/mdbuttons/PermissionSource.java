package feature.mdbuttons;

import java.util.Collections;
import java.util.Set;

/**
 * A source of market data permissions: whether the user is authorized for the data and the ids
 * of the services a permission request asks for.
 */
public interface PermissionSource {

    /** No permission set: not authorized, no services. */
    PermissionSource NONE = new PermissionSource() {
        @Override
        public boolean isAuthorized() {
            return false;
        }

        @Override
        public Set<String> getServiceIds() {
            return Collections.emptySet();
        }

        @Override
        public String toString() {
            return "NONE";
        }
    };

    boolean isAuthorized();

    /** The ids of the services to ask permissions for; null or empty for none. */
    Set<String> getServiceIds();
}
