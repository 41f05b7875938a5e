/*
 * Adds a results area under a scanner tab's list. addListView puts the list view into a card panel
 * that subclasses can add further cards to, headed by a results chart when workspace settings
 * enable results. When enabled, a LoadingPanel2 shows the instrument selected in the table and
 * receives contracts from onContracts, deferred with runLater. A font listener is registered in
 * the constructor and unregistered in onClose, which also destroys the results view. After each
 * show and each query, the results view is visible in mosaic mode or when the content has visible
 * results.
 */
package scanner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

import jclient.FontChangeListener;
import jclient.OrderRow;

import belvalio.ScannerContent;

import veldaren.SettingsComponent;
import veldaren.TableScrollPane;
import veldaren.plaf.JtsSplitPaneUI;

import trader.common.ComponentUtils;
import trader.common.InitListener;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

import feature.ui.DividerComponent;
import feature.ui.popup.NewUIPopup;

import twslaunch.jutils.CollectionUtils;

/**
 * ScannerTab variant that contains results view
 */
public class ScannerResultsPane extends ScannerTab2 {

    protected static final String CHART_PANE_ID = "RESULTS_CHART_PANE";
    protected static final String RESULT_PANEL_ID = "RESULT_PANEL";

    protected DividerComponent resultsChart;
    protected LoadingPanel2 resultsView;
    private JPanel cardPanel;
    /**
     * Registered with the subscription hub under the font type in the constructor and removed in
     * onClose.
     */
    private final FontChangeListener selectionListener = new ResultsFontListener(this);

    private static final boolean isResultsEnabled() {
        // Read from the workspace settings on every call rather than cached.
        return app().getWorkspaceSettings().isEnabled();
    }

    protected JPanel getCardPanel() {
        return cardPanel;
    }

    private ResultsDivider divider;

    /** The strip closing the results, made on first use below them. */
    protected ResultsDivider getDivider() {
        // Created on the first call and added at PAGE_END of the main panel; later calls return
        // the same instance.
        if (divider == null) {
            divider = new ResultsDivider(getTitle());
            getMainPanel().add(divider, BorderLayout.PAGE_END);
        }
        return divider;
    }

    public ScannerResultsPane(ScannerContent content, boolean mosaicTab, boolean mosaicGui) {
        super(content, mosaicTab, mosaicGui);
        app().getSubscriptionHub().register(getFontType(), selectionListener);
    }

    private void showTip() {
        // The tip appears only when the scan settings say to fetch; after showing it, auto-refresh
        // is turned off.
        if (!app().getScannerState().getScanSettings().shouldFetch()) {
            return;
        }
        Rectangle bounds = resultsChart.getVisibleRect();
        // Five percent of the visible width, e.g. 400 gives 20, added to the chart's left edge.
        int x = (int) (bounds.width * 0.05);
        NewUIPopup.show(resultsChart.getRootPane(), resultsChart, Tags.SCANNER_RESULTS_TIP, 8,
                bounds.x + x, bounds.y, 0);
        app().getScannerState().getScanSettings().setAutoRefresh(false);
    }

    private boolean shouldShowResults() {
        // Mosaic panes always count as showing results; otherwise the results view must exist and
        // be visible.
        return isMosaic() || (resultsView == null ? false : resultsView.isVisible());
    }

    @Override
    protected SettingsComponent createSplitPane() {
        if (isMosaicTab()) {
            return new MosaicSplitPane(this, this, 0);
        } else {
            return super.createSplitPane();
        }
    }

    protected void updateFonts(Font font) {
        if (resultsView != null) {
            resultsView.setFont(font);
        }
        if (resultsChart != null) {
            resultsChart.setFont(font);
            resultsChart.onFontChanged(font);
            resultsChart.getLabel().setFont(font);
        }
        // applyFontToPanes skips whichever of these panes is null.
        applyFontToPanes(font, getSplitPane(), splitPane2);
        ComponentUtils.applyFont(font, getContentPanel());
    }

