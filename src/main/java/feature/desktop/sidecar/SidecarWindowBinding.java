package feature.desktop.sidecar;

import java.awt.Rectangle;
import java.awt.Window;

import pelbetec.selection.HotkeySelection;

import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

/**
 * Ties a container layout to the window it is a sidecar of: the owner, where the sidecar goes
 * beside it, the registry that keeps it under its type and the selection it follows.
 */
public class SidecarWindowBinding {
    private final Window owner;
    private final SidecarPlacement placement;
    private final SidecarRegistry registry;
    private final SidecarType type;
    private final HotkeySelection selection;

    public SidecarWindowBinding(Window owner, SidecarPlacement placement, SidecarRegistry registry, SidecarType type,
            HotkeySelection selection) {
        this.owner = owner;
        this.placement = placement;
        this.registry = registry;
        this.type = type;
        this.selection = selection;
    }

    public Window getOwner() {
        return owner;
    }

    public SidecarPlacement getPlacement() {
        return placement;
    }

    public SidecarRegistry getRegistry() {
        return registry;
    }

    public SidecarType getType() {
        return type;
    }

    public HotkeySelection getSelection() {
        return selection;
    }

    /** The sidecar's starting bounds: beside the owner's right edge, as high as the owner. */
    public Rectangle getInitialBounds() {
        if (owner == null) {
            return new Rectangle();
        }
        Rectangle b = owner.getBounds();
        return new Rectangle(b.x + b.width, b.y, 0, b.height);
    }
}
