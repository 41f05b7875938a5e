/*
 * Sidecar dialog showing a forward-rate chart for the underlying of the contract in an AltaTec
 * panel. The constructor builds a model and presenter, sets the underlying contract, titles the
 * chart container with its currency and puts the chart in the content pane. A
 * PanelContractFollower is registered as a listener on the panel, and a DialogCleanup task
 * receives the panel, the follower and the presenter. Placement always resolves to the sidecar
 * panel placement, and each position update sets the size from it.
 */
package ia.irview.view;

import feature.desktop.DockableWindow;
import feature.optionchain.ui.EscapeCloseRootPane;
import feature.spreadbuilder.ui.SpreadBuilderSidecar;

import ia.irview.InterestRatePresenter;
import ia.irview.model.ContentInterestRateView;
import ia.altatec.model.AltaTecPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;

import jclient.Contract2;

import veldaren.sidecar.SidecarContentPane;
import veldaren.sidecar.SidecarContentPanel;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarPanelPlacement;
import veldaren.sidecar.SidecarPlacement;
import veldaren.sidecar.SidecarRootPane;

import twslaunch.ji18n.Localization;

public class InterestRateDialog extends SidecarDialog {
    private final SidecarContentPanel chartContainer;

    @Override
    public boolean shouldRaise(final DockableWindow w) {
        // Returns false for every window passed in.
        return false;
    }

    @Override
    protected SidecarRootPane createRootPane(final SidecarDialog dialog) {
        return new EscapeCloseRootPane(dialog);
    }

    public SidecarPanelPlacement getSidecarPanel() {
        // Casts the inherited placement; if it is not a SidecarPanelPlacement, a
        // ClassCastException is thrown.
        return (SidecarPanelPlacement) super.getPlacement();
    }

    public InterestRateDialog(final AltaTecPanel opmPanel, final JFrame frame) {
        super(frame, SpreadBuilderSidecar.createController(frame));
        final ContentInterestRateView model = new ContentInterestRateView();
        final InterestRatePresenter presenter = new InterestRatePresenter(model);
        // The chart follows the underlying of the panel's contract, not the contract itself.
        final Contract2 ic = Contract2.from(opmPanel.getContract()).toUnderlying();
        presenter.getModel().setContract(Contract2.from(ic));
        // The title is formatted with the underlying contract's currency code as its single
        // argument.
        chartContainer = new SidecarContentPanel(Localization.format("Interest_Rate_With_Data", new String[]{presenter.getModel().getContract().getCurrency().toString()}));
        final ForwardRateView chart = presenter.getView().getChart();
        // Starting preferred size of 600 by 200 pixels for the chart.
        chart.setPreferredSize(new Dimension(600, 200));
        chartContainer.setLayout(new BorderLayout());
        chartContainer.add(chart, BorderLayout.CENTER);
        getContent().setShowContent(true);
        getContent().setContentPanel(chartContainer);
        final PanelContractFollower summary = new PanelContractFollower(this, presenter, opmPanel);
        opmPanel.addListener(summary);
        addTask(new DialogCleanup(this, opmPanel, summary, presenter));
    }

    /** The panel holding the chart, for the content pane's sizing. */
    static SidecarContentPanel getChartContainer(final InterestRateDialog dialog) {
        return dialog.chartContainer;
    }

    /** Sizes the dialog to its content when the content's preferred size changed. */
    void updateLayout() {
        final Dimension wanted = getContent().getPreferredSize();
        // Resizes only when a preferred size is known and differs from the current size.
        if (wanted != null && !wanted.equals(getSize())) {
            setSize(wanted);
        }
    }

    @Override
    public void updatePosition() {
        super.updatePosition();
        // After the superclass positions the dialog, the size comes from the placement's
        // computeSize, replacing any size set earlier by updateLayout.
        setSize(getSidecarPanel().computeSize(this));
    }

    @Override
    protected SidecarContentPane createContent(final SidecarDialog dialog) {
        // The content pane is created from this dialog and from the dialog passed in.
        return new ChartSidecarPane(this, dialog);
    }

    @Override
    public SidecarPlacement getPlacement() {
        return getSidecarPanel();
    }
}
