/*
 * Swing panel for choosing a reference contract for portfolio performance, optionally with a
 * refresh button, a last-updated label and an open-in-window button. The constructor seeds the
 * contract editor in one of three ways: from the saved configuration, from the host's contracts,
 * or, if the host has none yet, from a listener that waits for the host to gain them. A chosen
 * contract is shown in the editor, stored back into the trader configuration and announced by a
 * scheduled task. Refreshing goes through the host, and a 60-second delayed task plus
 * refreshIfStale re-trigger it once the label is older than twenty minutes. Package-private static
 * accessors give the helper listener classes reach into private state.
 */
package feature.performance.portfolio;

import feature.company.fundamentals.logic.SectionsListener;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.performance.portfolio.PerformancePortfolioModel;
import feature.performance.scenario.model.PerformanceScenarioTraderConfig;
import feature.spreadanalyzer.gui.SpreadAnalyzerReports;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jsecdef.MessageHandler;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractEditor$ID;
import veldaren.plaf.PanelDecorator;
import veldaren.sidecar.SidecarDialog;
import veldaren.wintab.WindowTab;

import jutils.AtomicHolder;
import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.AsyncLoader;
import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;
import twslaunch.trader.common.ScalableIcon;

public class PortfolioModel extends JPanel implements SeriesEntry, Disposable {
    private static final Logger LOGGER = LogManager.getLogger(PortfolioModel.class);

    private static final int ICON_SIZE = 12;

    /**
     * Twenty minutes: 20 * 60000 = 1,200,000 ms, the age past which refreshIfStale forces a
     * refresh.
     */
    private final int refreshIntervalMillis = 20 * 60000;

    private final ActionListener selectionListener;
    private final ActionListener chooserListener;
    private final ContractComboEditor contractEditor;
    private final PortfolioShortfall host;
    /**
     * Holds the listener registered on the host while it waits for contracts, so destroy can
     * unregister it.
     */
    private final AtomicHolder<holdingsExpiriesKey> listenerHolder = new AtomicHolder<>();

    private JLabel prefixLabel = null;
    private JLabel infoLabel = null;
    private JButton primaryButton = null;
    private JButton secondaryButton = null;

    private long lastUpdateMillis;
    /**
     * Set at construction and otherwise read and written only through the static accessors used by
     * helper classes.
     */
    private long lastRefreshTime;

    private final WindowTab windowTab = new WindowTabListener(this);
    private final SectionsListener contractSource = new ReferenceContractPanelAdapter(this);

    private final MessageHandler messageHandler = new JournalEditorListener(this);

    /**
     * Started when refresh controls are built and restarted by refreshIfStale; destroy stops it.
     */
    private final DelayedTask refreshTimer = DelayedTask.create(60000, new ThreadStateGuard(this));

    public PortfolioShortfall getHost() {
        return host;
    }

    PerformanceScenarioTraderConfig getTraderConfig() {
        return getClient().getConfiguration().getTraderSettings().getPerformanceScenarioConfig();
    }

    private static final ClientContext getClient() {
        return ClientContext.instance();
    }

