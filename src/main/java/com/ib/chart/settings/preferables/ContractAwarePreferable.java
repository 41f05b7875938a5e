package com.ib.chart.settings.preferables;

import solleza.cache.ContractChartStates;
import solleza.settings.HowToShow;
import solleza.settings.HowToShowConstants$BarType;
import solleza.settings.TimePeriod;
import solleza.settings.corpEventsKey;

import jclient.ClientContext;

import jfix.ColumnFilter;

import belvalio.chart.DateSpinnerConfig;
import belvalio.chart.JournalEditorListener;
import belvalio.chart.ThreadStateGuard;

import jutils.Listener;
import jutils.pattern.NamedTaskQueue;
import jutils.pattern.QueuedValueNotifier;
import jutils.pattern.LazyValues;

import trader.common.tag.Tags;

/**
 * <p>
 * Data structure for storing, reading and updating temporary states of the chart parameters instances.
 * TWS client has an option to update chart settings when contract changes (current contract)
 * After that, it is possible to re-apply basic (initial state we had before we changed contract) state for current contract.
 * </p>
 * <p>
 * Note: current state as well as intermediate states can be changed - but basic setting is never changed.
 * So in this case current state contains non-basic settings for current contract.
 * </p>
 * <p>If there are no basic states for the new contract, the current state is kept.</p>
 * <p>And in this case current state will describe basic settings for contract not associated with it.</p>
 *
 */
public abstract class ContractAwarePreferable {

    /**
     * Used to bracket a contract change between begin and end under CONTRACT_CHANGE_LABEL.
     */
    private final NamedTaskQueue taskQueue;

    private DateSpinnerConfig pendingState;

    private DateSpinnerConfig currentState;

    private ColumnFilter contract;

    private ThreadStateGuard alternateSettings;

    private ChartPreferableSettings primarySettings;

    public static final String CONTRACT_CHANGE_LABEL = "Chart Parameters Contract Change Ongoing";

    private final Listener<Boolean> changeListener = new ContractChangeListener(this);

    /**
     * Subscribed to the task queue while a contract change is running, and unsubscribed once it
     * and its dependent events finish.
     */
    private QueuedValueNotifier<Boolean> changeTrigger = LazyValues.of(changeListener);

    private ChartPreferableSettings secondarySettings;

    private ThreadStateGuard mainSettings;

    /**
     * This method should return a flag that allows for contract change (if true)
     *
     * @return flag of contract change
     */
    public static boolean isEnabled() {
        return ClientContext.instance().userSettings().updateChartOnContractChange();
    }

    protected ThreadStateGuard getMainSettings() {
        return mainSettings;
    }

    protected JournalEditorListener getPrimarySettings() {
        return primarySettings;
    }

    protected ThreadStateGuard getAlternateSettings() {
        return alternateSettings;
    }

    protected ChartPreferableSettings getSecondarySettings() {
        return secondarySettings;
    }

    public void setMainSettings(final ThreadStateGuard value) {
        mainSettings = value;
    }

    public void setPrimarySettings(final ChartPreferableSettings value) {
        primarySettings = value;
    }

    public void setAlternateSettings(final ThreadStateGuard value) {
        alternateSettings = value;
    }

    public void setSecondarySettings(final ChartPreferableSettings value) {
        secondarySettings = value;
    }

    protected abstract boolean supportsContractChange();

    protected abstract String localize(final String key);

    protected abstract void setOngoing(final boolean value);

    /**
     * Constructor
     *
     * @param taskQueue
     */
    public ContractAwarePreferable(final NamedTaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }

    /**
     * Apply this current state to time period component
     */
    protected void applyCurrentState() {
        getMainSettings().applyState(currentState);
    }

    /**
     * Update current and future states from time period component and contract
     */
    public final void refreshState() {
        final ContractAwarePreferable lThis = this;
        final ThreadStateGuard component = lThis.getAlternateSettings();
        // Without contract-change support, the current state comes from the alternate component;
        // otherwise it comes from the main settings. The pending state and contract always come
        // from the alternate component.
        currentState = !lThis.supportsContractChange() ? component.state() : lThis.getMainSettings().state();
        pendingState = component.state();
        contract = component.contract();
    }

    public final void resetState() {
        // primarySettings and secondarySettings must be set before this is called.
        currentState = primarySettings.state();
        pendingState = secondarySettings.state();
        contract = primarySettings.contract();
    }
    /**
     * Apply the basic settings stored for the given contract.
     * If none are stored, the current state is kept.
     *
     * @param value contract
     * @return true if basic settings exists for contract (if true is returned current state should be updated)
     */
    private boolean applyContract(final ColumnFilter value) {

        // The user setting is read on every call, so turning it off stops any stored state from
        // being applied.
        if (isEnabled()) {
            final DateSpinnerConfig config = ContractChartStates.instance().contractStates().get(value);
            final ContractAwarePreferable lThis = this;
            // Pending primary changes are cleared before any state is applied, whether or not one
            // is stored for the contract.
            lThis.primarySettings.resetSettings();
            if (config != null) {
                lThis.getAlternateSettings().applyState(config);
                final boolean fixChange = config.sameAs(currentState);
                // The ongoing flag stays on only when the stored state differs from the current
                // state.
                setOngoing(!fixChange);
            } else {
                lThis.getAlternateSettings().applyState(currentState);
            }
        return config != null;
        } else {
            return false;
        }
    }

