/*
 * Builds the API settings panel. The constructor adds option rows based on the client context, the
 * feature set, gateway mode and a static demo-mode flag. It can then add a main/sub pair of API
 * checkboxes, and the sub box follows the main box. loadValues and storeValues let the superclass
 * handle the rows, then copy the checkbox states from and to the primary and secondary API
 * settings. A confirmed action checkbox, once selected, is set again after a delay from the result
 * of an ActionConfirmation. The demo flag is shared with the other panels of this package, and
 * each reads it when called, not when built.
 */
package feature.configure.panels.custom.driver_panels;

import feature.configure.ConfigException;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.PromoAction;

import belvalio.ApiSettings;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.TagCheckBox;
import trader.common.tag.Tags;
import trader.order.confirm.ConfirmationPrompt;

import twslaunch.jutils.ActionHandler;
import twslaunch.jutils.thread.DelayedTask;

public class ApiConfigPanel extends feature.configure.panels.generic.ConfigRowPanel {
    private static final Logger logger = LogManager.getLogger(ApiConfigPanel.class);
    /**
     * Main API checkbox, or null when the pair was not built or the panel was built in demo mode.
     */
    private final TagCheckBox mainCheckBox;
    /**
     * Assigned in the same branch as mainCheckBox, so the two are either both null or both
     * non-null; syncSubCheckBox relies on this when it reads mainCheckBox after checking only
     * subCheckBox.
     */
    private final TagCheckBox subCheckBox;

    static {
        // The shared flag starts false when this class initialises, and any panel that reads it
        // first triggers this.
        setDemoMode(false);
    }

    private static ApiSettings getApiSettings() { return getClientContext().settings().apiSettings(); }