    public PortfolioModel(PortfolioShortfall host, Window window, FontType fontType, Color background, boolean compact) {
        lastUpdateMillis = System.currentTimeMillis();
        lastRefreshTime = System.currentTimeMillis();
        this.host = host;

        // Builds a separate Color instance with the same RGBA values, shared by the editor, its
        // text component and this panel.
        Color modelBackground = new Color(background.getRed(), background.getGreen(), background.getBlue(), background.getAlpha());
        contractEditor = new OptionExerciseDataColumn(this, contractSource, modelBackground);
        contractEditor.setEditorId(ContractEditor$ID.PERFORMANCE_SCENARIO);
        contractEditor.setLimit(-1);
        contractEditor.setThemeKey("Classic");
        selectionListener = new ItemList(this, contractEditor);
        chooserListener = new ContractStatusColumn(this, contractEditor, window);
        contractEditor.addActionListener(selectionListener);
        contractEditor.addChooserListener(chooserListener);

        Component contractComponent = contractEditor.getEditor().getEditorComponent();
        contractComponent.setBackground(modelBackground);
        JTextField textField = (contractComponent instanceof JTextField) ? (JTextField) contractComponent : null;

        if (textField != null) {
            textField.addFocusListener(new ContractFocusListener(this, textField));
        }

        // Saved reference contracts win; otherwise the host's contracts are used and the
        // configuration is marked initialized so this branch runs only once.
        if (getTraderConfig().isInitialized() && !getTraderConfig().getReferenceContracts().isEmpty()) {
            loadReferenceContract(getTraderConfig().getReferenceContract());
        } else {
            List<Contract2> contracts = host.getContracts();
            // An empty list means the host has no contracts yet, so a listener waits for them; a
            // null or non-empty list goes straight to a task queued on the Swing thread.
            if (contracts != null && contracts.isEmpty()) {
                listenerHolder.set(new DateSpinnerConfig(this));
                host.addListener(listenerHolder.get());
            } else {
                SwingUtilities.invokeLater(new BaseOrderSetting(this));
            }
            getTraderConfig().setInitialized(true);
        }

        setBackground(modelBackground);
        setLayout(new BorderLayout());

        if (getClient().getFeatureSettings().isRefreshControlsEnabled()) {
            // Registers for report resets so onResetReports can update the timestamp label.
            if (host instanceof PortfolioResetHost)
                ((PortfolioResetHost) host).addSeriesEntry(this);

            infoLabel = new JLabel();
            infoLabel.setForeground(UIManager.getColor("RootPane.bladeForeground2"));
            infoLabel.setAlignmentY(0.5f);
            // Writes the label text and resets lastUpdateMillis before the timer starts.
            updateTimestamp();
            refreshTimer.start();

            primaryButton = new JButton();
            ComponentUtils.makeToolButton((AbstractButton) primaryButton);
            primaryButton.setToolTipText(Tags.REFRESH.getText());
            primaryButton.addActionListener(new EventTypeMapping(this));

            JPanel wrapper = new JPanel(new BorderLayout());
            wrapper.setOpaque(false);
            wrapper.add(Box.createVerticalStrut(1), "North");
            wrapper.add(primaryButton, "Center");

            // The open-in-window button is added only in compact mode and only when the portfolio
            // has no matching contract.
            if (compact) {
                if (!hasPortfolioContract()) {
                    createSecondaryButton();
                }
            }

            JPanel spacer = new JPanel();
            spacer.setLayout(new BoxLayout(spacer, BoxLayout.X_AXIS));
            spacer.setOpaque(false);

            // Non-compact layout puts the editor inside the right-hand box behind a prefix label;
            // compact layout puts the editor alone on the left.
            if (!compact) {
                spacer.add(contractEditor);
            }

            spacer.add(ComponentUtils.createGap());
            spacer.add(ComponentUtils.createGap());

            spacer.add(infoLabel);
            spacer.add(wrapper);

            if (compact) {
                add(contractEditor, "West");
            } else {
                prefixLabel = new JLabel(Tags.REFERENCE_CONTRACT.getText() + " ");
                prefixLabel.setForeground(PanelDecorator.getLabelForeground());
                add(prefixLabel, "West");
            }

            add(spacer, "East");
        } else {
            // Without refresh controls the editor fills the panel, and the label and buttons stay
            // null, so the null-checked methods skip them.
            add(contractEditor);
        }

        if (host instanceof PerformancePortfolioModel) {
            contractEditor.setVisible(false);
            if (prefixLabel != null)
                prefixLabel.setVisible(false);
        }

        // Runs after the buttons exist so their icons are created at the chosen font's scale.
        applyFont(fontType.font());

        if (StringUtils.isDebugMode()) {
            // Replaces the array shared by every ComponentFlags instance, not just one tied to
            // this panel.
            ComponentFlags.setCache(new int[3]);
        }
    }

    private void loadReferenceContract(QuoteElement element) {
        // Only a valid, non-empty saved element is resolved asynchronously, with OkAction as the
        // callback; every other case reports the same error.
        if (QuoteElement.isValid(element)) {
            if (!element.isEmpty()) {
                ArConidExchangePair contracts = new ArConidExchangePair();
                contracts.add(element.getConidExchangePair());

                AsyncLoader.resolve(contracts, true, new OkAction(this));
                return;
            }
            messageHandler.showError("Saved reference contract was not resolved");
        } else {
            messageHandler.showError("Saved reference contract was not resolved");
            return;
        }
    }

    /**
     * Returns a new collection holding the elements whose string form is non-empty; the input is
     * left untouched.
     */
    private ArQuoteElements filterValidElements(ArQuoteElements contracts) {
        ArQuoteElements es = new ArQuoteElements();
        Object[] elements = contracts.toArray();
        for (int i = 0; i < elements.length; i++) {
            boolean exists = StringUtils.isNotEmpty(elements[i].toString());
            if (exists)
                es.add((QuoteElement) elements[i]);
        }
        return es;
    }

