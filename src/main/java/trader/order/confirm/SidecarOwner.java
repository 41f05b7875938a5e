package trader.order.confirm;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarType;

/**
 * A window that keeps sidecars beside it, one per sidecar type.
 */
public interface SidecarOwner {

    /** The sidecar of the type kept for the window, or null. */
    SidecarHolder getSidecarHolder(SidecarType sidecarType);
}
