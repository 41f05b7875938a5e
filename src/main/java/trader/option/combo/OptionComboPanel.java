/*
 * Builds and shows an option combo: one ComboContext holds the legs, and this panel lays out the
 * leg table, a header ComboPanel, a DeltaPricePanel, an HTML description, the order table panel
 * and the strategy builder buttons. Selected contracts come in through handleComboSelected, which
 * adds legs to the context. updateCombo then syncs action enablement, editable-mode visibility and
 * delta values, and it restarts the refresh timer when the combo object changes. Quotes flow
 * through onQuoteUpdate into the context, the delta panel and, only when the performance feature
 * is on, the performance state and its windows. Package helper classes reach private state and
 * updateCombo through the static accessors at the end.
 */
package trader.option.combo;

import feature.font.FontType;
import feature.messages.Messages;
import feature.optionseries.OptionSeriesUtil;
import feature.optionseries.trader.OptionSeriesEvent;
import feature.optionseries.trader.OptionSeriesTrader;
import feature.performance.PerformanceDetailsTask;
import feature.performance.PerformanceState;
import feature.performance.PerformanceWindowLauncher;
import feature.spreadbuilder.SpreadBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jalrorio.ComboLeg;

import jfix.FixCharUtil;

import pelbetec.selection.SelectionContext;

import jsecdef.OrderBatch;

import jtable.basic.TableView;
import jtable.layout.LayoutTable;

import veldaren.SpacingLayout;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarHolder;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.action.ActionBase;
import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.quote.InnerQuoteTable;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.option.OptionTraderFacade;
import trader.option.gui.OptionTraderPage;
import trader.tab.Tab;

import twslaunch.jutils.thread.DelayedTask;

public class OptionComboPanel extends JPanel {

    private static final Font TITLE_FONT = new Font("Serif", Font.BOLD, 16);
    private static final Color GRAY_COLOR = Color.GRAY;

    private static final Color LIGHT_GRAY = new Color(220, 220, 220);
    private static final Logger LOGGER = LogManager.getLogger(OptionComboPanel.class);
    /**
     * Ratio passed to ComponentUtils.createBorder for the leg table panel and the strategy builder
     * row.
     */
    public static final float BORDER_RATIO = 0.6F;
    /**
     * The only combo context; getComboContext, getManager, g, managerOf and
     * getOptionTraderActionManager all return this same object.
     */
    private final ComboContext manager = new ComboContext(new OptionTraderComboLayout());
    /**
     * Delayed RefreshTask built with 10 as its delay argument; helpers get it through
     * updateThreadOf.
     */
    private DelayedTask updateThread = DelayedTask.create(10, new RefreshTask(this));
    private final WintabEventListener selectionListener;
    private final OptionLegTable legTable;
    private final HtmlEditor htmlEditor;
    private final ComboPanel comboPanel;
    private final DeltaPricePanel deltaPricePanel;
    private final OptionTraderFacade facade;
    private final ComboOrderPanel tablePanel;
    private final TagLabel strategyTag;
    private final JLabel descriptionLabel;
    /**
     * Combo last passed to updateCombo, compared by identity to detect a switch.
     */
    private Contract2 currentCombo;
    private boolean destroyed;
    /**
     * While true and the panel sits in a window, updateQuotes re-shows the performance windows on
     * each quote. setUpdating sets it, and onReset clears it.
     */
    private boolean updating;
    /**
     * guiState and performanceState are assigned only when the performance feature is enabled, and
     * stay null otherwise.
     */
    private OptionTraderPage guiState;
    private PerformanceState performanceState;
    private final ActionBase addAction;
    private final ActionBase editAction;
    private final ActionBase removeAction;
    private final ActionBase resetAction;
    /**
     * Repeating 250 ms timer firing RefreshActionListener. updateCombo runs it only while a
     * non-empty combo is current.
     */
    private final Timer refreshTimer;
    private final ActionBase clearAction;

    public TableView<trader.option.combo.ComboLeg> getTable() {
        return this.legTable;
    }

    private boolean isEditable() {
        return manager.isEditable();
    }

    public LayoutTable getLayoutTable() {
        return tablePanel.getTable();
    }

    Contract2 getCurrentCombo() {
        return this.currentCombo;
    }

