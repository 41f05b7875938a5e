package scanner.sidecar.vehicle;

import veldaren.switchcomponent.SwitchListener;

/**
 * A part of a sidecar scanner view that follows the switches of its filter section, e.g. the
 * header that shows what the template scans.
 */
public interface SidecarListener extends SwitchListener {
}