    /**
     * Rows appear in the order of the addComponent and add calls, so moving a block also moves its
     * rows on screen.
     */
    public ApiConfigPanel() {
        boolean isDemoMode = ApiConfigPanel.isDemoMode();
        boolean hidesProperty0 = getClientContext().hidesConfigurationProperty0();
        // Outside demo mode this is replaced by the number of message format choices
        int choiceCount = hidesProperty0 ? 1 : 0;
        if (!isDemoMode) {
            if (!hidesProperty0) {
                addComponent(new ConfigurationProperty0Option(this, "Configuration_Property0", ApplicationMode.TRADING));
            }
            // API action rows need API support with gateway mode off; the feature set then picks
            // either the Property1 row or an action row.
            if (StringUtils.supportsApi() && !torviria.GatewayMode.isActive()) {
                if (getClientContext().featureSet().showsConfigurationProperty1()) {
                    addComponent(new ConfigurationProperty1Option(this, "Configuration_Property1", ApplicationMode.TRADING));
                } else {
                    ApiActionHandler actionHandler = new ApiActionHandler(this, "#action");
                    // When confirmation is required, the confirmed row's component must be a
                    // JCheckBox or the cast fails; its item listener passes the same handler on to
                    // onItemStateChanged.
                    if (!getClientContext().requiresActionConfirmation()) {
                        addComponent(new ActionOption(this, Tags.ACTION_OPTION.text(), ApplicationMode.TRADING, actionHandler));
                    } else {
                        feature.configure.panels.generic.ConfigRow confirmedRow = new ConfirmedActionOption(this,
                                Tags.CONFIRMED_ACTION_OPTION.text(), ApplicationMode.TRADING, actionHandler);
                        ((JCheckBox) confirmedRow.component()).addItemListener(event -> onItemStateChanged(actionHandler, event));
                        addComponent(confirmedRow);
                    }
                }
            }
            if (getClientContext().permissions().allowsApiPermissionOption()) {
                addComponent(new ApiPermissionOption(this, Tags.API_PERMISSION.text(), Tags.API_PERMISSION_TIP, ApplicationMode.TRADING));
            }
            addComponent(new MutualFundCashQtyOption(this, "Mutual_fund_API_CashQty", Tags.MUTUAL_FUND_CASH_QTY_TIP, ApplicationMode.TRADING));
            if (getClientContext().showsAdvancedOptions()) {
                addComponent(new ConfigurationProperty2Option(this, "Configuration_Property2", ApplicationMode.TRADING));
            }
            addComponent(new OrderPrecautionOption(this, Tags.ORDER_PRECAUTION.text(), Tags.ORDER_PRECAUTION_TIP, ApplicationMode.TRADING));
            addComponent(new DailyPnlOption(this, "Prepare_daily_pnl_when_downloading_positions", ApplicationMode.TRADING));
            if (getClientContext().showsAdvancedOptions()) {
                // The label key follows the feature set: the plain continuous-update text or the
                // VOL variant.
                addComponent(new ContinuousUpdateOption(this,
                        getClientContext().featureSet().usesPlainContinuousUpdate() ? "Include_Continuous_Update_api_Txt" : "Include_VOL_Continuous_Update_api_Txt",
                        ApplicationMode.TRADING));
            }
            // The English-messages row is offered only when the locale is not English.
            if (!twslaunch.ji18n.LocaleCheck.isEnglish()) {
                addComponent(new EnglishMessagesOption(this, "Send_API_messages_in_English", ApplicationMode.TRADING));
            }
            // Two matches the two message format entries filled in just below.
            choiceCount = 2;
        }
        Object[] choices = new Object[choiceCount];
        choices[0] = Tags.MESSAGE_FORMAT_PRIMARY;
        choices[1] = Tags.MESSAGE_FORMAT_SECONDARY;
        addComponent(new MessageFormatOption(this, Tags.MESSAGE_FORMAT.text(), null, choices, Tags.MESSAGE_FORMAT_TIP, ApplicationMode.TRADING));
        boolean enabled = torviria.GatewayMode.isActive();
        if (!isDemoMode) {
            if (!enabled) {
                feature.configure.panels.generic.ConfigRow qtyGuard = new ConfigurationProperty4Option(this, "Configuration_Property4", ApplicationMode.TRADING);
                // While a promo action is present, the Property4 row is still added but its
                // component is disabled.
                if (PromoAction.current().isPresent()) {
                    qtyGuard.component().setEnabled(false);
                }
                addComponent(qtyGuard);
            }
            if (getClientContext().showsAdvancedOptions()) {
                addComponent(new ProOrderOption(this, Tags.PRO_ORDER.text(), Tags.PRO_ORDER_TIP, ApplicationMode.TRADING));
                // A null LARGESIZE lookup, or the speed-over-price selector being unavailable,
                // skips the row; otherwise the looked-up value is passed to it.
                String largeSize = getClientContext().permissions().lookup(",", "LARGESIZE");
                if (largeSize != null
                        && getClientContext().selectors().isAvailable(feature.selector.SelectorCategory.SPEED_OVER_PRICE)) {
                    addComponent(new PreferSpeedOverPriceOption(this, "Prefer_Speed_Over_Price_For_API", ApplicationMode.TRADING, largeSize));
                }
            }
            addComponent(new ConnectionOption(this, Tags.CONNECTION_OPTION.text(), ApplicationMode.TRADING));
            addComponent(new SessionOption(this, Tags.SESSION_OPTION.text(), ApplicationMode.TRADING));
            addComponent(new PositionOption(this, Tags.POSITION_OPTION.text(), ApplicationMode.TRADING));
            addComponent(new ExecutionOption(this, Tags.EXECUTION_OPTION.text(), ApplicationMode.TRADING));
            addComponent(new AccountOption(this, Tags.ACCOUNT_OPTION.text(), ApplicationMode.TRADING));
            if (getClientContext().supportsAccountSync()) {
                addComponent(new SyncAccountsOption(this, "Sync_accounts", ApplicationMode.TRADING));
            }
            if (advisor.AllocationSupport.isAvailable()) {
                addComponent(new AccountGroupsOption(this, "Use_account_groups_with_allocation_methods", ApplicationMode.TRADING));
            }
            addComponent(new LoggingLevelOption(this, "Logging_Level", null, LogLevelChoices.ALL, ApplicationMode.TRADING));
            if (getClientContext().showsAdvancedOptions()) {
                addComponent(new RoutingOption(this, Tags.ROUTING_OPTION.text(), Tags.ROUTING_TIP, ApplicationMode.TRADING));
            }
            addComponent(new ExchangeOption(this, Tags.EXCHANGE_OPTION.text(), Tags.EXCHANGE_CHOICE, Tags.EXCHANGE_TIP,
                    ApplicationMode.TRADING));
            addComponent(new CompExchSeparatorOption(this, "Comp_Exch_Separator_api", ApplicationMode.TRADING));
            enabled = getClientContext().allowsApiCheckBoxes();
        }
        TagCheckBox mainBox = null;
        TagCheckBox subBox = null;
        // The pair is built only when enabled and the feature set has API checkboxes; a spacer
        // before the sub box indents it under the main box.
        if (enabled && getClientContext().featureSet().hasApiCheckBoxes()) {
            mainBox = new TagCheckBox(Tags.API_CHECKBOX_MAIN.text());
            add(ComponentUtils.createRow(mainBox, Tags.API_CHECKBOX_MAIN_TIP.tooltip()));
            subBox = new TagCheckBox(Tags.API_CHECKBOX_SUB.text());
            add(ComponentUtils.createPairRow(ComponentUtils.createSpacer(), subBox, Tags.API_CHECKBOX_SUB_TIP.tooltip()));
            // Each action on the main box re-runs syncSubCheckBox, so the sub box is cleared and
            // disabled as soon as the main box is unchecked.
            mainBox.addActionListener(this::onMainCheckAction);
            // In demo mode the boxes stay on screen but are not tracked
            if (isDemoMode) {
                mainBox = null;
                subBox = null;
            }
        }
        mainCheckBox = mainBox;
        subCheckBox = subBox;
        // Unlike the other rows, this row is tied to ApplicationMode.FINANCIAL_DATA.
        addComponent(new RoundAccountValuesOption(this, "Round_account_values_to_nearest_whole_number", Tags.ROUND_ACCOUNT_VALUES_TIP,
                ApplicationMode.FINANCIAL_DATA));
        addComponent(new MarketDataOption(this, Tags.MARKET_DATA_OPTION.text(), ApplicationMode.TRADING));
        addComponent(new ContractOption(this, Tags.CONTRACT_OPTION.text(), ApplicationMode.TRADING));
        addComponent(new OrderStatusOption(this, Tags.ORDER_STATUS_OPTION.text(), Tags.ORDER_STATUS_TIP, ApplicationMode.TRADING));
        // Outside demo mode this ends as a fresh featureSet read, and the null check guards the
        // hidesClosingOption call.
        jfix.FeatureSet settingsSafe2 = getClientContext().featureSet();
        if (!isDemoMode) {
            if (settingsSafe2 != null) {
                settingsSafe2 = getClientContext().featureSet();
                if (settingsSafe2.showsCapabilityOption()) {
                    addComponent(new CapabilityOption(this, Tags.CAPABILITY_OPTION.text(), ApplicationMode.TRADING));
                }
            }
            addComponent(new DateTimeFormatOption(this, Tags.DATE_TIME_FORMAT.text(), null, DateTimeAttribFormat.DATE_TIME_ATTRIB_FORMAT,
                    ApplicationMode.TRADING));
            settingsSafe2 = getClientContext().featureSet();
        }
        // The closing row must stay last, because this return also skips anything added after the
        // check.
        if (settingsSafe2 != null && getClientContext().featureSet().hidesClosingOption()) {
            return;
        }
        addComponent(new ClosingOption(this, Tags.CLOSING_OPTION.text(), ApplicationMode.TRADING));
    }

