/*
 * Creates option-spread sidecars for one builder. Attach builds a Holder and opens it beside an
 * ActivatableContainer. Each Holder keeps its OptionSpreadWindow, the registry it joined and a
 * docked flag. Every window a factory makes is given that factory's builder. Open registers the
 * holder and docks the window, close unregisters it and disposes the window, and docking in
 * between only shows or hides the window.
 */
package feature.spreadbuilder.ui;

import java.awt.Window;

import feature.spreadbuilder.SpreadBuilderFacade;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

import trader.tab.ActivatableContainer;

/** Makes the option-spread sidecar of a builder and registers it with the page it is shown beside. */
class OptionSpreadSidecarFactory {
    final SpreadBuilderFacade builder;

    OptionSpreadSidecarFactory(SpreadBuilderFacade builder) {
        this.builder = builder;
    }

    /** Opens a new sidecar of the type beside the container and keeps it in the registry. */
    SidecarHolder attach(SidecarType type, ActivatableContainer container, SidecarRegistry registry) {
        Holder holder = new Holder(type);
        // The holder is returned even when the container is null, in which case open leaves it
        // without a window.
        holder.open(type, container, registry);
        return holder;
    }

    /** The slot of one option-spread sidecar. */
    final class Holder implements SidecarHolder {
        private final SidecarType type;
        private OptionSpreadWindow window;
        private SidecarRegistry registry;
        /**
         * Holds the last docking request even while there is no window; close resets it to false.
         */
        private boolean docked;

        Holder(SidecarType type) {
            this.type = type;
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
            // A window disposed elsewhere counts as closed although the field still holds it.
            return window != null && window.isDisplayable();
        }

        @Override
        public void open(SidecarType sidecarType, Window ownerWindow, SidecarRegistry sidecarRegistry) {
            // A repeated open, or an owner that is not an ActivatableContainer, is ignored and
            // leaves the state unchanged.
            if (isOpen() || !(ownerWindow instanceof ActivatableContainer)) {
                return;
            }
            window = new OptionSpreadWindow((ActivatableContainer) ownerWindow, builder);
            registry = sidecarRegistry;
            if (registry != null) {
                registry.putSidecar(sidecarType, this);
            }
            // Docking here also sets the docked flag to true and shows the window without focus.
            setDockedWithFocus(true, false);
        }

        @Override
        public void close() {
            OptionSpreadWindow w = window;
            window = null;
            docked = false;
            // The entry is cleared only while it still maps this holder's type to this holder, so
            // a replacement holder under the same type keeps its slot.
            if (registry != null && registry.getSidecar(type) == this) {
                registry.putSidecar(type, null);
            }
            if (w != null && w.isDisplayable()) {
                w.dispose();
            }
        }

        @Override
        public void setDocked(boolean docked) {
            setDockedWithFocus(docked, false);
        }

        @Override
        public void setDockedWithFocus(boolean docked, boolean focus) {
            // The flag is stored before the null check, so a request made while closed is still
            // reported by isDocked.
            this.docked = docked;
            if (window == null) {
                return;
            }
            if (docked) {
                window.pack();
                window.updatePosition();
                window.setVisible(true);
                if (focus) {
                    window.toFront();
                    window.requestFocus();
                }
            } else {
                // Hiding keeps the window displayable, so isOpen stays true while undocked.
                window.setVisible(false);
            }
        }

        /** Whether the sidecar is docked beside its owner. */
        boolean isDocked() {
            return docked;
        }
    }
}