    /**
     * Store the pending state for the previous contract and the current state for the new contract
     *
     * @return always true
     */
    private boolean beginContractUpdate() {
        final ContractAwarePreferable lThis = this;
        setOngoing(true);
        final ColumnFilter newContract = lThis.getAlternateSettings().contract();
        // The previous contract keeps the pending state captured at refresh. The new contract gets
        // the component's present state, and both are stored through DateSpinnerConfig::copy.
        registerContractState(contract, pendingState);
        registerContractState(newContract, lThis.getAlternateSettings().state());
        return true;
    }

    private void registerContractState(final ColumnFilter contract, final DateSpinnerConfig state) {
        ContractChartStates.instance().contractStates().update(contract, state, DateSpinnerConfig::copy);
    }

    private void cancelContractUpdate() {
        final ContractAwarePreferable lThis = this;
        lThis.setOngoing(false);
        final ColumnFilter columnFilter = lThis.getAlternateSettings().contract();
        // The entry for the new contract is overwritten with null, and the current state is
        // re-read from the component.
        ContractChartStates.instance().contractStates().put(columnFilter, null);
        currentState = alternateSettings.state();
    }

    /**
     * Subscribe for future contract settings update
     */
    public final void onContractChangeBegins() {

        if (isEnabled()) {
            // refreshState runs as the begun task, so the snapshot is taken when the queue starts
            // it.
            taskQueue.begin(CONTRACT_CHANGE_LABEL, this::refreshState);
            changeTrigger.subscribe(taskQueue);
        }
    }

    /**
     * Apply stored settings for the new contract
     *
     * @param value true to apply the settings
     */
    public final void updateContractChange(final boolean value) {

        if (value && isEnabled()) {
            final ColumnFilter contract = getAlternateSettings().contract();
            // This is a reference comparison with the contract captured by refreshState or
            // resetState. The end call runs either way, so the begun task is always closed.
            if (contract != this.contract) {
                applyContract(contract);
            }
            taskQueue.end(CONTRACT_CHANGE_LABEL);
        }
    }

    /**
     * Compares the current state with the component's settings and resolves the difference
     */
    protected void onContractChangeAndDependentEventsFinished() {
        changeTrigger.unsubscribe(taskQueue);
        final ThreadStateGuard component = getAlternateSettings();
        final TimePeriod period = component.timePeriod();
        final HowToShow howToShow = component.howToShow();
        final corpEventsKey corpEvents = component.corpEvents();
        String actionDescription = null;
        boolean stateUpdate = false;
        DateSpinnerConfig current = currentState;
        // Comparison happens only when a current state with a time period exists. If several
        // fields differ, the description of the last one checked, corporate events, is used.
        if (current != null) {
            final TimePeriod timePeriod = current.timePeriod();
            if (timePeriod!= null) {
                final TimePeriod state = currentState.timePeriod();
                if (!period.equals(state)) {
                    actionDescription = Tags.TIME_PERIOD_CHANGED.format(new String[]{state.description(), period.description(), state.description()});
                    stateUpdate = true;
                }
                final HowToShow currentHowToShow = currentState.howToShow();
                if (!howToShow.equals(currentHowToShow)) {
                    final String currentLabel = formatSettingsLabel(currentHowToShow, currentState.barType());
                    final String newLabel = formatSettingsLabel(howToShow, component.barType());
                    actionDescription = Tags.BAR_TYPE_CHANGED.format(new String[]{
                            currentLabel,
                            newLabel,
                            currentLabel});
                    stateUpdate = true;
                }
                final corpEventsKey events = currentState.corpEvents();
                if (!corpEvents.equals(events)) {
                    actionDescription = Tags.CORP_EVENTS_CHANGED.format(new String[]{events.label(), corpEvents.label(), events.label()});
                    stateUpdate = true;
                }
            }
        }

        if (stateUpdate) {
            // Only an answer equal to the confirm option text starts the contract update; any
            // other answer cancels it. The current state is applied first in both cases.
            final String action = localize(actionDescription);
            applyCurrentState();
            if (Tags.CONFIRM_OPTION.text().equals(action)) {
                beginContractUpdate();
            } else {
                cancelContractUpdate();
            }
        } else {
            // Nothing differs, so the only step left is clearing the ongoing flag.
            setOngoing(false);
        }
    }

    /**
     * The result is the display name, plus a space and the candle text unless howToShow ignores
     * bar type. howToShow must be non-null, because displayName is called on it.
     */
    private String formatSettingsLabel(final HowToShow howToShow, final HowToShowConstants$BarType thing) {
        final String displayCandle;
        if (howToShow != null && howToShow.ignoresBarType()) {
            displayCandle = "";
        } else {
            displayCandle = " " + com.ib.chart.charting.gui.tpd.BarTypeText.forCandle(thing.isCandle());
        }
        final String apTypeLbl = displayCandle;
        return howToShow.displayName() + apTypeLbl;
    }
}
