package trader.order.confirm;

import feature.advancedorderreject.AdvancedOrderRejectMgr$RejectionType;
import feature.advancedorderreject.RejectChecks;
import feature.advancedorderreject.RejectDialogs;
import feature.advancedorderreject.RejectField;
import feature.advancedorderreject.RejectGroup;
import feature.advancedorderreject.RejectTagParser;
import feature.advancedorderreject.json.RejectInfo;
import feature.advisorsetup.AdvisorSetupCheck;
import feature.finlens.ShowFinLensDashboardAction;
import feature.font.FontType;
import feature.gfis.component.GfisIndicator;
import feature.impact.ShowImpactDashboardAction;
import feature.messages.Message2;
import feature.messages.Messages;
import feature.selector.menu.ConfirmListener;

import investment.portfolio.TooltipFormatter;

import jalrotor.summary.AccountSummary;

import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute;
import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Order;
import jclient.order.OcoScope;

import jconnection.ConnectionListener;

import talrenex.FixMessage;

import jfix.AccountAdditionInfo;
import jfix.ColumnFilter;
import jfix.ContractInfo2;
import jfix.FixMessageBase;

import veldaren.OrderListener;
import veldaren.SwingSupport;
import veldaren.html.HtmlPaneFactory;
import veldaren.plaf.PlafAware;
import veldaren.plaf.modern.ModernIconSupport;
import veldaren.plaf.modern.ModernSpacingSystem;
import veldaren.plaf.modern.ModernSpacingSystem.InsetSize;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.ValidationException;
import trader.common.data.table.PortfolioDataModel;
import trader.common.hotkey.HotkeyProvider;
import trader.common.quote.QuotePanel;
import trader.common.tag.Notices;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.proc.OrderTransmitter;

public class ExitStrategyConfirmDialog extends OrderConfirmDialogBase implements ComboPanel, PlafAware {

    private static final ExitStrategyConfirmDialog$OrderConfirmConfig ORDER_CONFIRM_CONFIG = new ExitStrategyConfirmDialog$OrderConfirmConfig();
    private static final String WINDOW_KEY                                               = "EXIT_STRATEGY_CONFIRM";
    private static final int    BASE_WIDTH                                               = 525;
    private static final int    EXTRA_WIDTH                                              = 120;
    private static final Logger LOG                                                      = LogManager.getLogger();
    private static final int    ROW_GAP                                                  = 15;

    static {
        ORDER_CONFIRM_CONFIG.init(getClientContext(), getClientContext().getSettings());
    }

    private QuotePanel                              quotePanel;
    private JPanel                                  contentPanel = new JPanel();
    private DescriptionPanelBase                    primaryPricePanel;
    private OrderBridge                             primaryExtra;
    private OrderConfirmPanel                       primaryAdvisor;
    private ConfirmFeePanel                         primaryRow;
    private ConfirmPanel                            primaryFooter;
    private ExposureFeePanel                        primaryTip;
    private ConfirmPanelBase                        primaryButtonRow;
    private ImpactPanel                             primaryFinLens;
    private CrossCurrencyDisclosurePanel            primaryDetail;
    private TickDataPanel                           primaryImpact;
    private Component                               primarySpacer = ComponentUtils.createGap();
    private ConfirmState                            primaryState;
    private DescriptionPanelBase                    secondaryPricePanel;
    private OrderBridge                             secondaryExtra;
    private OrderConfirmPanel                       secondaryAdvisor;
    private ConfirmFeePanel                         secondaryRow;
    private ConfirmPanel                            secondaryFooter;
    private ExposureFeePanel                        secondaryTip;
    private ConfirmPanelBase                        secondaryButtonRow;
    private ImpactPanel                             secondaryFinLens;
    private CrossCurrencyDisclosurePanel            secondaryDetail;
    private TickDataPanel                           secondaryImpact;
    private Component                               secondarySpacer = ComponentUtils.createGap();
    private ConfirmState                            secondaryState;
    private boolean                                 buttonEnabled;
    private boolean                                 noConfirm    = false;
    private JButton                                 overrideButton;
    private final int                               sessionId;
    private final ConnectionListener                connectionListener  = new EventTypeMapping(this);
    private final Order                             primaryOrder;
    private final Order                             secondaryOrder;

    public ConfirmState getPrimaryState() {
        return this.primaryState;
    }

    public ConfirmState getSecondaryState() {
        return this.secondaryState;
    }

    @Override
    protected boolean isCompactLayout() {
        return true;
    }

    @Override
    public ConfirmState getActiveState() {
        return this.primaryState;
    }

    public void setNoConfirm(boolean noConfirm) {
        this.noConfirm = noConfirm;
    }

    protected ExitStrategyConfirmDialog(Window window, Message2 message, Order primaryOrder, Order secondaryOrder, String reason) {
        super(getClientContext(), window, message, primaryOrder, null, reason);
        this.primaryOrder = primaryOrder;
        this.secondaryOrder = secondaryOrder;
        ClientContext context = getClientContext();
        this.sessionId = context.getSid();
        context.getConnectionManager().addListener(this.connectionListener);
        this.initComponents();
    }

    ExitStrategyConfirmDialog(Window window, Message2 message, Order primaryOrder, Order secondaryOrder) {
        this(window, message, primaryOrder, secondaryOrder, WINDOW_KEY);
    }

    public static void show(Component component, Order primaryOrder, Order secondaryOrder, ConfirmListener confirmListener) {
        ExitStrategyConfirmDialog.showDialog(component, primaryOrder, secondaryOrder, OcoScope.MANUAL_OCO_INDEPENDENT, confirmListener);
    }

    public static void showForScope(Component component, Order childOrder, OcoScope ocoScope, ConfirmListener confirmListener) {
        ExitStrategyConfirmDialog.showDialog(component, childOrder, childOrder, ocoScope, confirmListener);
    }

    public static ExitStrategyConfirmDialog create(Window window, Message2 message, Order order) {
        return ExitStrategyConfirmDialog.createDialog(window, message, order, order);
    }

    public static ExitStrategyConfirmDialog createDialog(Window window, Message2 message, Order primaryOrder, Order secondaryOrder) {
        return new ExitStrategyConfirmDialog(window, message, primaryOrder, secondaryOrder);
    }