    @Override
    protected void loadValues() {
        boolean isDemo = ApiConfigPanel.isDemoMode();
        super.loadValues();
        if (!isDemo) {
            if (this.mainCheckBox == null) return;
            this.mainCheckBox.setSelected(getClientContext().settings().primaryApiSettings().isEnabled());
            if (this.subCheckBox == null) return;
            this.subCheckBox.setSelected(getClientContext().settings().secondaryApiSettings().isEnabled());
            syncSubCheckBox();
            if (this.mainCheckBox.isSelected()) return;
            if (!this.subCheckBox.isSelected()) return;
        } else if (!this.mainCheckBox.isSelected()) {
            return;
        }
        this.mainCheckBox.setSelected(true);
    }

    @Override
    protected void storeValues(boolean flagA) throws ConfigException {
        boolean isNotDemo = ApiConfigPanel.isNotDemoMode();
        super.storeValues(flagA);
        TagCheckBox checkBox = this.mainCheckBox;
        if (isNotDemo) {
            if (checkBox != null) {
                getClientContext().settings().primaryApiSettings().setEnabled(this.mainCheckBox.isSelected());
            }
            checkBox = this.subCheckBox;
        }
        if (checkBox != null) {
            getClientContext().settings().secondaryApiSettings().setEnabled(this.subCheckBox.isSelected());
        }
    }

