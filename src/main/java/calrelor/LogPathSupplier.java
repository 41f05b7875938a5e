/*
 * Gives startApp the launcher log path, worked out again on each get call.
 */
package calrelor;

import java.util.function.Supplier;

final class LogPathSupplier implements Supplier<String> {
    @Override
    public String get() {
        return GWClient.getLauncherLogPath();
    }
}
