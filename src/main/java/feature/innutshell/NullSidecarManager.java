package feature.innutshell;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

/**
 * A sidecar registry that belongs to no window: it keeps the sidecars opened through it by type.
 * A sidecar it does not keep is looked up in the fallback registry, when there is one.
 */
class NullSidecarManager implements SidecarRegistry {
    private final Map<SidecarType, SidecarHolder> sidecars = new ConcurrentHashMap<>();
    private final SidecarRegistry fallback;

    NullSidecarManager(SidecarRegistry fallback) {
        this.fallback = fallback;
    }

    @Override
    public SidecarHolder getSidecar(SidecarType type) {
        if (type == null) {
            return null;
        }
        SidecarHolder holder = sidecars.get(type);
        return holder != null || fallback == null ? holder : fallback.getSidecar(type);
    }

    @Override
    public void addSidecar(SidecarHolder holder) {
        if (holder != null) {
            putSidecar(holder.getType(), holder);
        }
    }

    /** A null holder frees the type's slot. */
    @Override
    public void putSidecar(SidecarType type, SidecarHolder holder) {
        if (type == null) {
            return;
        }
        if (holder == null) {
            sidecars.remove(type);
        } else {
            sidecars.put(type, holder);
        }
    }

    @Override
    public List<SidecarHolder> getSidecars() {
        return new ArrayList<>(sidecars.values());
    }
}
