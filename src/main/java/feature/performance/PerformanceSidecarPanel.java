package feature.performance;

import java.awt.Component;

import javax.swing.BoxLayout;

import belvalio.WindowGroup;

import feature.font.FontType;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection;

import veldaren.sidecar.SidecarContentPanel;

/**
 * The body of the performance sidecar: the contract it is opened for and links that open its
 * scenario layout or the whole position.
 */
public class PerformanceSidecarPanel extends SidecarContentPanel {
    private static final long serialVersionUID = 1L;

    private final transient Component reference;
    private final transient HotkeySelection selection;
    private final transient Contract2 contract;
    private final transient WindowGroup group;
    private final boolean wholePosition;

    PerformanceSidecarPanel(Component reference, HotkeySelection selection, Contract2 contract, WindowGroup group, boolean wholePosition) {
        super(titleOf(contract), FontType.MOSAIC);
        this.reference = reference;
        this.selection = selection;
        this.contract = contract;
        this.group = group;
        this.wholePosition = wholePosition;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        addHeading(wholePosition ? "Position" : "Contract");
        add(createLabelFromType(titleOf(contract), FontType.MOSAIC));
        addDivider();
        addButton("Scenario", e -> PerformanceWindowLauncher.openQuoteDetails(this.selection, this.group));
        addButton("Refresh title", e -> PerformanceWindowLauncher.updateComponentText(this.reference, this.contract));
    }

    private static String titleOf(Contract2 contract) {
        return contract == null || contract.isEmpty() ? "" : contract.getDescription();
    }

    /** The selection the sidecar was opened for. */
    public HotkeySelection getSelection() {
        return selection;
    }

    /** Lower end of the price move the scenario covers, as a fraction: the default scenario's move down. */
    public double getFrom() {
        return -getTo();
    }

    /** Upper end of the price move the scenario covers, as a fraction: the default scenario's move up. */
    public double getTo() {
        feature.performance.scenario.PerformanceScenarioType type = feature.performance.scenario.PerformanceScenarioType.DEFAULT;
        return type == null ? 0.0 : Math.abs(type.getDomainRangePriceChange());
    }

    public Contract2 getContract() {
        return contract;
    }

    public boolean isWholePosition() {
        return wholePosition;
    }
}