    private void selectContract(Contract2[] result) {
        // Uses only the first entry; a null or empty array, or a null contract, leaves the editor
        // and configuration unchanged.
        if (result != null && result.length > 0) {
            Contract2 selection = result[0];
            if (Contract2.isNull(selection)) {
                return;
            }
            contractEditor.setContract(selection);
            if (infoLabel != null)
                infoLabel.requestFocus();

            // Persists the choice before the follow-up task is queued, so that task sees the
            // updated configuration.
            getTraderConfig().setReferenceContract(QuoteElement.of(selection));
            StringUtils.invokeLater(new ReferenceContractSelectedTask(this, selection));
        }
    }

    /**
     * Clears the combo items, then appends every host contract to the saved reference contracts
     * before showing them. The RISK request result is handled on the Swing
     * thread.
     */
    private void populateContracts(PortfolioShortfall source) {
        contractEditor.removeAllItems();
        List<Contract2> contracts = source.getContracts();
        if (!CollectionUtils2.isEmpty(contracts)) {
            for (Contract2 contract : contracts) {
                getTraderConfig().getReferenceContracts().add(QuoteElement.of(contract));
            }
        }

        contractEditor.setQuoteElements(getTraderConfig().getReferenceContracts());
        // The lambda captures the same host list, so the resolved conid is matched against these
        // contracts; with SwingUtilities::invokeLater as the executor, the callback runs on the
        // Swing thread.
        getClient().getContractService().requestContracts(ExchangeProtocol.RISK.getCode())
                .whenCompleteAsync((pairs, err) -> onContractsResolved(contracts, pairs, err), SwingUtilities::invokeLater);
    }

    @Override
    public void destroy() {
        // Removes the waiting listener from the constructor if it was never cleared.
        holdingsExpiriesKey listener = listenerHolder.get();
        if (listener != null) {
            host.removeListener(listener);
            listenerHolder.set(null);
        }

        if (host instanceof PortfolioResetHost)
            ((PortfolioResetHost) host).removeSeriesEntry(this);

        // Nulling these turns updateTimestamp, refreshIfStale and the label parts of applyFont
        // into no-ops.
        prefixLabel = null;
        infoLabel = null;
        primaryButton = null;
        secondaryButton = null;

        refreshTimer.stop();
    }

    protected void onRefresh() {
        if (host instanceof PortfolioResetHost) {
            PortfolioResetHost performance = (PortfolioResetHost) host;
            // A destroyed host is skipped entirely, including host.refresh.
            if (performance.isDestroyed())
                return;

            // Positions are collapsed before the refresh when the host lives in a performance
            // window.
            if (performance.getDesktop() instanceof PerformanceWindow) {
                ((PerformanceWindow) performance.getDesktop()).collapsePositions();
            }
        }

        host.refresh();

        if (infoLabel != null)
            infoLabel.requestFocus();
    }

    protected void openPerformance() {
        getClient().getTrader().getPerformanceLauncher().open();
    }

