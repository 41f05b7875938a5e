/*
 * Extends sidecar placement with sizing, laying out a sidecar's content against its anchor
 * component, and reporting separate content and window bounds.
 */
package veldaren.sidecar;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

public interface SidecarExtendedPlacement extends SidecarPlacement {
    Dimension getPreferredSize(SidecarDialog sidecarDialog);

    void layoutSidecar(SidecarDialog sidecarDialog, Container container, SidecarBehavior anchorComponent);

    Rectangle getContentBounds();

    Rectangle getWindowBounds();

    Dimension getMinimumSize(SidecarDialog sidecarDialog);
}