    protected ActionBase getAddAction() {
        return this.addAction;
    }
    protected ActionBase getResetAction() { return this.resetAction; }

    /** The context of the combo the panel builds; the same as getManager. */
    public ComboContext getComboContext() {
        return manager;
    }

    public ComboContext getManager() {
        return this.manager;
    }

    /** The combo being built, as its legs define it. */
    public jalrorio.ComboDefinition getChain() {
        return ComboContext.combo(this.manager);
    }

    /** Same as getManager. */
    public ComboContext g() {
        return this.manager;
    }

    /** Same as applyFilter. */
    public void a(OrderBatch batchView, boolean enabled) {
        applyFilter(batchView, enabled);
    }

    public ComboOrderPanel getTablePanel() {
        return this.tablePanel;
    }

    private static ClientContext getSettings() {
        return ClientContext.getInstance();
    }

    public FontType getFontType() {
        return FontType.OPTION_TRADER;
    }

    /**
     * Actions and the refresh timer are built before the sub-panels that receive this panel, and
     * guiState is settled before ComboPanel receives it.
     */
    public OptionComboPanel(OptionTraderFacade facade) {
        super(new BorderLayout());
        TableOverlayPane editOrderAction;
        JPanel topPanel;
        JPanel panel1;

        this.selectionListener = new WintabListenerAdapter(this);
        this.legTable = this.manager.createLegTable();
        this.descriptionLabel = new JLabel();
        this.htmlEditor = new HtmlEditor();
        this.strategyTag = new TagLabel("Strategy", ":");
        this.updating = false;
        this.addAction = new ComboResetAction(this, Tags.comboAdd);
        this.editAction = new DatePanel(this, Tags.comboEdit);
        this.removeAction = new ComboRemoveAction(this, Tags.comboRemove);
        this.resetAction = new ComboToggleAction(this, Tags.comboReset);
        this.refreshTimer = new Timer(250, new RefreshActionListener(this));
        this.clearAction = new ComboSubmitAction(this, Tags.comboClear);

        this.facade = facade;
        if(getSettings().getFeatures().isPerformanceEnabled()) {
            guiState = facade.getPage();
            performanceState = new ComboPerformanceState(this, manager.getComboInfo(), false);
        }

        // With the strategy builder on and an option series page, the context is bound to that
        // page's series.
        if(facade.getPage() instanceof OptionSeriesTrader && getSettings().getFeatures().isStrategyBuilderEnabled()) {
            manager.setOptionSeries(((OptionSeriesTrader) facade.getPage()).getSeries());
        }

        this.tablePanel = new ComboOrderPanel(this.facade, this);
        this.comboPanel = new ComboPanel(this, guiState);
        this.deltaPricePanel = new DeltaPricePanel(this);

        descriptionLabel.setFont(ComponentUtils.deriveLabelFont(descriptionLabel.getFont()));
        refreshTimer.setRepeats(true);
        topPanel = new JPanel(new SpacingLayout(5));
        topPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
        topPanel.add(this.strategyTag);
        topPanel.add(this.descriptionLabel);
        editOrderAction = new TableOverlayPane(this);

        Font panelFont = this.getFontType().font();
        panel1 = new JPanel(new BorderLayout());
        panel1.add(this.legTable.getTableHeader(), BorderLayout.NORTH);
        panel1.add(editOrderAction, BorderLayout.WEST);
        panel1.setBorder(ComponentUtils.createBorder(panelFont, 0F, BORDER_RATIO, 0f, 0f));

        ComponentUtils.applyFont(panelFont, topPanel);

        JPanel rightContent = new JPanel(new BorderLayout());
        rightContent.setBorder(new EmptyBorder(0,15,0,0));
        rightContent.add(topPanel, BorderLayout.NORTH);
        rightContent.add(this.htmlEditor);

        JPanel leftContent = new JPanel(new BorderLayout());
        leftContent.add(this.comboPanel, BorderLayout.NORTH);
        leftContent.add(panel1);
        leftContent.add(this.deltaPricePanel, BorderLayout.SOUTH);

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.LINE_AXIS));
        contentPanel.add(leftContent);
        contentPanel.add(rightContent);
        add(Box.createVerticalStrut(5), BorderLayout.NORTH);
        add(contentPanel, BorderLayout.WEST);
        add(createButtonPanel(), BorderLayout.SOUTH);

        // 下面把不必要的元件先隐藏
        this.strategyTag.setVisible(false);
        this.descriptionLabel.setVisible(false);
        this.htmlEditor.setVisible(false);
        this.deltaPricePanel.setVisible(false);

        // Registered last, so any callback it receives finds every field already assigned.
        manager.addListener(this.selectionListener);
    }//OptionComboPanel

    /**
     * With the strategy builder enabled, a row holding the open and close buttons, separated by a
     * strut scaled from 300, is stacked above the order table panel. Otherwise the table panel is
     * returned alone. Either way the option trader font is applied to the result.
     */
    private JPanel createButtonPanel() {
        JPanel rightTopPanel = null, rightBottomPanel;
        JButton strategyButton, resetButton;
        Font panelFont;

        panelFont = getFontType().font();
        if(getSettings().getFeatures().isStrategyBuilderEnabled()){
            strategyButton = new StrategyBuilderButton(this, Tags.strategyBuilder.text(), (ContextKey)UIManager.get("classicOptionTraderStrategyBuilderPlusButtonIcon"), (ContextKey)UIManager.get("classicOptionTraderStrategyBuilderPlusButtonIcon"));
            strategyButton.addActionListener(new ComboPanelActionListener(this));
            resetButton = new StrategyBuilderButton(this, Tags.closeStrategyBuilder.text(),(ContextKey) UIManager.get("BASE.image.close"), (ContextKey) UIManager.get("BASE.image.close"));
            resetButton.addActionListener(new PerformanceListener(this));
            rightTopPanel = ComponentUtils.createBoxPanel(BoxLayout.X_AXIS, new Component[]{strategyButton,
                    Box.createHorizontalStrut(ComponentUtils.scale(getFont(), 300)), resetButton,
                    Box.createHorizontalGlue()});
            rightTopPanel.setBorder(ComponentUtils.createBorder(FontType.OPTION_TRADER.font(), 1.0F, BORDER_RATIO,
                    1.0F, 1.0F));
            rightBottomPanel = ComponentUtils.createBoxPanel(BoxLayout.Y_AXIS, new Component[]{rightTopPanel, this.tablePanel});
        }else{
            rightBottomPanel = this.tablePanel;
        }
        ComponentUtils.applyFont(panelFont, rightBottomPanel);
        return rightBottomPanel;
    }

    /**
     * Looks up the sidecar for the task's key and queues onReset on its dialog. When there is no
     * holder or no dialog, nothing happens.
     */
    private void refreshSidecar(Tab tab, PerformanceDetailsTask task) {
        SidecarDialog dlg;

        SidecarHolder holder = tab.getSidecar(task.getKey());
        if(holder==null) {
            return;
        }else {
            dlg = holder.getDialog();
            if(dlg==null) {
                return;
            }
        }
        dlg.addTask(this::onReset);
    }

    public boolean matchesCombo(Contract2 contract) {
        return StringUtils.isSame(manager.getCombo(), contract);
    }

    /**
     * Selection runs later through ComboSelectTask rather than on the calling stack.
     */
    public void showComboLater(Contract2 combo) {
        StringUtils.runLater(new ComboSelectTask(this, combo));
    }

    /**
     * The modified flag is cleared first so updateCombo's editable branch may blank the net price.
     * Passing null then stops the refresh timer without restarting it, unless null was already
     * current.
     */
    public void clearCombo() {
        deltaPricePanel.netPriceSpinner.setModified(false);
        manager.clear();
        updateCombo(null);
    }

    /**
     * Add and reset are enabled only for a non-empty combo, edit when there are legs or orders,
     * and clear and remove as the context allows. Editable mode shows the delta panel and hides
     * the header's west part; otherwise the reverse.
     */
    private void updateCombo(Contract2 combo) {
        boolean withPerf;

        descriptionLabel.setVisible(!Contract2.isEmpty(combo));
        addAction.setEnabled(!Contract2.isEmpty(combo));
        resetAction.setEnabled(!Contract2.isEmpty(combo));
        clearAction.setEnabled(manager.canClear());
        editAction.setEnabled(manager.hasLegs() || manager.hasOrders());
        removeAction.setEnabled(manager.canRemove());

        deltaPricePanel.setVisible(this.isEditable());
        comboPanel.westPanel.setVisible(!this.isEditable());

        // 判断是否使用特别界面
        withPerf = PerformanceWindowLauncher.isPositionSpecial(combo);

        htmlEditor.setVisible( !this.isEditable() && !withPerf);
        htmlEditor.setCombo(Contract2.isEmpty(combo) ? null : combo.getComboDefinition());
        descriptionLabel.setText( Contract2.isEmpty(combo) || withPerf ? "" : combo.getComboDefinition().getDescription());

        // 更新gui的UI
        if(this.isEditable()) {
            deltaPricePanel.netPriceSpinner.setInputEnabled(false);
            if (!deltaPricePanel.netPriceSpinner.isModified()) {
                deltaPricePanel.netPriceSpinner.setTextValue("");
            }
            deltaPricePanel.setValues(manager.getDelta(), manager.getStockPrice());
        }

        // The page may be absent, so its layout is refreshed only when present.
        if(!StringUtils.isNull(this.facade.getPage())) {
            this.facade.getPage().updateLayout();
        }
        comboPanel.refresh();

        // 如果切换了合约，那么要进行相关操作
        if (this.currentCombo != combo) {
            LOGGER.info(" on new ec : " + (Contract2.isNull(combo) ? "null" : combo));
            this.currentCombo = combo;
            StringUtils.runOnEdt(new ECChangeTask(this));
            this.refreshTimer.stop();
            if(!Contract2.isEmpty(combo)) {
                LOGGER.info(" accepting ec for comboKey=" + combo.getComboDefinition().getComboKey());
                this.refreshTimer.start();
            }
        }

        // 更新列表数据
        StringUtils.runOnEdt(new QuoteSyncTask(this, combo));
    }

    /**
     * Needs a product code from the facade; without a product nothing opens.
     */
    private void openSpreadBuilder( Contract2 template) {
        String prodCode;

        if (this.facade.hasProduct()) {
            prodCode = this.facade.getProduct().getCode();
        } else {
            return;
        }

        SpreadBuilder.open(prodCode, template);
    }

    @Deprecated
    public void applyFilter(OrderBatch batchView, boolean enabled) {
        this.manager.applyFilter(batchView, enabled);
    }

    /**
     * Ignored while the panel is hidden. A modifiers value of 5 gives BUY, 4 gives SELL and any
     * other value a null direction.
     */
    public void handleComboSelected(Contract2 contract, int modifiers) {
        FixCharUtil origDirection;

        if (!isVisible()) {
            return;
        }

        if (modifiers == 5) {
            origDirection = FixCharUtil.BUY;
        } else {
            origDirection = modifiers == 4 ? FixCharUtil.SELL : null;
        }

        // When the page's option series is selected, the series takes the click as its primary
        // selection and no leg is added.
        if (facade.getPage() instanceof OptionSeriesTrader
                && OptionSeriesUtil.isSelected(((OptionSeriesTrader) facade.getPage()).getSeries())) {
            OptionSeriesUtil.select(SelectionContext.PRIMARY,
                    ((OptionSeriesTrader) facade.getPage()).getSeries());
            return;
        }

        // 写到strategy leg
        if (!manager.addLeg(contract, origDirection, 1, false) && !manager.isFull()) {
            for (trader.option.combo.ComboLeg loopEc:manager.getLegs()) {
                if (StringUtils.isSame(loopEc.getContract(), contract)) {
                    return;
                }
            }

            OptionSeriesTrader optionSeriesTrader = (OptionSeriesTrader) ComboPanel.getLegModel(comboPanel);
            final OptionSeriesEvent optionSeriesEvent = (OptionSeriesEvent) optionSeriesTrader.getLastEvent();
            int delayTime = optionSeriesEvent.getInputState().isShiftPressed() || optionSeriesEvent.getInputState().isMousePressed() ? 1000 : 0;
            if (delayTime == 0) {
                StringUtils.showMessage(this, Tags.legNotAdded.text());
                return;
            }

            DelayedTask.runLater(delayTime, () -> handleShiftClick(optionSeriesEvent));
        }
    }

    /**
     * The context is updated before the panels, so they read the new quote.
     */
    public void onQuoteUpdate(Order quote) {
        // 更新内存strategy leg order的报价
        this.manager.updateQuote(quote);

        // 更新表格的数据
        this.updateQuotes(quote);
    }

    /**
     * The delta panel sees every quote, but performanceState is used only when the feature flag
     * that created it is on. While updating, the windows are hidden and shown again, and onReset
     * is queued on the sidecar once more.
     */
    public void updateQuotes(Order quote) {
        deltaPricePanel.onQuote(quote);
        if (!getSettings().getFeatures().isPerformanceEnabled()) {
            return;
        }
        performanceState.updateQuote(quote);
        Window windowAncestor = SwingUtilities.getWindowAncestor(this);
        if (this.updating && windowAncestor != null) {
            PerformanceWindowLauncher.showWindow(false, windowAncestor, this.guiState, this.performanceState);
            PerformanceWindowLauncher.showWindow(true, windowAncestor, this.guiState, this.performanceState);
            refreshSidecar(this.guiState, this.performanceState);
        }
        PerformanceWindowLauncher.applyBounds(this.performanceState, this.guiState, quote);
    }

    /**
     * Marks the panel destroyed before tearing down the leg table, the context and the order table
     * panel, and stops the refresh timer.
     */
    public void destroy() {
        this.destroyed = true;
        this.legTable.destroy();
        this.refreshTimer.stop();
        this.manager.destroy();
        this.refreshTimer.stop();
        this.tablePanel.destroy();
    }

    /**
     * deltaPricePanel is assigned after tablePanel in the constructor, so a call made before then
     * returns at the null check. A valid price restores the spinner's default background and
     * clears the tooltip; an invalid one shows the error colour and the net price tooltip.
     */
    void updateTooltip() {
        if ((this.deltaPricePanel == null)) {
            return;
        }

        if (this.tablePanel.isPriceValid()) {
            deltaPricePanel.netPriceSpinner.setFieldBackground(deltaPricePanel.background);
            deltaPricePanel.netPriceSpinner.setToolTipText(null);
        } else {
            deltaPricePanel.netPriceSpinner.setFieldBackground(ComponentUtils.ERROR_COLOR);
            deltaPricePanel.netPriceSpinner.setToolTipText(Tags.netPriceTooltip.text());
        }
        return;
    }

    static Component createSpacer(int size) {
        return Box.createHorizontalStrut(size);
    }

    /**
     * Does nothing without a current combo. Otherwise it adds the combo and, when the leg message
     * option is enabled, each non-null quotable leg contract to the quote table. It then shows the
     * quote panel and clears the combo, which also stops the refresh timer.
     */
    protected void onAddToQuotePanel() {
        if (this.currentCombo == null) {
            return;
        }

        InnerQuoteTable quoteTable;

        quoteTable = this.facade.getPage().getQuotePanel().getInnerTable();
        quoteTable.addContract(this.currentCombo);

        // 添加期权
        if(Messages.addLegsToQuotePanel.isEnabled()) {
            for (ComboLeg ec : this.currentCombo.getComboDefinition()) {
                Contract2 optionContract;

                optionContract = ec.getContract();
                if (Contract2.isNull(optionContract)) {
                    continue;
                }

                if (optionContract.getSecurityType().isQuotable()) {
                    quoteTable.addContract(optionContract);
                }
            }
        }

        this.facade.getPage().showQuotePanel();
        this.clearCombo();
    }

    public void addSource(OptionComboTableModel.ActionSource src) {
        this.manager.addSource(src);
    }

    public void removeSource(OptionComboTableModel.ActionSource src) {
        this.manager.removeSource(src);
    }

    /**
     * Under the modern look and feel the button gets the secondary button background; the option
     * trader font is always applied.
     */
    public JButton createActionButton(ActionBase action) {
        JButton button;

        button = action.createButton();
        if(ModernLookAndFeel.isActive()){
            button.putClientProperty("IgnoreDeepBg", Boolean.TRUE);
            button.setBackground(UIManager.getColor("ModernsecondaryButton.background"));
        }
        button.setFont(this.getFontType().font());
        return button;
    }

    /**
     * Runs after the 1000 ms delay: the message shows only if shift, a mouse press and a mouse
     * drag are all absent by then.
     */
    private void handleShiftClick(OptionSeriesEvent event) {
        boolean isDrag;

        isDrag = event.getInputState().isShiftPressed()
                || event.getInputState().isMousePressed() || event.getInputState().isMouseDragged();
        if (!isDrag) {
            StringUtils.showMessage(this, Tags.legNotAdded.text());
        }
    }

    /**
     * Queued on the performance sidecar dialog; it restores the toggle text, ends updating mode
     * and deactivates the performance window launcher.
     */
    private void onReset() {
        tablePanel.getToggleButton().setText(Tags.comboReset.text());
        updating = false;
        PerformanceWindowLauncher.getInstance().setActive(false);
    }

    // accessors used by the helper classes of this package
    static ComboContext managerOf(OptionComboPanel panel) {
        return panel.manager;
    }

    /** The combo context that carries out the panel's leg actions. */
    static ComboContext getOptionTraderActionManager(OptionComboPanel panel) {
        return panel.manager;
    }

    static void updateComboOf(OptionComboPanel panel, Contract2 combo) {
        panel.updateCombo(combo);
    }

    /** Shows the combo the manager holds now. */
    static void applyState(OptionComboPanel panel, Contract2 combo) {
        panel.updateCombo(combo);
    }

    static DelayedTask updateThreadOf(OptionComboPanel panel) {
        return panel.updateThread;
    }

    static DeltaPricePanel deltaPricePanelOf(OptionComboPanel panel) {
        return panel.deltaPricePanel;
    }

    static boolean isUpdating(OptionComboPanel panel) {
        return panel.updating;
    }

    static ComboOrderPanel tablePanelOf(OptionComboPanel panel) {
        return panel.tablePanel;
    }

    static PerformanceState performanceStateOf(OptionComboPanel panel) {
        return panel.performanceState;
    }

    static OptionTraderPage guiStateOf(OptionComboPanel panel) {
        return panel.guiState;
    }

    static void refreshSidecarOf(OptionComboPanel panel, Tab tab, PerformanceDetailsTask task) {
        panel.refreshSidecar(tab, task);
    }

    /**
     * Returns the value passed in, so the assignment can be used inline.
     */
    static boolean setUpdating(OptionComboPanel panel, boolean updating) {
        panel.updating = updating;
        return updating;
    }

    /** The head of the panel, naming the combo. */
    static ComboPanel headerPanelOf(OptionComboPanel panel) {
        return panel.comboPanel;
    }

    /**
     * Same panel as headerPanelOf.
     */
    static ComboPanel comboPanelOf(OptionComboPanel panel) {
        return panel.comboPanel;
    }

    /**
     * Returns the context's editable mode; DeltaPricePanel uses it to decide whether to write
     * values.
     */
    static boolean hasPerformanceState(OptionComboPanel panel) {
        return panel.isEditable();
    }

    static OptionLegTable legTableOf(OptionComboPanel panel) {
        return panel.legTable;
    }

    static Font titleFont() {
        return TITLE_FONT;
    }

    static Color grayColor() {
        return GRAY_COLOR;
    }

    static ClientContext settings() {
        return getSettings();
    }

    /**
     * Same client context singleton as settings.
     */
    static ClientContext getSettingsStatic() {
        return getSettings();
    }

    static void openSpreadBuilderOf(OptionComboPanel panel, Contract2 template) {
        panel.openSpreadBuilder(template);
    }

    static Contract2 currentComboOf(OptionComboPanel panel) {
        return panel.currentCombo;
    }

    static Logger logger() {
        return LOGGER;
    }

    static Component spacer(int size) {
        return createSpacer(size);
    }

    static boolean isDestroyed(OptionComboPanel panel) {
        return panel.destroyed;
    }

    static Color lightGray() {
        return LIGHT_GRAY;
    }

    static ActionBase removeActionOf(OptionComboPanel panel) {
        return panel.removeAction;
    }

    static ActionBase clearActionOf(OptionComboPanel panel) {
        return panel.clearAction;
    }

    static ActionBase editActionOf(OptionComboPanel panel) {
        return panel.editAction;
    }
}