    public static void showDialog(Component component, Order primaryOrder, Order secondaryOrder, OcoScope ocoScope, ConfirmListener confirmListener) {
        int mode = ConfirmPanelBase.displayMode();
        Window window;
        if (mode != 0) {
            if (component == null) {
                window = ClientContext.getActiveWindow();
            } else if (component instanceof Window) {
                window = (Window) component;
            } else {
                window = SwingUtilities.getWindowAncestor(component);
            }
        } else {
            window = SwingUtilities.getWindowAncestor(component);
        }
        boolean allowed = HtmlEditor.checkOrder(window, primaryOrder);
        if (mode != 0) {
            if (!allowed) {
                return;
            }
            allowed = AdvisorSetupCheck.check(window, primaryOrder, null);
        }
        if (!allowed) {
            return;
        }
        int result = ExitStrategyConfirmDialog.createDialog(window, null, primaryOrder, secondaryOrder).validateOrder(ocoScope);
        if (mode != 0) {
            if (result != 0) {
                confirmListener.onCancel();
                return;
            }
            confirmListener.onOK();
            return;
        }
        confirmListener.onCancel();
    }

    @Override
    protected void onWindowClosed() {
        int mode = ConfirmPanelBase.debugMode();
        this.clearConfirmFlag();
        this.releaseStates();
        if (mode == 0 && this.quotePanel != null) {
            this.quotePanel.destroy();
        }
        super.onWindowClosed();
    }

    @Override
    protected void releaseResources() {
        getClientContext().getConnectionManager().removeListener(this.connectionListener);
        int mode = ConfirmPanelBase.debugMode();
        super.releaseResources();
        if (mode == 0) {
            if (this.primaryRow != null) {
                this.primaryRow.detach();
            }
            if (this.secondaryRow != null) {
                this.secondaryRow.detach();
            }
        } else if (this.primaryRow != null) {
            this.secondaryRow.detach();
        }
        if (mode == 0) {
            if (this.primaryFinLens != null) {
                this.primaryFinLens.detach();
            }
            if (this.secondaryFinLens != null) {
                this.secondaryFinLens.detach();
            }
        } else if (this.primaryFinLens != null) {
            this.secondaryFinLens.detach();
        }
        if (mode == 0) {
            if (this.primaryImpact != null) {
                this.primaryImpact.detach();
            }
            if (this.secondaryImpact != null) {
                this.secondaryImpact.detach();
            }
        } else {
            this.primaryImpact.detach();
        }
    }

    private void clearConfirmFlag() {
        int mode = ConfirmPanelBase.displayMode();
        boolean disable = this.buttonEnabled;
        if (mode != 0) {
            if (!disable) {
                return;
            }
            disable = this.getDoNotShowCheckBox().isSelected();
        }
        if (disable) {
            Messages.ORDER_CONFIRM.setEnabled(false);
        }
    }

    public int validateOrder(OcoScope ocoScope) {
        ClientContext clientContext = getClientContext();
        int mode = ConfirmPanelBase.debugMode();
        this.primaryState = new AnchorComponent(this, ocoScope, clientContext);
        boolean accepted = this.primaryState.isPreview();
        if (mode != 0) {
            return accepted ? 1 : 0;
        }
        if (accepted || this.primaryOrder.requiresWarningCheck()) {
            accepted = clientContext.getOrderServices().getWarningChecker().confirmWarnings(this.primaryOrder, this.primaryState.getWarnings(), new PrimaryWarningCallback(this));
            if (!accepted) {
                if (this.getOrderWarnings() != null) {
                    this.getOrderWarnings().dismiss();
                }
                clientContext.getConnectionManager().removeListener(this.connectionListener);
                this.setResult(1);
                return this.result;
            }
        }
        this.secondaryState = new ClearingResult(this, ocoScope, clientContext);
        accepted = this.secondaryState.isPreview();
        if (accepted || this.secondaryOrder.requiresWarningCheck()) {
            accepted = clientContext.getOrderServices().getWarningChecker().confirmWarnings(this.secondaryOrder, this.secondaryState.getWarnings(), new SecondaryWarningCallback(this));
            if (!accepted) {
                if (this.getOrderWarnings() != null) {
                    this.getOrderWarnings().dismiss();
                }
                clientContext.getConnectionManager().removeListener(this.connectionListener);
                this.setResult(1);
                return this.result;
            }
        }
        this.buildLayoutInternal();
        this.primaryState.attach(this.primaryOrder);
        this.secondaryState.attach(this.secondaryOrder);
        this.packAndShow();
        return this.result;
    }

    private void scheduleRebuild() {
        StringUtils.runOnEdt((Runnable) this::rebuildLayout);
    }

    protected void packAndShow() {
        this.pack();
        StringUtils.centerOnScreen(this);
        this.setVisible(true);
    }

    private void releaseStates() {
        this.primaryState.release();
        this.secondaryState.release();
    }

    public void setButtonEnabled(boolean buttonEnabled) {
        this.buttonEnabled = buttonEnabled;
        String string = buttonEnabled ? "Button enabled" : "Negative YTW not accepted by user";
        this.setOkEnabled(buttonEnabled, string);
    }

    @Override
    public void setButtonEnabled(boolean buttonEnabled, String reason) {
        this.buttonEnabled = buttonEnabled;
        this.setOkEnabled(buttonEnabled, reason);
    }

    @Override
    public void removePanel(JPanel panel) {
        java.awt.Container parent = panel.getParent();
        if (parent != null) {
            parent.remove(panel);
            parent.revalidate();
            parent.repaint();
        }
    }

    protected ConfirmPanelBase createButtonRow() {
        return new ScaledConfirmPanel(this.getFontType());
    }

