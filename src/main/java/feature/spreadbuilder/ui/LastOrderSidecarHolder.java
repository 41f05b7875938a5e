/*
 * Holds one last-order sidecar window for a sidecar registry. Open builds the window beside a
 * JFrame owner, records this holder in the registry under the type passed in, and docks the
 * window. Close undoes all three. The window and registry fields are set only by open, so
 * getContent returns null before open and after close, and docking calls do nothing meanwhile.
 */
package feature.spreadbuilder.ui;

import java.awt.Window;

import javax.swing.JFrame;

import feature.font.FontType;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import twslaunch.trader.common.Disposable;

/**
 * The slot of one last-order sidecar: opening makes the window beside its owner frame and keeps the
 * slot in the registry; closing disposes the window and, when one was given, the disposable.
 */
class LastOrderSidecarHolder implements SidecarHolder {
    private final SidecarType type;
    private final SpreadContext context;
    private final FontType fontType;
    private final SidecarPlacement placement;
    private final Disposable disposable;
    private LastOrderSpreadWindow window;
    private SidecarRegistry registry;

    LastOrderSidecarHolder(SidecarType type, SpreadContext context, FontType fontType, SidecarPlacement placement, Disposable disposable) {
        this.type = type;
        this.context = context;
        this.fontType = fontType;
        this.placement = placement;
        this.disposable = disposable;
    }

    @Override
    public SidecarDialog getContent() {
        return window;
    }

    @Override
    public SidecarType getType() {
        return type;
    }

    @Override
    public boolean isOpen() {
        // A window disposed elsewhere counts as closed even though the field still holds it.
        return window != null && window.isDisplayable();
    }

    @Override
    public void open(SidecarType sidecarType, Window ownerWindow, SidecarRegistry sidecarRegistry) {
        // A repeated open, or an owner that is not a JFrame, is ignored and leaves the window and
        // registry as they were.
        if (isOpen() || !(ownerWindow instanceof JFrame)) {
            return;
        }
        window = new LastOrderSpreadWindow((JFrame) ownerWindow, context, fontType, placement);
        registry = sidecarRegistry;
        if (registry != null) {
            registry.putSidecar(sidecarType, this);
        }
        // The new window is shown at once, without taking focus.
        setDockedWithFocus(true, false);
    }

    @Override
    public void close() {
        LastOrderSpreadWindow w = window;
        // Clearing the field first makes isOpen and getContent report closed before disposal runs.
        window = null;
        // The entry is removed only while it still maps this holder's own type to this holder, so
        // a newer holder registered under that type is kept.
        if (registry != null && registry.getSidecar(type) == this) {
            registry.putSidecar(type, null);
        }
        if (w != null && w.isDisplayable()) {
            w.dispose();
        }
        // This runs on every close, including a repeated one and one where no window was ever
        // opened.
        if (disposable != null) {
            disposable.destroy();
        }
    }

    @Override
    public void setDocked(boolean docked) {
        setDockedWithFocus(docked, false);
    }

    @Override
    public void setDockedWithFocus(boolean docked, boolean focus) {
        if (window == null) {
            return;
        }
        // Docking packs, places and shows the window, and with focus also brings it to the front.
        if (docked) {
            window.pack();
            window.updatePosition();
            window.setVisible(true);
            if (focus) {
                window.toFront();
                window.requestFocus();
            }
        } else {
            // Undocking only hides the window, so it stays displayable and isOpen stays true.
            window.setVisible(false);
        }
    }
}
