package veldaren.sidecar;

import java.util.ArrayList;
import java.util.List;

public interface SidecarRegistry
{
    SidecarHolder getSidecar(SidecarType sidecarType);

    void addSidecar(SidecarHolder sidecarHolder);

    void putSidecar(SidecarType sidecarType, SidecarHolder sidecarHolder);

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
}