    protected void buildLayoutInternal() {
        int n = ComponentUtils.GAP.height;
        int mode = ConfirmPanelBase.debugMode();
        this.quotePanel = new CurrencySelectionSorter(this, this, ORDER_CONFIRM_CONFIG, PortfolioDataModel.TABLE_DEFAULTS, this.createHotkey());
        this.quotePanel.setOrderRow(this.primaryState.getQuoteRow());
        if (mode == 0 && StringUtils.isNotBlank(this.primaryOrder.getContract().getDetails().getName())) {
            this.quotePanel.setTitle(this.primaryOrder.getContract().getDetails().getName());
        }
        AccountSummary accountSummary = AccountSummary.forOrder(this.primaryOrder);
        if (mode == 0) {
            if (accountSummary != null) {
                this.quotePanel.getInnerTable().setAccountSummary(accountSummary);
            }
            this.primaryPricePanel = this.createDescriptionPanel(this.primaryOrder, Tags.FIRST_ORDER, false);
            this.primaryAdvisor = new OrderConfirmPanel(new PrimaryAdvisorListener(this));
            this.primaryButtonRow = this.createButtonRow();
        }
        boolean bl2 = ShowImpactDashboardAction.isAvailable();
        if (mode == 0) {
            if (bl2) {
                this.primaryFinLens = new ImpactPanel();
            }
            bl2 = ShowFinLensDashboardAction.isAvailable();
        }
        if (bl2) {
            this.primaryImpact = new TickDataPanel();
        }
        this.primaryDetail = new CrossCurrencyDisclosurePanel();
        if (mode == 0) {
            if (this.primaryOrder.getChildOrders() != null && this.primaryOrder.getChildOrders().size() > 0) {
                this.primaryExtra = new OrderBridge();
            }
            this.primaryPricePanel.bind(this.primaryState);
            if (this.primaryExtra != null) {
                this.primaryExtra.bind(this.primaryState);
            }
            this.primaryAdvisor.bind(this.primaryState);
            this.primaryButtonRow.bind(this.primaryState);
        } else {
            this.primaryExtra.bind(this.primaryState);
        }
        this.secondaryPricePanel = this.createDescriptionPanel(this.secondaryOrder, Tags.SECOND_ORDER, false);
        this.secondaryAdvisor = new OrderConfirmPanel(new SecondaryAdvisorListener(this));
        this.secondaryButtonRow = this.createButtonRow();
        boolean bl3 = ShowImpactDashboardAction.isAvailable();
        if (mode == 0) {
            if (bl3) {
                this.secondaryFinLens = new ImpactPanel();
            }
            bl3 = ShowFinLensDashboardAction.isAvailable();
        }
        if (bl3) {
            this.secondaryImpact = new TickDataPanel();
        }
        this.secondaryDetail = new CrossCurrencyDisclosurePanel();
        JPanel jPanel;
        if (mode == 0) {
            if (this.secondaryOrder.getChildOrders() != null && this.secondaryOrder.getChildOrders().size() > 0) {
                this.secondaryExtra = new OrderBridge();
            }
            this.secondaryPricePanel.bind(this.secondaryState);
            if (this.secondaryExtra != null) {
                this.secondaryExtra.bind(this.secondaryState);
            }
            this.secondaryAdvisor.bind(this.secondaryState);
            this.secondaryButtonRow.bind(this.secondaryState);
            jPanel = new JPanel();
        } else {
            jPanel = this.secondaryExtra;
        }
        jPanel.setLayout(new BoxLayout(jPanel, 1));
        jPanel.setBorder(BorderFactory.createEmptyBorder(n, 0, 0, 0));
        jPanel.add(Box.createVerticalStrut(ROW_GAP));
        jPanel.add(this.primaryPricePanel);
        jPanel.add(ComponentUtils.createGap());
        if (mode == 0) {
            if (this.primaryExtra != null) {
                jPanel.add(this.primaryExtra);
                jPanel.add(ComponentUtils.createGap());
            }
            jPanel.add(this.primaryAdvisor);
            jPanel.add(this.primarySpacer);
        }
        this.primaryRow = new ConfirmFeePanel(false, true, false, this);
        this.primaryFooter = new ConfirmPanel(this.primaryOrder.getContract(), false);
        this.primaryRow.bind(this.primaryState);
        this.primaryFooter.bind(this.primaryState);
        if (mode == 0) {
            if (this.primaryFinLens != null) {
                this.primaryFinLens.bind(this.primaryState);
            }
            this.primaryDetail.bind(this.primaryState);
            if (this.primaryImpact != null) {
                this.primaryImpact.bind(this.primaryState);
            }
        }
        boolean missingModel;
        if (mode == 0) {
            if (this.primaryOrder.getAllocationProfile() != null || this.primaryOrder.getAccountId() != null) {
                missingModel = this.primaryOrder.getAccountSpec().getModelName() == null;
            } else {
                missingModel = false;
            }
        } else {
            missingModel = this.primaryOrder.getAllocationProfile() == null;
        }
        if (mode == 0) {
            if (missingModel && this.hasEligibleSetup()) {
                this.addOrderRow(jPanel, false, true);
            } else {
                this.addActionRow(jPanel, true);
            }
        } else if (missingModel) {
            this.addOrderRow(jPanel, false, true);
            StringUtils.showMessage(StringUtils.pendingMessage());
            this.addActionRow(jPanel, true);
        } else {
            this.addActionRow(jPanel, true);
        }
        jPanel.add(Box.createVerticalStrut(ROW_GAP));
        jPanel.add(this.secondaryPricePanel);
        jPanel.add(ComponentUtils.createGap());
        if (mode == 0) {
            if (this.secondaryExtra != null) {
                jPanel.add(this.secondaryExtra);
                jPanel.add(ComponentUtils.createGap());
            }
            jPanel.add(this.secondaryAdvisor);
            jPanel.add(this.secondarySpacer);
        }
        this.secondaryRow = new ConfirmFeePanel(false, true, false, this);
        this.secondaryFooter = new ConfirmPanel(this.secondaryOrder.getContract(), false);
        this.secondaryRow.bind(this.secondaryState);
        this.secondaryFooter.bind(this.secondaryState);
        if (mode == 0) {
            if (this.secondaryFinLens != null) {
                this.secondaryFinLens.bind(this.secondaryState);
            }
            this.secondaryDetail.bind(this.secondaryState);
            if (this.secondaryImpact != null) {
                this.secondaryImpact.bind(this.secondaryState);
            }
        }
        boolean secondaryMissingModel;
        if (mode == 0) {
            if (this.primaryOrder.getAllocationProfile() != null || this.primaryOrder.getAccountId() != null) {
                secondaryMissingModel = this.primaryOrder.getAccountSpec().getModelName() == null;
            } else {
                secondaryMissingModel = false;
            }
        } else {
            secondaryMissingModel = this.primaryOrder.getAllocationProfile() == null;
        }
        if (mode == 0) {
            if (secondaryMissingModel && this.hasEligibleSetup()) {
                this.addOrderRow(jPanel, false, false);
            } else {
                this.addActionRow(jPanel, false);
            }
        } else if (secondaryMissingModel) {
            this.addOrderRow(jPanel, false, false);
            this.addActionRow(jPanel, false);
        } else {
            this.addActionRow(jPanel, false);
        }
        jPanel.add(Box.createVerticalStrut(ROW_GAP));
        this.buttonPanel = this.buildContent();
        this.contentPanel.removeAll();
        this.contentPanel.add(this.buttonPanel);
        JPanel jPanel2 = new JPanel(new BorderLayout());
        jPanel2.add(new GfisIndicator(), "East");
        jPanel2.setBackground(new Color(UIManager.getColor("RootPane.bladeBackground").getRGB()));
        jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 0, ROW_GAP, 0));
        if (ModernLookAndFeel.isActive()) {
            JPanel jPanel3;
            if (mode == 0 && !this.noConfirm && this.canSubmitNow()) {
                jPanel3 = this.createContentPanel(new Component[]{this.quotePanel, jPanel, ComponentUtils.createBox(0, new Component[]{this.getDoNotShowCheckBox(), Box.createHorizontalGlue()})});
                this.applyModernStyle(this.getDoNotShowCheckBox());
            } else {
                jPanel3 = this.createContentPanel(new Component[]{this.quotePanel, jPanel});
            }
            this.layoutModern(jPanel3, this.contentPanel, jPanel2, true, ModernSpacingSystem.InsetSize.M);
            if (mode != 0) {
                this.layoutPanels(n, jPanel, jPanel2);
            }
        } else {
            this.layoutPanels(n, jPanel, jPanel2);
        }
        this.updateButtonVisibility();
        this.quotePanel.start();
        boolean hasPresets = this.primaryAdvisor.hasPresets();
        if (mode == 0) {
            if (hasPresets) {
                this.primaryAdvisor.getPresetSelector().getModel().addChangeListener(new AdvisorChangeListener(this));
            }
            hasPresets = this.secondaryAdvisor.hasPresets();
        }
        if (hasPresets) {
            this.secondaryAdvisor.getPresetSelector().getModel().addChangeListener(new AdvisorChangeListener(this));
        }
        // The "do not show again" box is hidden once either order came back rejected
        if (mode == 0) {
            if (this.primaryState != null && this.primaryState.getReply() != null && this.primaryState.getReply().isRejected()) {
                this.getDoNotShowCheckBox().setVisible(false);
                return;
            }
            if (this.secondaryState == null || this.secondaryState.getReply() == null) {
                return;
            }
            if (this.secondaryState.getReply().isRejected()) {
                this.getDoNotShowCheckBox().setVisible(false);
            }
        } else if (this.primaryState.getReply().isRejected()) {
            this.getDoNotShowCheckBox().setVisible(false);
        }
    }

    private boolean hasRejectionType(AdvancedOrderRejectMgr$RejectionType rejectionType) {
        int mode = ConfirmPanelBase.debugMode();
        if (mode != 0) {
            return this.primaryState.getReply().getRejectDetails().getType() == rejectionType;
        }
        if (this.primaryState != null && this.primaryState.getReply() != null && this.primaryState.getReply().isRejected()
                && this.primaryState.getReply().getRejectDetails().getType() == rejectionType) {
            return true;
        }
        if (this.secondaryState == null || this.secondaryState.getReply() == null || !this.secondaryState.getReply().isRejected()) {
            return false;
        }
        return this.secondaryState.getReply().getRejectDetails().getType() == rejectionType;
    }

    private boolean hasLgszRejection() {
        return this.hasRejectionType(AdvancedOrderRejectMgr$RejectionType.LGSZ_REJECTION);
    }

    @Override
    protected OrderListener buildContent() {
        int mode = ConfirmPanelBase.debugMode();
        this.prepareButtons();
        if (mode == 0 && this.overrideButton == null) {
            this.initDefaultButton();
        }
        OrderListener bar = this.buildButtonBar(this.dismissButton, this.okButton);
        this.arrangeButtons();
        this.finishButtons();
        boolean rejected = this.hasLgszRejection();
        if (mode == 0) {
            if (rejected) {
                bar.add(RejectDialogs.createRejectionNotice(bar.getFont(), AdvancedOrderRejectMgr$RejectionType.LGSZ_REJECTION));
                return bar;
            }
            rejected = this.hasRejectionType(AdvancedOrderRejectMgr$RejectionType.PRICECAP_REJECTION);
        }
        if (rejected) {
            bar.add(RejectDialogs.createRejectionNotice(bar.getFont(), AdvancedOrderRejectMgr$RejectionType.PRICECAP_REJECTION));
        }
        return bar;
    }

    @Override
    protected void arrangeButtons() {
        int mode = ConfirmPanelBase.displayMode();
        boolean rejected = this.hasLgszRejection();
        if (mode != 0) {
            if (rejected) {
                this.registerButton(this.okButton);
                this.focusButton(this.dismissButton);
                return;
            }
            rejected = this.hasRejectionType(AdvancedOrderRejectMgr$RejectionType.PRICECAP_REJECTION);
        }
        if (rejected) {
            this.registerButton(this.okButton);
            this.registerButton(this.overrideButton);
            this.focusButton(this.dismissButton);
            if (mode != 0) {
                return;
            }
        }
        super.arrangeButtons();
    }

    @Override
    protected OrderListener buildButtonBar(JButton dismissBtn, JButton okBtn) {
        int mode = ConfirmPanelBase.displayMode();
        Font font = this.getFont();
        int spacing = ModernIconSupport.scale(font, ModernSpacingSystem.InsetSize.M.size());
        OrderListener bar = new OrderListener(new FlowLayout(1, spacing, 0));
        boolean rejected = this.hasLgszRejection();
        if (mode != 0) {
            if (rejected) {
                okBtn.setText(Tags.LGSZ_CONFIRM.text());
                dismissBtn.setFont(font);
                okBtn.setFont(font);
                bar.add(okBtn);
                bar.add(dismissBtn);
                return bar;
            }
            rejected = this.hasRejectionType(AdvancedOrderRejectMgr$RejectionType.PRICECAP_REJECTION);
        }
        if (rejected) {
            okBtn.setText(Tags.PRICE_CAP_CONFIRM.text());
            this.overrideButton = new JButton(Tags.PRICE_CAP_OVERRIDE.text());
            this.overrideButton.addActionListener(this::onOverrideAction);
            bar.add(okBtn);
            bar.add(this.overrideButton);
            bar.add(dismissBtn);
            if (mode != 0) {
                return bar;
            }
        }
        return super.buildButtonBar(dismissBtn, okBtn);
    }

    @Override
    public void handleAction(ActionEvent actionEvent) {
        int mode = ConfirmPanelBase.debugMode();
        super.handleAction(actionEvent);
        Window owner = this;
        if (mode == 0) {
            if (!this.hasRejectionType(AdvancedOrderRejectMgr$RejectionType.PRICECAP_REJECTION)) {
                return;
            }
            owner = ClientContext.getActiveWindow();
        }
        StringUtils.showMessage(owner, Tags.PRICE_CAP_NOTICE.text() + "\n" + Notices.PRICE_CAP_INFO.text());
    }

    private void registerListeners() {
        ColumnFilter columnFilter = this.primaryOrder.getColumnFilter();
        String string = this.primaryOrder.getFilterKey();
        int mode = ConfirmPanelBase.debugMode();
        Map map = getClientContext().getRestrictions().getBlockedFilters();
        if (mode == 0) {
            if (map.get(string) != null && ((List) map.get(string)).contains(columnFilter.toString())) {
                return;
            }
            this.primaryState.addFilterCheck(new PrimaryFilterCheck(this, columnFilter));
            this.secondaryState.addFilterCheck(new SecondaryFilterCheck(this, columnFilter));
        }
    }

    private void layoutPanels(int n, JPanel jPanel, JPanel jPanel2) {
        JPanel jPanel3 = new JPanel();
        int mode = ConfirmPanelBase.displayMode();
        jPanel3.setLayout(new BoxLayout(jPanel3, 0));
        jPanel3.setBorder(BorderFactory.createEmptyBorder(n, 0, n, 0));
        if (mode != 0) {
            if (this.canSubmitNow()) {
                jPanel3.add(ComponentUtils.createGap());
                JPanel jPanel4 = new JPanel();
                jPanel4.setLayout(new BoxLayout(jPanel4, 1));
                jPanel4.add(this.getDoNotShowCheckBox());
                jPanel3.add(jPanel4);
                jPanel3.add(Box.createHorizontalGlue());
                jPanel3.add(ComponentUtils.createHorizontalGap());
            }
            jPanel3.add(this.contentPanel);
            jPanel3.add(ComponentUtils.createGap());
            this.setLayout(new BorderLayout());
            this.add(this.quotePanel, "North");
            this.add(jPanel, "Center");
            if (jPanel2 == null) {
                this.add(jPanel3, "South");
                return;
            }
            this.add(ComponentUtils.createBox(3, new Component[]{jPanel3, jPanel2}), "South");
            return;
        }
        this.add(jPanel, "Center");
    }

    private void addActionRow(JPanel jPanel, boolean primary) {
        int mode = ConfirmPanelBase.debugMode();
        JPanel rowPanel = new ConfirmRowPanel(this);
        rowPanel.setLayout(new BoxLayout(rowPanel, 0));
        JPanel columnPanel;
        if (mode == 0) {
            if (primary) {
                if (this.primaryButtonRow != null && !(this.primaryButtonRow instanceof ScaledConfirmPanel) && !this.primaryState.isPreview()) {
                    rowPanel.add(this.primaryButtonRow);
                    rowPanel.add(ComponentUtils.wrapAt(this.primaryRow, "North", true));
                    jPanel.add(rowPanel);
                    return;
                }
            } else if (this.secondaryButtonRow != null && !(this.secondaryButtonRow instanceof ScaledConfirmPanel) && !this.secondaryState.isPreview()) {
                rowPanel.add(this.secondaryButtonRow);
                rowPanel.add(ComponentUtils.wrapAt(this.secondaryRow, "North", true));
                jPanel.add(rowPanel);
                return;
            }
            columnPanel = new JPanel();
        } else {
            columnPanel = primary ? new JPanel() : this.secondaryButtonRow;
        }
        columnPanel.setLayout(new BoxLayout(columnPanel, 1));
        columnPanel.add(primary ? this.primaryRow : this.secondaryRow);
        JPanel detailTarget = columnPanel;
        if (mode == 0) {
            if (primary && this.primaryFinLens != null) {
                columnPanel.add(this.primaryFinLens);
            }
            if (!primary && this.secondaryFinLens != null) {
                columnPanel.add(this.secondaryFinLens);
            }
            if (primary && this.primaryImpact != null) {
                columnPanel.add(this.primaryImpact);
            }
            if (!primary && this.secondaryImpact != null) {
                columnPanel.add(this.secondaryImpact);
            }
        } else if (!primary) {
            detailTarget = this.secondaryImpact;
        }
        detailTarget.add(primary ? this.primaryDetail : this.secondaryDetail);
        columnPanel.add(Box.createVerticalGlue());
        rowPanel.add(columnPanel);
        if (mode == 0) {
            if (primary) {
                if (this.primaryState.isPreview()) {
                    rowPanel.add(Box.createHorizontalStrut(10));
                    rowPanel.add(ComponentUtils.stackVertically(this.primaryFooter, Box.createVerticalGlue()));
                }
                jPanel.add(rowPanel);
                jPanel.add(primary ? this.primaryButtonRow : this.secondaryButtonRow);
                return;
            }
            if (this.secondaryState.isPreview()) {
                rowPanel.add(Box.createHorizontalStrut(10));
                rowPanel.add(ComponentUtils.stackVertically(this.secondaryFooter, Box.createVerticalGlue()));
            }
        } else if (primary) {
            rowPanel.add(Box.createHorizontalStrut(10));
            rowPanel.add(ComponentUtils.stackVertically(this.secondaryFooter, Box.createVerticalGlue()));
        }
        jPanel.add(rowPanel);
        jPanel.add(primary ? this.primaryButtonRow : this.secondaryButtonRow);
    }

    private void addOrderRow(JPanel jPanel, boolean showTipLink, boolean primary) {
        int mode = ConfirmPanelBase.displayMode();
        createTips:
        {
            if (primary) {
                this.primaryTip = new ExposureFeePanel(false, !showTipLink);
                this.primaryTip.bind(this.primaryState);
                if (mode != 0) {
                    break createTips;
                }
            }
            this.secondaryTip = new ExposureFeePanel(false, !showTipLink);
            this.secondaryTip.bind(this.secondaryState);
        }
        JPanel feeColumn = new JPanel();
        feeColumn.setLayout(new BoxLayout(feeColumn, 1));
        feeColumn.add(primary ? this.primaryRow : this.secondaryRow);
        feeColumn.add(primary ? this.primaryTip : this.secondaryTip);
        if (showTipLink) {
            this.addTipPanel(feeColumn, primary ? this.primaryTip : this.secondaryTip);
        }
        JPanel footerColumn = new JPanel();
        footerColumn.setLayout(new BoxLayout(footerColumn, 1));
        footerColumn.add(primary ? this.primaryFooter : this.secondaryFooter);
        footerColumn.add(Box.createVerticalGlue());
        JPanel rowPanel = new CappedHeightPanel(this);
        rowPanel.setLayout(new BoxLayout(rowPanel, 0));
        if (mode != 0) {
            if (primary) {
                if (this.primaryButtonRow != null && !(this.primaryButtonRow instanceof ScaledConfirmPanel) && !this.primaryState.isPreview()) {
                    rowPanel.add(this.primaryButtonRow);
                    rowPanel.add(ComponentUtils.wrapAt(feeColumn, "North", true));
                    jPanel.add(rowPanel);
                    return;
                }
                rowPanel.add(feeColumn);
                if (this.primaryState.isPreview()) {
                    rowPanel.add(Box.createHorizontalStrut(10));
                    rowPanel.add(footerColumn);
                }
            } else {
                if (this.secondaryButtonRow != null && !(this.secondaryButtonRow instanceof ScaledConfirmPanel) && !this.secondaryState.isPreview()) {
                    rowPanel.add(this.secondaryButtonRow);
                    rowPanel.add(ComponentUtils.wrapAt(feeColumn, "North", true));
                    jPanel.add(rowPanel);
                    return;
                }
                rowPanel.add(feeColumn);
                if (this.secondaryState.isPreview()) {
                    rowPanel.add(Box.createHorizontalStrut(10));
                    rowPanel.add(footerColumn);
                }
            }
        } else if (primary) {
            rowPanel.add(Box.createHorizontalStrut(10));
            rowPanel.add(footerColumn);
        }
        jPanel.add(rowPanel);
        jPanel.add(primary ? this.primaryButtonRow : this.secondaryButtonRow);
    }

    private void addTipPanel(JPanel jPanel, ExposureFeePanel exposureFeePanel) {
        exposureFeePanel.setVisible(false);
        JPanel jPanel2 = ComponentUtils.createBoxPanel(1);
        jPanel2.add(ComponentUtils.createSeparator());
        JTextPane pane = HtmlPaneFactory.getInstance().createLinkPane(Tags.TIP_LINK.html(), new TipLinkListener(this, jPanel2, exposureFeePanel));
        JPanel jPanel3 = new JPanel(new FlowLayout(0, 15, 15));
        jPanel3.add(pane);
        pane.setToolTipText(TooltipFormatter.format(Tags.TIP_LINK.text()));
        jPanel2.add(jPanel3);
        jPanel.add(jPanel2);
    }

    private boolean hasEligibleSetup() {
        int mode = ConfirmPanelBase.debugMode();
        ClientContext clientContext = getClientContext();
        boolean enabled = clientContext.getFeatures().isTipEnabled();
        if (mode != 0 || !enabled) {
            return enabled;
        }
        ContractInfo2 contractInfo2 = null;
        AccountAdditionInfo accountAdditionInfo = clientContext.getAccountAdditionInfo();
        if (accountAdditionInfo != null) {
            if (this.primaryOrder.getAllocationProfile() == null && this.secondaryOrder.getAllocationProfile() == null) {
                contractInfo2 = accountAdditionInfo.getContractInfo(this.primaryOrder.getAccountId());
            } else {
                Iterator iterator = accountAdditionInfo.getContracts().entrySet().iterator();
                while (iterator.hasNext()) {
                    contractInfo2 = (ContractInfo2) ((Map.Entry) iterator.next()).getValue();
                    if (contractInfo2 != null && contractInfo2.isEligible()) {
                        break;
                    }
                }
            }
        } else {
            contractInfo2 = clientContext.getAccountInfo().getDefaultContract();
        }
        if (contractInfo2 == null) {
            return false;
        }
        return contractInfo2.isEligible();
    }

    private HotkeyProvider createHotkey() {
        return new HotkeyHandler(this);
    }

    @Override
    protected void submitOrder() {
        int mode = ConfirmPanelBase.debugMode();
        ClientContext clientContext = getClientContext();
        if (mode == 0 && clientContext.getSid() != this.sessionId) {
            this.scheduleCancel();
            return;
        }
        this.primaryState.fetchRejectInfo(rejectInfo -> this.processRejectInfo(clientContext, rejectInfo));
    }

    private void showBlockedMessage() {
        String string;
        int mode = ConfirmPanelBase.displayMode();
        boolean acknowledged = this.primaryState.isAcknowledged();
        if (mode != 0) {
            if (!acknowledged) {
                string = Tags.REJECT_NOTICE.text();
                StringUtils.showMessage(this, StringUtils.wrapLines(string, "\n"));
                return;
            }
            acknowledged = this.secondaryState.isAcknowledged();
        }
        if (acknowledged) {
            string = Tags.REJECT_NOTICE_ALL.text();
            if (mode == 0) {
                string = Tags.REJECT_NOTICE.text();
            }
        } else {
            string = Tags.REJECT_NOTICE.text();
        }
        StringUtils.showMessage(this, StringUtils.wrapLines(string, "\n"));
    }

    public static void prepareOrder(Order order) {
        OrderTransmitter.prepare(order);
        OrderTransmitter.stamp(order);
    }

    @Override
    protected void refreshButtons(JPanel panel) {
        this.refreshPanel(panel, false);
    }

    @Override
    protected void refreshPanel(JPanel jPanel, boolean bl) {
        this.primaryAdvisor.refresh(jPanel, bl);
        this.secondaryAdvisor.refresh(jPanel, bl);
        this.updateButtonVisibility();
    }

    @Override
    protected boolean canSubmitNow() {
        int mode = ConfirmPanelBase.displayMode();
        boolean blocked = this.isSubmitting();
        if (mode != 0) {
            if (blocked) {
                return false;
            }
            blocked = this.getOrderWarnings().isBlocking();
        }
        if (mode == 0) {
            return blocked;
        }
        return !blocked;
    }

    @Override
    public void updatePanels(JPanel jPanel) {
        this.primaryAdvisor.update(jPanel);
        this.secondaryAdvisor.update(jPanel);
        this.updateButtonVisibility();
    }

    void updateButtonVisibility() {
        String string = Tags.CONFIRM_PROMPT.text();
        int mode = ConfirmPanelBase.debugMode();
        boolean primaryVisible = this.primaryAdvisor.anyPanelMatches(false);
        if (mode == 0 && !primaryVisible) {
            primaryVisible = this.primaryAdvisor.hasConflicts(IPresetsConflictAwareAttribute.ConflictSeverity.ANY);
        }
        boolean secondaryVisible = this.secondaryAdvisor.anyPanelMatches(false);
        if (mode == 0 && !secondaryVisible) {
            secondaryVisible = this.secondaryAdvisor.hasConflicts(IPresetsConflictAwareAttribute.ConflictSeverity.ANY);
        }
        if (mode == 0) {
            if (primaryVisible) {
                this.primaryAdvisor.setVisible(true);
                this.primarySpacer.setVisible(true);
                if (this.primaryAdvisor.anyPanelMatches(true) && this.isUserAccepted() && this.primaryAdvisor.requiresConfirmation()) {
                    string = Tags.PRESETS_PROMPT.text();
                } else {
                    string = Tags.CONFIRM_PROMPT.text();
                }
                boolean conflict = this.primaryAdvisor.hasConflicts(IPresetsConflictAwareAttribute.ConflictSeverity.ANY_BLOCKING);
                boolean enabled = !conflict && this.isUserAccepted();
                StringBuilder stringBuilder = new StringBuilder();
                if (enabled) {
                    stringBuilder.append("Button enabled");
                } else if (conflict) {
                    stringBuilder.append("Conflict in Presets");
                }
                this.setOkEnabled(enabled, stringBuilder.toString());
                if (this.overrideButton == null) {
                    this.getRootPane().setDefaultButton(this.getSubmitButton());
                }
            }
            if (secondaryVisible) {
                this.secondaryAdvisor.setVisible(true);
                this.secondarySpacer.setVisible(true);
                if (this.secondaryAdvisor.anyPanelMatches(true) && this.isUserAccepted() && this.secondaryAdvisor.requiresConfirmation()) {
                    string = Tags.PRESETS_PROMPT.text();
                } else {
                    string = Tags.CONFIRM_PROMPT.text();
                }
                boolean conflict = this.secondaryAdvisor.hasConflicts(IPresetsConflictAwareAttribute.ConflictSeverity.ANY_BLOCKING)
                        || this.primaryAdvisor.hasConflicts(IPresetsConflictAwareAttribute.ConflictSeverity.ANY_BLOCKING);
                boolean enabled = !conflict && this.isUserAccepted();
                StringBuilder stringBuilder = new StringBuilder();
                if (enabled) {
                    stringBuilder.append("Button enabled");
                } else if (conflict) {
                    stringBuilder.append("Conflict in Presets");
                }
                this.setOkEnabled(enabled, stringBuilder.toString());
                if (this.overrideButton == null) {
                    this.getRootPane().setDefaultButton(this.getSubmitButton());
                }
            }
            if (!primaryVisible && !secondaryVisible) {
                this.primaryAdvisor.setVisible(false);
                this.primarySpacer.setVisible(false);
                this.secondaryAdvisor.setVisible(false);
                this.secondarySpacer.setVisible(false);
            }
            if (this.hasLgszRejection()) {
                string = Tags.LGSZ_PROMPT.text();
            } else if (this.hasRejectionType(AdvancedOrderRejectMgr$RejectionType.PRICECAP_REJECTION)) {
                string = Tags.PRICE_CAP_PROMPT.text();
            }
        } else if (primaryVisible) {
            string = Tags.PRICE_CAP_PROMPT.text();
        }
        this.setMessage(string);
        SwingSupport.updateLayout(this.getMessageLabel(), true);
        this.pack();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        int mode = ConfirmPanelBase.displayMode();
        FontType fontType = this.getFontType();
        if (mode != 0) {
            if (fontType == null) {
                return dimension;
            }
            dimension.width = Math.max(dimension.width, fontType.getScaledWidth(525));
        }
        dimension.width += fontType.getScaledWidth(120);
        return dimension;
    }

    @Override
    public void dispose() {
        int mode = ConfirmPanelBase.debugMode();
        if (mode == 0 && this.quotePanel != null && this.quotePanel.getRowListener() != null && this.quotePanel.getInnerTable() != null) {
            ChildOrder childOrder = (ChildOrder) this.quotePanel.getInnerTable().getRow(0);
            this.quotePanel.getRowListener().onRowRemoved(childOrder);
            this.quotePanel.refresh();
        }
        ConfirmState state = this.primaryState;
        if (mode == 0) {
            if (this.primaryState != null) {
                this.primaryState.clear();
            }
            state = this.secondaryState;
        }
        if (state != null) {
            this.secondaryState.clear();
        }
        super.dispose();
    }

    private DescriptionPanelBase createDescriptionPanel(Order order, Tag tag, boolean bl) {
        DescriptionPanelBase descriptionPanelBase = new DescriptionPanelBase(true, null, tag.text(), bl, false, DescriptionPanel.Mode.DEFAULT);
        int mode = ConfirmPanelBase.debugMode();
        if (mode == 0) {
            descriptionPanelBase.setCollapsible(false);
            if (StringUtils.hasText(order.getContract().getDetails().getDescriptionKey())) {
                DescriptionLoadCallback loadCallback = new DescriptionLoadCallback(this, descriptionPanelBase);
                getClientContext().getDescriptionService().getLoader().load(order.getContract(), loadCallback);
            }
        }
        return descriptionPanelBase;
    }

    private void scheduleCancel() {
        StringUtils.runOnEdt((Runnable) this::cancelAndClose);
    }

    private void cancelAndClose() {
        this.setResult(1);
        this.dispose();
        StringUtils.showMessage(getClientContext().getMainWindow(), Tags.SESSION_CHANGED.text());
    }

    private void processRejectInfo(ClientContext clientContext, RejectInfo rejectInfo) {
        int mode = ConfirmPanelBase.displayMode();
        Runnable transmit = this::transmitOrders;
        CalendarDate calendarDate;
        if (mode != 0 && this.primaryState.getReply() == null) {
            calendarDate = new CalendarDate();
        } else {
            calendarDate = this.primaryState.getReply().getTime();
        }
        boolean hasRejectInfo = this.primaryState.hasRejectInfo();
        if (mode != 0 && !hasRejectInfo) {
            hasRejectInfo = RejectChecks.hasRejection(this.primaryState.getRejectContext());
        }
        if (hasRejectInfo) {
            if (rejectInfo == null) {
                this.showBlockedMessage();
                if (mode != 0) {
                    return;
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            Map map = RejectTagParser.parse(rejectInfo);
            RejectGroup rejectGroup = this.primaryState.getRejectContext().getGroup();
            Iterator iterator = rejectGroup.getFields().iterator();
            if (mode != 0) {
                // Collect the FIX values of every required field; stop at the first one that is missing
                boolean missing = false;
                while (iterator.hasNext()) {
                    RejectField rejectField = (RejectField) iterator.next();
                    if (!map.containsKey(rejectField.getTag())) {
                        missing = true;
                        break;
                    }
                    stringBuilder.append((String) map.get(Integer.valueOf(rejectField.getTag())));
                    if (stringBuilder.charAt(stringBuilder.length() - 1) != '\u0001') {
                        stringBuilder.append(FixMessageBase.FIELD_SEPARATOR);
                    }
                }
                if (missing && !rejectGroup.getType().lgszOrPriceCapRejection()) {
                    this.showBlockedMessage();
                    return;
                }
                this.getOrderEntry().setRejectTags(stringBuilder.toString());
                AdvancedOrderRejectMgr$RejectionType rejectionType = rejectGroup.getType();
                if (rejectionType == AdvancedOrderRejectMgr$RejectionType.LGSZ_REJECTION) {
                    RejectDialogs.showLgszDialog(this.getOrderEntry(), clientContext, transmit);
                } else if (rejectionType == AdvancedOrderRejectMgr$RejectionType.PRICECAP_REJECTION) {
                    RejectDialogs.showPriceCapDialog(this.getOrderEntry(), transmit, calendarDate);
                } else {
                    transmit.run();
                }
                return;
            }
            boolean present = iterator.hasNext() && map.containsKey(((RejectField) iterator.next()).getTag());
            if (!present) {
                this.showBlockedMessage();
            }
            this.getOrderEntry().setRejectTags(stringBuilder.toString());
            if (rejectGroup.getType() == AdvancedOrderRejectMgr$RejectionType.LGSZ_REJECTION) {
                RejectDialogs.showPriceCapDialog(this.getOrderEntry(), transmit, calendarDate);
            }
            transmit.run();
        }
        FixMessage fixMessage = this.primaryState.getReply();
        if (mode != 0) {
            if (fixMessage == null || !this.primaryState.getReply().isRejected()) {
                transmit.run();
                return;
            }
            if (!this.primaryState.getReply().getRejectDetails().getType().lgszOrPriceCapRejection()) {
                transmit.run();
                return;
            }
            AdvancedOrderRejectMgr$RejectionType rejectionType = this.primaryState.getReply().getRejectDetails().getType();
            if (rejectionType == AdvancedOrderRejectMgr$RejectionType.LGSZ_REJECTION) {
                RejectDialogs.showLgszDialog(this.getOrderEntry(), clientContext, transmit);
            } else if (rejectionType == AdvancedOrderRejectMgr$RejectionType.PRICECAP_REJECTION) {
                RejectDialogs.showPriceCapDialog(this.getOrderEntry(), transmit, calendarDate);
            }
            return;
        }
        if (!fixMessage.isRejected()) {
            transmit.run();
            return;
        }
        if (this.primaryState.getReply().getRejectDetails().getType() == AdvancedOrderRejectMgr$RejectionType.LGSZ_REJECTION) {
            RejectDialogs.showPriceCapDialog(this.getOrderEntry(), transmit, calendarDate);
        }
        transmit.run();
    }

    private void transmitOrders() {
        try {
            this.primaryState.onPreTransmit();
            prepareOrder(this.primaryOrder);
            this.secondaryState.onPreTransmit();
            prepareOrder(this.secondaryOrder);
            submitOf(this);
        } catch (ValidationException validationException) {
            validationException.show(this);
        }
    }

    private void onOverrideAction(ActionEvent actionEvent) {
        this.registerListeners();
        this.submitOrder();
        StringUtils.runLater(ExitStrategyConfirmDialog::showRejectMessage);
    }

    private static void showRejectMessage() {
        StringUtils.showMessage(ClientContext.getActiveWindow(), Notices.OVERRIDE_SENT.text());
    }

    private void rebuildLayout() {
        this.setFocusTraversalPolicy(null);
        this.buttonPanel = this.buildContent();
        this.contentPanel.removeAll();
        this.contentPanel.invalidate();
        this.contentPanel.add(this.buttonPanel);
        this.contentPanel.revalidate();
        this.setFocusTraversalPolicy(new ConfirmFocusTraversalPolicy(this));
    }

    static void triggerCancel(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        exitStrategyConfirmDialog.scheduleCancel();
    }

    static Order primaryOrderOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryOrder;
    }

    static ConfirmState primaryStateOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryState;
    }

    static Order secondaryOrderOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryOrder;
    }

    static ConfirmState secondaryStateOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryState;
    }

    static ConfirmFeePanel primaryRowOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryRow;
    }

    static ExposureFeePanel primaryTipOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryTip;
    }

    static ConfirmPanelBase primaryButtonRowOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryButtonRow;
    }

    static DescriptionPanelBase primaryPricePanelOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryPricePanel;
    }

    static ConfirmPanel primaryFooterOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryFooter;
    }

    static ImpactPanel primaryFinLensOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryFinLens;
    }

    static TickDataPanel primaryImpactOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryImpact;
    }

    static CrossCurrencyDisclosurePanel primaryDetailOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryDetail;
    }

    static OrderConfirmPanel primaryAdvisorOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.primaryAdvisor;
    }

    static ConfirmFeePanel secondaryRowOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryRow;
    }

    static ExposureFeePanel secondaryTipOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryTip;
    }

    static ConfirmPanelBase secondaryButtonRowOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryButtonRow;
    }

    static DescriptionPanelBase secondaryPricePanelOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryPricePanel;
    }

    static ConfirmPanel secondaryFooterOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryFooter;
    }

    static ImpactPanel secondaryFinLensOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryFinLens;
    }

    static TickDataPanel secondaryImpactOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryImpact;
    }

    static CrossCurrencyDisclosurePanel secondaryDetailOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryDetail;
    }

    static OrderConfirmPanel secondaryAdvisorOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        return exitStrategyConfirmDialog.secondaryAdvisor;
    }

    static void refreshLayoutOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        exitStrategyConfirmDialog.scheduleRebuild();
    }

    static void submitOf(ExitStrategyConfirmDialog exitStrategyConfirmDialog) {
        exitStrategyConfirmDialog.submitDirect();
    }

    // Runs the base class submission, bypassing the reject checks of this dialog
    private void submitDirect() {
        super.submitOrder();
    }
}
