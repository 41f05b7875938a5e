package feature.performance;

import java.awt.Window;

import belvalio.WindowGroup;

import feature.performance.portfolio.PortfolioShortfall;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarType;

/**
 * What a performance sidecar or scenario layout is opened for: the selection it follows, the
 * contract shown, the window group and the kind of sidecar it lives in.
 */
public abstract class PerformanceDetailsTask extends PerformanceDetailsModel {
    private final SidecarPin pin;

    protected PerformanceDetailsTask(PerformanceDetailsType detailsType, PortfolioShortfall portfolio, SidecarType sidecarType, boolean pinned) {
        super(detailsType, portfolio, sidecarType);
        this.pin = new SidecarPin(pinned);
    }

    /** The kind of sidecar the task is shown in. */
    public SidecarType getKey() {
        return getSidecarType();
    }

    /** Same as getKey. */
    public SidecarType l() {
        return getSidecarType();
    }

    /** The selection the windows follow. */
    public abstract HotkeySelection a();

    /** The contract the windows show. */
    public Contract2 b() {
        Object target = a() == null ? null : a().getTarget();
        // a selection without rows (a quote details window's) names the contract it shows
        if (!(target instanceof Contract2) && a() instanceof trader.common.ContractSource) target = ((trader.common.ContractSource) a()).getContract();
        return target instanceof Contract2 ? (Contract2) target : Contract2.EMPTY;
    }

    /** The window group the windows are linked in. */
    public abstract WindowGroup c();

    /** True when the windows show the whole position rather than the selected contract alone. */
    public boolean m() {
        return getDetailsType() == PerformanceDetailsType.PORTFOLIO;
    }

    /** Where the sidecar goes beside the owner window. */
    public SidecarPlacement a(Window owner) {
        return new ComponentSidecarStrategy(owner, owner);
    }

    /** Whether the sidecar stays pinned in front of its owner. */
    public SidecarPin k() {
        return pin;
    }

    /** The title of the layout's container. */
    public String i() {
        Contract2 contract = b();
        String name = contract == null || contract.isEmpty() ? "" : " " + contract.getSymbol();
        return "Performance" + name;
    }
}
