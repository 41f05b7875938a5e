/*
 * A performance task opened by a hotkey: a() and c() return the selection and window group given
 * here, so the inherited b() and i() take the contract and title from that selection.
 */
package feature.performance;

import belvalio.WindowGroup;

import feature.performance.portfolio.PortfolioShortfall;

import pelbetec.selection.HotkeySelection;

import veldaren.sidecar.SidecarType;

/**
 * The performance task of a hotkey: the layout follows the selection the hotkey was pressed on.
 */
class HotkeyPerformanceTask extends PerformanceDetailsTask {
    private final HotkeySelection selection;
    private final WindowGroup group;

    HotkeyPerformanceTask(HotkeySelection selection, boolean pinned, WindowGroup group) {
        // This task is always REGULAR with an empty shortfall, so the inherited m() is false.
        super(PerformanceDetailsType.REGULAR, PortfolioShortfall.EMPTY_SHORTFALL, SidecarType.PERFORMANCE_DETAILS, pinned);
        // A null selection or group becomes NONE, so a() and c() never return null.
        this.selection = selection != null ? selection : HotkeySelection.NONE;
        this.group = group != null ? group : WindowGroup.GROUP_NONE;
    }

    @Override
    public HotkeySelection a() {
        return selection;
    }

    @Override
    public WindowGroup c() {
        return group;
    }
}
