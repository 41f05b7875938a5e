package feature.desktop.sidecar;

import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import feature.desktop.MarketplaceReimportCallback;

import jclient.ClientContext;

import belvalio.WindowConfiguration;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPlacement;

/**
 * A sidecar drawn in the modern style, which uses the tighter content insets. Restored from a
 * saved window configuration, it docks to its saved owner window, is placed by the saved
 * placement and takes the saved title and bounds; it is its own container window.
 */
public class ModernSidecarMarker extends SidecarDialog {
    private static final long serialVersionUID = 1L;

    private final transient ClientContext context;
    private final transient MarketplaceReimportCallback reimportCallback;
    private final transient WindowConfiguration configuration;

    public ModernSidecarMarker(JFrame owner, ClientContext context, MarketplaceReimportCallback reimportCallback,
            WindowConfiguration configuration, SidecarPlacement placement) {
        super(owner, placement);
        this.context = context;
        this.reimportCallback = reimportCallback;
        this.configuration = configuration;
        restore();
    }

    public ModernSidecarMarker(JDialog owner, ClientContext context, MarketplaceReimportCallback reimportCallback,
            WindowConfiguration configuration, SidecarPlacement placement) {
        super(owner, placement);
        this.context = context;
        this.reimportCallback = reimportCallback;
        this.configuration = configuration;
        restore();
    }

    /** Takes the title and, when saved, the bounds from the configuration. */
    private void restore() {
        setTitle(configuration.getWindowName());
        Rectangle bounds = configuration.getBounds();
        if (bounds != null && !bounds.isEmpty()) {
            setBounds(bounds);
        }
    }

    /** The window the sidecar is shown in: the sidecar itself. */
    public Window getContainer() {
        return this;
    }

    public ClientContext getClientContext() {
        return context;
    }

    /** The tab set the restored windows are put back into. */
    public MarketplaceReimportCallback getReimportCallback() {
        return reimportCallback;
    }

    public WindowConfiguration getConfiguration() {
        return configuration;
    }


    /** Same as getContent. */
    public veldaren.sidecar.SidecarContentPane z() {
        return getContent();
    }

    /** Same as setPlacement. */
    public void a(SidecarPlacement placement) {
        setPlacement(placement);
    }

    /** Whether the sidecar keeps the place it has when shown next, or is placed beside its owner again. */
    public void g(boolean keepPosition) {
        setAutoPositioned(!keepPosition);
    }

    /** Same as setVisibleWithFade. */
    public void b(boolean visible, boolean fade) {
        setVisibleWithFade(visible, fade);
    }

    /** Places the shown sidecar beside its owner again and brings it to the front. */
    public void e() {
        refreshPlacementAndPosition();
        toFront();
    }
}
