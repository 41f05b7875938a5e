package feature.performance.portfolio.trades;

import veldaren.sidecar.SidecarSideLocation;

/**
 * Maps each sidecar side to the case that clamps its pointer offset: 1 and 2 for the vertical
 * sides (offset runs along the height), 3 and 4 for the horizontal ones (along the width).
 */
final class SideLocationSwitchMap {

    static final int[] switchMap = new int[SidecarSideLocation.values().length];

    static {
        switchMap[SidecarSideLocation.LEFT.ordinal()] = 1;
        switchMap[SidecarSideLocation.RIGHT.ordinal()] = 2;
        switchMap[SidecarSideLocation.TOP.ordinal()] = 3;
        switchMap[SidecarSideLocation.BOTTOM.ordinal()] = 4;
    }

    private SideLocationSwitchMap() {
    }
}
