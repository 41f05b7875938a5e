package veldaren.sidecar;

import java.util.ArrayList;
import java.util.List;

public interface SidecarRegistry
{
    SidecarHolder getSidecar(SidecarType sidecarType);

    void addSidecar(SidecarHolder sidecarHolder);

    void putSidecar(SidecarType sidecarType, SidecarHolder sidecarHolder);

    /** Same as getSidecar. */
    default SidecarHolder get(SidecarType sidecarType)
    {
        return getSidecar(sidecarType);
    }

    /** The open sidecar of the type, or null. */
    default SidecarHolder find(SidecarType sidecarType)
    {
        SidecarHolder holder = getSidecar(sidecarType);
        return holder != null && holder.isOpen() ? holder : null;
    }

    /** Closes the sidecar and frees its slot. */
    default void remove(SidecarHolder sidecarHolder)
    {
        if (sidecarHolder == null)
        {
            return;
        }
        sidecarHolder.close();
        if (getSidecar(sidecarHolder.getType()) == sidecarHolder)
        {
            putSidecar(sidecarHolder.getType(), null);
        }
    }

    /** Same as remove. */
    default void unregister(SidecarHolder sidecarHolder)
    {
        remove(sidecarHolder);
    }

    default void onSidecarWindowReady()
    {
    }

    /**
     * The default returns a new empty list on each call, so changes to it are not kept.
     */
    default List<SidecarHolder> getSidecars()
    {
        return new ArrayList<SidecarHolder>();
    }

    /** The sidecars kept, as getSidecars. */
    default List<SidecarHolder> getHolders()
    {
        return getSidecars();
    }

    /** Same as getSidecar. */
    default SidecarHolder a(SidecarType sidecarType)
    {
        return getSidecar(sidecarType);
    }

    /** Same as remove. */
    default void a(SidecarHolder sidecarHolder)
    {
        remove(sidecarHolder);
    }

    /** Whether any of the registry's sidecars is open. */
    default boolean isShowing()
    {
        for (SidecarHolder holder : getSidecars())
        {
            if (holder != null && holder.isOpen())
            {
                return true;
            }
        }
        return false;
    }

    /** Registers a part to be told when the registry's window is activated or deactivated. */
    default void addActivatable(trader.tab.Activatable activatable)
    {
        if (activatable != null && !SidecarActivatables.of(this).contains(activatable))
        {
            SidecarActivatables.of(this).add(activatable);
        }
    }

    default void removeActivatable(trader.tab.Activatable activatable)
    {
        SidecarActivatables.of(this).remove(activatable);
    }

    /** Tells the registered parts that the registry's window was activated or deactivated. */
    default void fireActivated(boolean active)
    {
        for (trader.tab.Activatable activatable : SidecarActivatables.of(this))
        {
            if (active)
            {
                activatable.onActivate();
            }
            else
            {
                activatable.onDeactivate();
            }
        }
    }
}
