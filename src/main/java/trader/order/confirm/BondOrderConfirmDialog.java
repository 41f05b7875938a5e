/*
 * Confirms bond orders and adds a compliance step for municipal bonds unless compliance is
 * switched off in the settings. Dialogs are cached by parent window and order in a static map:
 * getInstance reuses or creates one, and dispose or window close removes it. initComponents builds
 * the legs panel, title and any consent or report notice once, and addContent places the
 * compliance detail table and, when compliance applies, the comparable-bonds step. Submit is
 * enabled only while the step allows a selection. submitRequest may ask one more yes/no question
 * and records a compliance code before handing off to the base class.
 */
package trader.order.confirm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

import jclient.Contract2;
import jclient.UserSettings;
import jclient.Order;

import jsecdef.SecDefPanel;

import veldaren.OrderListener;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.description.DescriptionSettings;
import feature.messages.Message2;
import trader.common.ComponentUtils;
import trader.common.Icons;
import trader.common.tag.Tags;
import trader.configuration.gui.NoticeBanner;
import trader.order.confirm.muni.BondComplianceUtilities;
import trader.order.confirm.muni.ComparableBondsPanel;
import trader.order.confirm.muni.ComparableBondsPanel2;
import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.thread.DelayedTask;

/**
 *  Order confirmation dialog for bond orders.
 */
@SuppressWarnings("serial")
public class BondOrderConfirmDialog extends ConfirmContainer {

    private static final Color orangeColor = new Color(255,127,39);
    private static final Color blueColor = new Color(39,127,255);
    /**
     * getConfirmTag passes one of these keys to the base constructor: the first for orders without
     * compliance, the second for orders with it.
     */
    private static final String nonMuniConfirmKey = "NON_MUNI_BOND_ORDER_CONFIRM";
    private static final String bondConfirmKey = "BOND_ORDER_CONFIRM";

    private static final Logger logger = LogManager.getLogger( BondOrderConfirmDialog.class );

    public static final String complianceMessage = "Bond compliance required";
    private static final String consentCheckKey = "cbConsent";
    private static final String showReportKey = "showBondReport";
    
    public UserSettings getSettings() { return app().getUserSettings(); }
    
    protected OrderConfirmPanel getBasePanel() {
        return super.getMainPanel();
    }
    
    // Municipal bonds use the instance state, all others the base state
    private ColumnSpec getState() {
        return session().isMuni() ? instanceState : baseState;
    }
    
    private boolean isReady() {
        return getState().isComplete();
    }

    @Override
    public boolean destroyed() { 
        return destroyed;
    }

    
    /**
     * Built read-only in initComponents before super.initComponents() runs; addContent hands it to
     * ComparableBondsPanel2, and getDetailPanels lists it for orders without compliance.
     */
    private OrderConfirmPanel cmLegsConfirmPanel;

    /**
     * Null when there is no compliance step; otherwise the step's summary, which needs the step to
     * be a ComparableBondsPanel2.
     */
    protected OrderConfirmPanel getPromptPanel() {
        return getMuniPanel() != null ? getMuniPanel().getSummary() : null;
    }

    @Override
    protected List<OrderConfirmPanel> getDetailPanels() {
        // With compliance the base class decides the list; without it only the base panel and the
        // legs panel are shown.
        return requiresCompliance()? super.getDetailPanels(): Arrays.asList(getBasePanel(), cmLegsConfirmPanel);
    }

    @Override
    protected void onDetailUpdated(OrderConfirmPanel panel, boolean valid) {
        panel.setVisible(valid);
    }

    /**
     * onRequestSent starts this timer with a delay of 5000, and onResponseReceived starts
     * responseTimer with 2000; applyVisibility stops both once submit can be enabled.
     */
    private final DelayedTask consentTimer = DelayedTask.create(5000, new RequestTimeoutTask(this));
    private final Runnable consentTask = new ConsentPromptTask(this);

    private final DelayedTask responseTimer = DelayedTask.create(2000, new ResponseTimeoutTask(this));
    private final Runnable responseTask = new SelectionConfirmTask(this);

    private final Runnable reportTask = new ReportWatchTask(this);

    /**
     * True for every order without compliance; with compliance, true only once the
     * comparable-bonds step allows a selection.
     */
    private boolean needsConfirm() { 
        return !requiresCompliance() || this.cmComplianceStep.isSelectionAllowed(); 
    }

    /**
     * Consent and report rules come from the contract's bond compliance rules and are read afresh
     * on each call.
     */
    private boolean hasConsentRule() {
        return getOrder().getContract().getBondInfo().getComplianceRules().requiresConsent();
    }

    private boolean hasReportRule() {
        return getOrder().getContract().getBondInfo().getComplianceRules().requiresReport();
    }

    private boolean requiresCompliance() {
        return isComplianceRequired(getOrder());
    }