    private void applyFontToPanes(Font font, SettingsComponent... panes) {
        for (SettingsComponent pane : panes) {
            if (pane != null) {
                // Each pane's UI must be a JtsSplitPaneUI or the cast throws; a pane whose UI has
                // no font listener is skipped.
                FontChangeListener listener = ((JtsSplitPaneUI) pane.getUI()).getFontListener();
                if (listener != null) {
                    listener = ((JtsSplitPaneUI) pane.getUI()).getFontListener();
                    listener.onFontChanged(font);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Only resets the results view; it does not call the parent's onRefresh.
        if (resultsView != null) {
            resultsView.reset();
        }
    }

    @Override
    protected void addListView(TableScrollPane view) {
        // Created here, so getCardPanel returns null until addListView has run.
        cardPanel = new JPanel(new CardLayout());

        if (isResultsEnabled()) {
            resultsView = new LoadingPanel2(this);
            resultsChart = new DividerComponent(Tags.SCANNER_RESULTS_TITLE, resultsView);
            // The listener is added only in this branch, where resultsView exists, which
            // onListSelectionChanged relies on.
            getPanel().getTable().getSelectionModel().addListSelectionListener(this::onListSelectionChanged);

            InitListener.addDisplayListener(resultsView);
            InitListener.addDisplayListener(getSplitPane());
            InitListener.addDisplayListener(splitPane2);
            InitListener.addDisplayListeners(getContentPanel());
        }

        JPanel panel = new JPanel(new BorderLayout());
        if (isResultsEnabled()) {
            // resultsChart exists only when results are enabled, so the same check guards its use.
            panel.add(resultsChart, BorderLayout.PAGE_START);
        }
        panel.add(view, BorderLayout.CENTER);
        cardPanel.add(panel, RESULT_PANEL_ID);

        getMainPanel().add(getContentPanel(), BorderLayout.NORTH);
        getMainPanel().add(cardPanel, BorderLayout.CENTER);
    }

    public void selectInstrumentById(int id) {
        // Only FixRequestEntry rows with a matching id count; the first match is selected, and no
        // match leaves the selection as it was.
        getPanel().getRows().getUnmodifiableRows().stream().filter(FixRequestEntry.class::isInstance).filter(obj -> matchesId(id, obj)).findFirst()
                .ifPresent(this::selectInstrument);
    }

    @Override
    public void setPanelEnabled(boolean enabled) {
        super.setPanelEnabled(enabled);
        if (resultsView != null) {
            resultsView.setActive(enabled);
        }
    }

    @Override
    public void onContracts(Contracts contracts) {
        super.onContracts(contracts);
        // The null check comes first because shouldShowResults is true for mosaic panes even
        // when resultsView is null.
        if (resultsView != null && isResultsEnabled() && shouldShowResults()) {
            // Null or empty contracts clear the view. Non-empty contracts are applied only for an
            // UpdatingRow panel, after a reset and deferred through runLater; any other panel
            // ignores them.
            if (contracts == null || contracts.isEmpty()) {
                resultsView.reset();
            } else if (getPanel() instanceof UpdatingRow) {
                resultsView.reset();
                CollectionUtils.runLater(() -> applyContracts(contracts));
            }
        }
    }

    @Override
    protected void onShown(ActivatableContainer container, boolean visibility) {
        super.onShown(container, visibility);
        updateVisibility();
        // Deferred with runLater instead of showing the tip inside onShown.
        CollectionUtils.runLater(this::showTipIfReady);
    }

    @Override
    protected void onQuery() {
        super.onQuery();
        updateVisibility();
    }

    private void updateVisibility() {
        if (resultsView != null && isResultsEnabled()) {
            resultsView.setVisible(isMosaic() || getScannerContent2().hasVisibleResults());
        }
    }

    @Override
    public void onClose(ActivatableContainer container) {
        super.onClose(container);
        if (resultsView != null) {
            resultsView.destroy();
        }
        // Undoes the registration made in the constructor.
        app().getSubscriptionHub().unregister(getFontType(), selectionListener);
    }

    private void showTipIfReady() {
        // No tip when results are disabled, since the chart is then null, or when reloadOnLoad is
        // set.
        if (resultsChart == null || reloadOnLoad) {
            return;
        }
        showTip();
    }

    private void applyContracts(Contracts contracts) {
        resultsView.setContracts(contracts);
    }

    private void selectInstrument(final OrderRow orderRow) {
        getPanel().setSelectedKey(orderRow.getKey());
        // The row's index goes through convertRow before it becomes the table's selected row.
        getPanel().getTable().setSelectedRow(getPanel().convertRow(orderRow.getRowIndex()));
    }

    private static boolean matchesId(int id, OrderRow obj) {
        return obj.getMatchId() == id;
    }

    private void onListSelectionChanged(ListSelectionEvent event) {
        // Ignores adjusting events and any selection other than exactly one row; that row's key is
        // shown in the results view.
        if (!event.getValueIsAdjusting() && getPanel().getSelectedRows().length == 1) {
            resultsView.showInstrument(getPanel().getSelectedRows()[0].getKey());
        }
    }

}
