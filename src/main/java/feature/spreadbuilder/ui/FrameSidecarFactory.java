/*
 * Builds a last-order sidecar holder and opens it beside a frame. The owner passed to attach takes
 * precedence over the frame stored here. The stored context, font type and placement go to each
 * holder made.
 */
package feature.spreadbuilder.ui;

import javax.swing.JFrame;

import feature.font.FontType;

import veldaren.sidecar.SidecarHolder;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRegistry;
import veldaren.sidecar.SidecarType;

/** Opens a last-order sidecar beside a frame that is its own sidecar registry. */
class FrameSidecarFactory {
    final JFrame frame;
    final SpreadContext context;
    final FontType fontType;
    final SidecarPlacement placement;

    FrameSidecarFactory(JFrame frame, SpreadContext context, FontType fontType, SidecarPlacement placement) {
        this.frame = frame;
        this.context = context;
        this.fontType = fontType;
        this.placement = placement;
    }

    SidecarHolder attach(SidecarType type, JFrame owner, SidecarRegistry registry) {
        // The holder gets no disposable, so closing it disposes only its window.
        SidecarHolder holder = new LastOrderSidecarHolder(type, context, fontType, placement, null);
        // With no owner this falls back to the stored frame; if both are null the holder stays
        // unopened, since its open needs a JFrame, and is still returned.
        holder.open(type, owner != null ? owner : frame, registry);
        return holder;
    }
}
