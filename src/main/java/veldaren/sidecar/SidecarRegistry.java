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
}