    private void createSecondaryButton() {
        // Created only inside a sidecar dialog; the button goes into the dialog's panel, not this
        // one.
        if (host.getDesktop() instanceof SidecarDialog) {
            SidecarDialog dialog = (SidecarDialog) host.getDesktop();
            secondaryButton = new JButton();
            ComponentUtils.makeToolButton((AbstractButton) secondaryButton);
            secondaryButton.setToolTipText(Tags.OPEN_IN_WINDOW.getText());
            secondaryButton.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 15));
            secondaryButton.addActionListener(new BotAction(this));
            dialog.addToPanel(secondaryButton);
        }
    }
    
    private void onShowInPermWindow() {
        // The button is removed first; then PermWindowTask runs after a 100 ms delay.
        if (host.getDesktop() instanceof SidecarDialog) {
            ((SidecarDialog) host.getDesktop()).removeFromPanel(secondaryButton);
        }
        int delay = 100;

        DelayedTask.create(delay, new PermWindowTask(this)).start();
    }

    private boolean hasPortfolioContract() {
        return PerformancePageFactory.findContract(getClient().getTrader().getPortfolio().getPositions()) != null;
    }

    @Override
    public void onResetReports() {
        SpreadAnalyzerReports.getInstance().reset();
        updateTimestamp();
    }

    public void applyFont(Font font) {
        contractEditor.setFont(font);
        if (prefixLabel != null)
            prefixLabel.setFont(font.deriveFont(Font.BOLD));

        if (infoLabel != null)
            infoLabel.setFont(font);

        if (primaryButton != null) {
            ContextKey icon = Icons.REFRESH;
            primaryButton.setIcon(createButtonIcon(font, (ScalableIcon) icon, false));
            primaryButton.setRolloverIcon(createButtonIcon(font, (ScalableIcon) icon, true));
        }

        if (secondaryButton != null) {
            ContextKey icon = Icons.OPEN_WINDOW;
            secondaryButton.setIcon(createButtonIcon(font, (ScalableIcon) icon, false));
            secondaryButton.setRolloverIcon(createButtonIcon(font, (ScalableIcon) icon, true));
        }
    }

    public void updateTimestamp() {
        // Without refresh controls, lastUpdateMillis is not advanced either.
        if (infoLabel == null) return;

        infoLabel.setText(Tags.LAST_UPDATED.format(new String[]{CalendarDate.now().formatTime()}));
        infoLabel.setToolTipText(Tags.LAST_UPDATED.format(new String[]{CalendarDate.now().formatDateTime()}));

        lastUpdateMillis = System.currentTimeMillis();
    }

    public void refreshIfStale() {
        if (infoLabel == null) return;

        refreshTimer.start();
        // For example, with the last update 21 minutes ago, 1,260,000 > 1,200,000, so onRefresh
        // runs; at exactly 20 minutes it does not.
        if (System.currentTimeMillis() - lastUpdateMillis > refreshIntervalMillis)
            onRefresh();
    }

    public static ImageIcon createButtonIcon(Font font, ScalableIcon icon, boolean rollover) {
        // Scales the 12-pixel base by the ratio of the given font to the MOSAIC font at its
        // initial size, truncating; a scale of 1.5 gives 18, and a scale of 1.1 gives 13.2, which
        // becomes 13.
        int fontSize = (int) (ICON_SIZE * FontRegistry.ratio(FontType.MOSAIC.font().deriveFont((float) FontType.MOSAIC.getInitialFontData().getSize()), font).getScale());
        // Passes 1 for the rollover image and 0.25 for the normal one.
        return new ImageIcon(icon.createImage(icon.getPath(), fontSize, fontSize, false, rollover ? 1f : 0.25f, null));
    }

    private void onContractsResolved(List<Contract2> result, List<ConidExchangePair> resolved, Throwable err) {
        if (resolved == null) {
            StringUtils.logWarning("ReferenceContractPanel: no response for RISK: " + err);
        } else {

            // Only the first resolved pair counts; an empty list falls back to the conid of
            // ConidExchangePair.EMPTY.
            int conid = resolved.stream().findFirst().orElse(ConidExchangePair.EMPTY).getConid();
            if (!CollectionUtils2.isEmpty(result)) {
                for (Contract2 c : result) {
                    // Every contract with that conid is selected in turn, so with duplicates the
                    // last match ends up in the editor.
                    if (c.getConid() == conid) {
                        selectContract(new Contract2[] {c});
                    }
                }
            }
        }
    }

    /**
     * Static accessors below let the helper classes in this package reach private members.
     */
    static ContractComboEditor getContractEditor(PortfolioModel panel) {
        return panel.contractEditor;
    }

    static ArQuoteElements filterElementsOf(PortfolioModel panel, ArQuoteElements elements) {
        return panel.filterValidElements(elements);
    }

    static Logger getLogger() {
        return LOGGER;
    }

    static void selectContractOf(PortfolioModel panel, Contract2[] result) {
        panel.selectContract(result);
    }

    static WindowTab getWintab(PortfolioModel panel) {
        return panel.windowTab;
    }

    static MessageHandler getErrorSink(PortfolioModel panel) {
        return panel.messageHandler;
    }

    static PortfolioShortfall getHostOf(PortfolioModel panel) {
        return panel.host;
    }

    static void populateFrom(PortfolioModel panel, PortfolioShortfall source) {
        panel.populateContracts(source);
    }

    static long getLastRefreshTimeOf(PortfolioModel panel) {
        return panel.lastRefreshTime;
    }

    static void showInPermWindowOf(PortfolioModel panel) {
        panel.onShowInPermWindow();
    }

    static AtomicHolder getListenerHolder(PortfolioModel panel) {
        return panel.listenerHolder;
    }

    static long setLastRefreshTimeOf(PortfolioModel panel, long newValue) {
        // Returns the value just assigned.
        return panel.lastRefreshTime = newValue;
    }

    /** Same as refreshIfStale. */
    public void g() {
        refreshIfStale();
    }
}
