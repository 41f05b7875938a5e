/*
 * Positions a sidecar dialog next to a component and keeps its pointer away from the dialog edges.
 */
package feature.performance.portfolio.trades;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;

class TradesSidecar extends ComponentSidecarStrategy {
    final MultipleOrdersSubmission host;

    TradesSidecar(MultipleOrdersSubmission multipleOrdersSubmission, Window window, Component component) {
        super(window, component);
        this.host = multipleOrdersSubmission;
    }

    @Override
    public SidecarSideLocation[] getSideLocations() {
        return SidecarSideLocation.BOTTOM_TOP_RIGHT_LEFT;
    }

    @Override
    public int getPointerOffset(SidecarDialog dialog) {
        var offset = computeOffset(dialog);
        Dimension preferredSize = getDialogSize(dialog);
        // Clamp the offset along the axis of the side the dialog sits on.
        switch (SideLocationSwitchMap.switchMap[dialog.getSideLocation().ordinal()]) {
            // Offsets are clamped to at least 30 and at most size minus 60 along the matching
            // axis. For example, height 200 turns 180 into 140 and 10 into 30, and any size below
            // 90 yields 30. Sides that map to other cases keep the computed offset.
            case 1, 2 -> offset = Math.max(30, Math.min(offset, preferredSize.height - 60));
            case 3, 4 -> offset = Math.max(30, Math.min(offset, preferredSize.width - 60));
        }
        return offset;
    }
}
