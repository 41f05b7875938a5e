package veldaren.sidecar;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.tab.Activatable;

/** The activatables registered with each sidecar registry, told when the registry's window is activated. */
final class SidecarActivatables
{
    private static final Map<SidecarRegistry, List<Activatable>> LISTS = Collections.synchronizedMap(new WeakHashMap<>());

    private SidecarActivatables()
    {
    }

    static List<Activatable> of(SidecarRegistry registry)
    {
        return LISTS.computeIfAbsent(registry, r -> new CopyOnWriteArrayList<>());
    }
}