    private Contract2 session() {
        return getOrder().getContract();
    }

    public void onRequestSent() {
        consentTimer.start();
    }

    public void runConsentTask() {
        StringUtils.runLater(consentTask);
    }

    public void onResponseReceived() {
        responseTimer.start();
    }

    /**
     * Submit is enabled only when visible and the step allows it; in that case both timers stop
     * and the selection task is queued, otherwise the consent prompt task is queued. For example,
     * visible=true on a muni order whose step does not yet allow a selection leaves submit
     * disabled and runs the consent task.
     */
    public void applyVisibility(boolean visible, String reason) {
        setSubmitEnabled(visible, reason);
        if (visible && needsConfirm()) {
            consentTimer.stop();
            responseTimer.stop();
            StringUtils.runLater(responseTask);
        }
        else {
            StringUtils.runLater(consentTask);
        }
    }

    @Override
    public void setSubmitEnabled(boolean visible, String reason) {
        // Gating here means no caller can enable submit while the compliance step still blocks the
        // selection.
        super.setSubmitEnabled(visible && needsConfirm(), reason);
    }

    private SecDefPanel cmDetailTable;
    private ComparableBondsPanel cmComplianceStep;
    
    @Override
    protected void addContent(JPanel contentPanel, OrderPanelModel webSentOrderModel) {
        // Orders with compliance get the interactive ComparableBondsPanel2, tied to the legs
        // panel. Others get a plain ComparableBondsPanel, which is never added to the layout but
        // still feeds the detail table, the confirmation prompt and the compliance code.
        cmComplianceStep = requiresCompliance() ? 
                new ComparableBondsPanel2(this, webSentOrderModel, cmLegsConfirmPanel) :
                new ComparableBondsPanel(this, webSentOrderModel, true );
        DescriptionSettings regulatoryDefinitions = DescriptionSettings.getInstance();
        
        cmDetailTable = new ComplianceDetailPanel(this, cmComplianceStep, false, regulatoryDefinitions);
        cmDetailTable.setBorder(ComponentUtils.createTitledBorder(Tags.COMPLIANCE_DETAILS.text()));
        contentPanel.add(cmDetailTable);
        contentPanel.add(ComponentUtils.createSeparator());
        if (requiresCompliance()) {
            contentPanel.add(cmComplianceStep);
            contentPanel.add(ComponentUtils.createSeparator());
        }
    }

    public void refreshDetail() {
      cmDetailTable.refresh();
    }
    
    @Override
    protected void showDialog() {
      pack();
      StringUtils.center(this);
      setVisible(true);
    }

    @Override
    protected void onClose() {
      closeWindow();
    }
    
    @Override
    protected boolean canAutoSubmit() {
        // Auto-submit is allowed only for an existing, unlocked order with no errors, no
        // compliance step and neither a consent nor a report rule.
        return !hasErrors() && getExistingOrder() != null && !getExistingOrder().isLocked() && !requiresCompliance() && !hasConsentRule() && !hasReportRule();
    }

    @Override
    protected DescriptionPanelBase createDescriptionPanel() {
        // The order transmits automatically when its attributes say so or when the order rules
        // list any precaution for it.
        boolean autoTransmit = getOrder().getAttributes().isAutoTransmit() || !CollectionUtils2.isEmpty((Collection<?>) app().getOrderRules().getPrecautions().forOrder(getOrder())); 
        return new DescriptionPanelBase(autoTransmit, DescriptionPanel.Mode.COMPACT);
    }
    
    @Override
    protected void initComponents() {
        // The guard limits the legs panel, title, notice and step load to the first call.
        if (!this.initialized) {
            cmLegsConfirmPanel = new OrderConfirmPanel(this).setAutoUpdate(false).setEnabledInput(false);
            cmLegsConfirmPanel.setBordered(hasBorder());
            super.initComponents();
            this.setTitle(getExistingOrder() != null ? requiresCompliance() ? Tags.MUNI_CONFIRM_TITLE.text() : Tags.BOND_CONFIRM_TITLE.text() : requiresCompliance() ? Tags.NEW_MUNI_CONFIRM_TITLE.text() : Tags.NEW_BOND_CONFIRM_TITLE.text());

            if (hasConsentRule() || hasReportRule()) {
                // Picks the combined notice when both rules apply, and otherwise the notice for
                // the one rule that does.
                final String notice = hasConsentRule() ? 
                        (hasReportRule() ? 
                                Tags.CONSENT_AND_REPORT_NOTICE.text() : 
                                Tags.CONSENT_NOTICE.text()) : 
                        (hasReportRule() ? 
                                Tags.REPORT_NOTICE.text() : 
                                null);
                NoticeBanner noticePanel = NoticeBanner.create(notice, orangeColor, app().getDisplaySettings().getNoticeStyle());
                noticePanel.setIcon(Icons.NOTICE.getIcon());
                addNotice(noticePanel);
            }
            
            this.cmComplianceStep.load();
        }
        this.initialized = true;
    }
    
