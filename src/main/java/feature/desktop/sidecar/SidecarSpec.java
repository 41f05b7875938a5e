/*
 * Immutable holder for a side car's window, placement host, registry, type and source contract,
 * with every field final and set only by the constructor. EMPTY is a shared sentinel whose
 * references are all null and whose source is Contract2.NONE. isEmptySpec treats a null spec,
 * EMPTY or any spec with no window as empty, and SidecarContainerWindow.isRestorable depends on
 * that check.
 */
package feature.desktop.sidecar;

import java.awt.Window;

import jclient.Contract2;

import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

/**
 * Represents a container for side car window
 */
public class SidecarSpec {

    public static final SidecarSpec EMPTY = new SidecarSpec(null,
                                                            null,
                                                            null,
                                                            null,
                                                            Contract2.NONE);
    private final Window window;

    private final SidecarPlacement host;

    private final SidecarRegistry monitor;

    private final SidecarType sidecarType;

    private final Contract2 source;

    public Window getWindow() {
        return window;
    }

    public SidecarPlacement getHost() {
        return host;
    }

    public SidecarRegistry getMonitor() {
        return monitor;
    }

    public SidecarType getSidecarType() {
        return sidecarType;
    }

    public Contract2 getSource() {
        return source;
    }

    /**
     * Checks if the spec is empty in that it is null, equal to the {@link #EMPTY} object
     * or has no window
     */
    public static boolean isEmptySpec(SidecarSpec sidecarSpec) {
        // EMPTY is matched by identity, so a separately built spec with a null window is not
        // caught here, but it still counts as empty through hasNoWindow.
        if(sidecarSpec == null || sidecarSpec == EMPTY )
            return true;

        return sidecarSpec.hasNoWindow();

    }

    public boolean hasNoWindow() {
        return this.window == null ;
    }

    public SidecarSpec(Window window,
                SidecarPlacement host,
                SidecarRegistry monitor,
                SidecarType sidecarType,
                Contract2 source ){
        this.window = window;
        this.host = host;
        this.monitor = monitor;
        this.sidecarType = sidecarType;
        this.source = source;
    }

}