    /**
     * Unchecking main also clears sub, and sub stays enabled only while main is checked; this runs
     * from loadValues and from the main box's action listener.
     */
    private void syncSubCheckBox() {
        boolean isNotDemo = ApiConfigPanel.isNotDemoMode();
        if (isNotDemo) {
            if (this.subCheckBox == null) return;
            if (!this.mainCheckBox.isSelected()) {
                this.subCheckBox.setSelected(false);
            }
        }
        this.subCheckBox.setEnabled(this.mainCheckBox.isSelected());
    }

    private void onMainCheckAction(ActionEvent event) { syncSubCheckBox(); }

    /**
     * Only a SELECTED change builds an ActionConfirmation; deselection does nothing. The box is
     * set from the prompt after a delay of 250 through DelayedTask, not inside the listener.
     */
    private void onItemStateChanged(ActionHandler actionHandler, ItemEvent event) {
        boolean isDemo = ApiConfigPanel.isDemoMode();
        Object source = event.getSource();
        if (!isDemo) {
            if (!(source instanceof JCheckBox)) return;
            source = event.getSource();
        }
        JCheckBox sourceBox = (JCheckBox) source;
        if (event.getStateChange() == ItemEvent.SELECTED) {
            ActionConfirmation sideRef = new ActionConfirmation(this, getClientContext().dialogOwner(), actionHandler);
            DelayedTask.runLater(250, () -> applyOrderFlag(sideRef, sourceBox));
        }
    }

    /**
     * Outside demo mode the box ends selected only if the prompt reports confirmation. Clearing it
     * fires a DESELECTED event, which the listener ignores, so no new prompt follows; in demo mode
     * the box is always cleared.
     */
    private static void applyOrderFlag(ConfirmationPrompt observer, JCheckBox checkBox) {
        boolean isNotDemo = ApiConfigPanel.isNotDemoMode();
        if (isNotDemo) {
            if (!observer.isConfirmed()) { checkBox.setSelected(false); return; }
            checkBox.setSelected(true);
            return;
        }
        checkBox.setSelected(false);
    }

    /**
     * Package-level static accessors: each returns the inherited client context, the API settings
     * or the logger, so other classes in this package can reach them.
     */
    static ClientContext getClientV() { return getClientContext(); }
    static ClientContext getClientW() { return getClientContext(); }
    static ApiSettings getSettings() { return getApiSettings(); }
    static ClientContext getClientY() { return getClientContext(); }
    static ClientContext getClientZ() { return getClientContext(); }
    static ClientContext getClientA() { return getClientContext(); }
    static Logger getLogger() { return logger; }
    static ClientContext getClientC() { return getClientContext(); }
    static ClientContext getClientD() { return getClientContext(); }
    static ClientContext getClientE() { return getClientContext(); }
    static ClientContext getClientF() { return getClientContext(); }
    static ClientContext getClientG() { return getClientContext(); }
    static ClientContext getClientH() { return getClientContext(); }
    static ClientContext getClientI() { return getClientContext(); }
    static ClientContext getClientJ() { return getClientContext(); }
    static ClientContext getClientK() { return getClientContext(); }
    static ClientContext getClientL() { return getClientContext(); }

    // Mode flag consulted by the settings panels of this package
    private static boolean modeFlag;
    /**
     * Panels already built see a change at once, because their load, store and listener methods
     * read the flag on each call.
     */
    public static void setDemoMode(boolean demoMode) { modeFlag = demoMode; }
    public static boolean isDemoMode() { return modeFlag; }
    /**
     * This is the negation of isDemoMode.
     */
    public static boolean isNotDemoMode() { if (!isDemoMode()) { return true; } return false; }
}