    @Override
    protected void onWindowClosed() {
        // Releases the step and drops the cached instance, so the next getInstance for this key
        // builds a new dialog.
        super.onWindowClosed();
        
        if (cmComplianceStep!=null) {
            cmComplianceStep.release();
        }
        
        instances.remove(instanceKey);
    }
    
    /**
     * The global compliance switch overrides the bond type: when it is off, even municipal bonds
     * skip the step.
     */
    private static boolean isComplianceRequired(Order order) {
        if (app().getComplianceSettings().isComplianceDisabled()) {
            return false;
        } else {
            return order.getContract().isMuni();
        }
    }

    
    public static boolean needsCompliance(Order order) {
        return isComplianceRequired(order);
    }
    
    private static String getConfirmTag(Order order) {
        return needsCompliance(order) ? bondConfirmKey : nonMuniConfirmKey;
    }

    
    /**
     * Private, so dialogs come from getInstance and each key maps to at most one cached instance.
     */
    private BondOrderConfirmDialog(InstanceKey key,
            Window parent,
            Message2 msg1,
            Order order0) {
        super(parent, msg1, order0, getConfirmTag(order0));
        instanceKey = key;
    }
    
    @Override
    protected OrderListener createOrderListener() {
        // With compliance, submit starts disabled with complianceMessage as the reason, and a
        // ComparableBondsPanel2 schedules its refresh.
        OrderListener listener = super.createOrderListener();
        if (requiresCompliance()) {
            setSubmitEnabled(false, complianceMessage);
            if (cmComplianceStep instanceof ComparableBondsPanel2) {
                ((ComparableBondsPanel2)cmComplianceStep).scheduleRefresh();
            }
        }
        return listener;
    }
    
    @Override
    protected void submitRequest() {
        // Any prompt other than NONE is formatted with the contract description, logged and asked
        // as a yes/no question; a no returns without submitting.
        BondComplianceUtilities.ComplianceConfirmationPrompt value = cmComplianceStep.getConfirmationPrompt();
        if (value != null && value != BondComplianceUtilities.ComplianceConfirmationPrompt.NONE) {
            String promptText = value.tag().format(new String[] { session().getDescription() });
            logger.info(promptText);
            if (!StringUtils.confirm((Component) this, promptText)) {
                return;
            }
        }
        // The step gets an empty code when there was no prompt or the prompt was NONE, and the
        // prompt's enum name otherwise.
        String muniBondComplianceValue = value == null || value == BondComplianceUtilities.ComplianceConfirmationPrompt.NONE ? "" : value.name();
        cmComplianceStep.setComplianceCode(muniBondComplianceValue);
        super.submitRequest();
    }

    /**
     * Casts the step, so resetMuni, getMuniSession and addSelectionListener rely on compliance
     * having applied when addContent ran.
     */
    private ComparableBondsPanel2 getMuniPanel() {
        return (ComparableBondsPanel2) cmComplianceStep;
    }

    public void resetMuni() {
        getMuniPanel().reset();
    }

    public Contract2 getMuniSession() {
        return getMuniPanel().getSelectedRow();
    }

    public void addSelectionListener(ListSelectionListener listener) {
        getMuniPanel().addSelectionListener(listener);
    }
    
    public static synchronized BondOrderConfirmDialog getInstance(Window parent, Message2 msg1, Order order0,
                                                                  Order order) {
        // The key uses only the parent and the second order. When a dialog is already cached for
        // that key, msg1 and order0 are ignored and the existing dialog is returned.
        InstanceKey key = new InstanceKey(parent, order, null);
        BondOrderConfirmDialog retval = instances.get(key);
        if (retval == null) {
            retval = new BondOrderConfirmDialog(key, parent, msg1, order0);
            instances.put(key, retval);
        }
        return retval;
    }
    
    @Override
    public void dispose() {
        super.dispose();
        instances.remove(instanceKey);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /**
     * Cache of live dialogs by key; getInstance fills it under the class lock, and dispose and
     * onWindowClosed remove entries.
     */
    private static final HashMap<InstanceKey, BondOrderConfirmDialog> instances = new HashMap<>();
    private final InstanceKey instanceKey;
    private boolean initialized;
    private ColumnSpec baseState = new ColumnSpec(this);
    private ColumnSpec instanceState = new RowModel(this);
    private boolean destroyed;
    

    /** Whether the compliance step lets the order go (always, for bonds without compliance). */
    boolean isStepSelectionAllowed() {
        return needsConfirm();
    }

    /** Whether the bond needs the user's consent before the order is sent. */
    boolean needsConsent() {
        return hasConsentRule();
    }
}
