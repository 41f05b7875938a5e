package feature.mainwin.intro;

import feature.desktop.DesktopHost;

import java.awt.Window;

import javax.swing.JComponent;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.WindowSidecar;

/**
 * A factory for our custom {@link SidecarDialog} implementation, the
 * {@link IntroSidecar}.
 */
final class IntroSidecarFactory extends WindowSidecar {
    /**
     * The component that is handed on to the intro sidecar.
     */
    private final JComponent component;

    /**
     * Kept only so it can be passed to the IntroSidecar this factory creates.
     */
    private final DesktopHost desktop;

    /**
     * Constructs an new {@link IntroSidecarFactory} instance.
     *
     * @param desktop the desktop that the sidecar belongs to
     * @param component the component that is handed on to the sidecar
     */
    IntroSidecarFactory(
            DesktopHost desktop, JComponent component) {
        this.desktop = desktop;
        this.component = component;
    }

    /**
     * Verifies whether this sidecar can be shown to the user, taking
     * {@link IntroSidecar#isAllowed()} and the superclass into account.
     *
     * @return true if this sidecar can be shown to the user, false otherwise
     */
    @Override
    public boolean isOpen() {
        // With the intro flag set, this reports open when the intro is not allowed or the
        // superclass reports open. With the flag clear, it follows isAllowed() alone.
        boolean disabled = IntroContent.isDisabled();
        boolean allowed = IntroSidecar.isAllowed();
        if (disabled) {
            return !allowed || super.isOpen();
        }
        return allowed;
    }

    /**
     * Constructs and initializes the actual {@link IntroSidecar} instance.
     *
     * @param owner the owner of the sidecar dialog that this method constructs
     *
     * @return the preconfigured instance
     */
    @Override
    public SidecarDialog createSidecarWindow(Window owner) {
        // The owner argument is not used. The sidecar takes its owner from the desktop's frame
        // holder instead.
        return new IntroSidecar(desktop, component);
    }
}
