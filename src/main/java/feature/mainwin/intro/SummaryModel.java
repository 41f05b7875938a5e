package feature.mainwin.intro;

import feature.desktop.DesktopHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarBehavior;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarExtendedPlacement;
import veldaren.sidecar.SidecarSideLocation;

/**
 * Places the intro sidecar below the content of a desktop, sized by the dialog's default width
 * and height.
 */
class SummaryModel extends ComponentSidecarStrategy implements SidecarExtendedPlacement {
    private final DesktopHost host;

    SummaryModel(DesktopHost host, Component content) {
        super(host.getFrameHolder().getOwner(), content);
        this.host = host;
    }

    /** The desktop the intro belongs to. */
    DesktopHost getHost() {
        return host;
    }

    @Override
    public SidecarSideLocation[] getAllowedSides() {
        return new SidecarSideLocation[] { SidecarSideLocation.BOTTOM, SidecarSideLocation.TOP };
    }

    @Override
    public Dimension getPreferredSize(SidecarDialog sidecarDialog) {
        return new Dimension(sidecarDialog.getDefaultWidth(), sidecarDialog.getDefaultHeight());
    }

    @Override
    public void layoutSidecar(SidecarDialog sidecarDialog, Container container, SidecarBehavior behavior) {
        layoutDialog(sidecarDialog, container, behavior);
    }

    /** Screen bounds of the content the intro is placed by. */
    @Override
    public Rectangle getContentBounds() {
        return getOwnerBounds();
    }

    /** Screen bounds of the desktop's window. */
    @Override
    public Rectangle getWindowBounds() {
        Rectangle bounds = host.getBounds();
        return bounds != null ? bounds : getMonitorBounds();
    }

    @Override
    public Dimension getMinimumSize(SidecarDialog sidecarDialog) {
        return sidecarDialog.getContent().getMinimumSize();
    }
}
