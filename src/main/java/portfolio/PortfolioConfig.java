package portfolio;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import portfolio.view.ViewType;

import trader.configuration.data.ConfigListener;

/** The portfolio page's settings; every change is told to the registered listeners. */
public class PortfolioConfig {

    /** Tells java.util.Observer observers about each change. */
    private static final class ChangeNotifier extends jclient.ChangeNotifier {
        void fire(Object what) {
            notifyObservers(what);
        }
    }

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();
    private final ChangeNotifier changeNotifier = new ChangeNotifier();
    private final Set<String> checkedModels = new LinkedHashSet<>();

    /** How the partition pages group positions: all of a contract together, or by strategy. */
    public enum Grouping { All, Strategy }

    private ViewType viewType = ViewType.STANDARD;
    private Grouping grouping = Grouping.All;
    private boolean ordersHidden;
    private boolean modelPartitioning;
    private boolean continuousSortEnabled = true;
    private boolean partitionSortAllowed;
    private boolean selectedFlag;
    private boolean includeAllPositions;
    private boolean showAll = true;
    private boolean groupAccounts;
    private boolean tradesFlag;
    private boolean marketValueFlag;
    private boolean metricsFlag;
    private boolean selectionEnabled = true;
    private boolean marketValueVisible = true;
    private boolean summaryVisible = true;
    private boolean ordersPanelVisible = true;
    private boolean divestCorpActionConfirm = true;
    private boolean trialEnabled;
    private boolean investAllowed = true;
    private boolean divestAllowed = true;
    private boolean closeCoreEnabled = true;
    private boolean coreCashCrossed = true;
    private boolean keepFullDivestModel;
    private boolean negativeCashAllowed;

    public void addListener(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    public void addConfigListener(ConfigListener listener) {
        addListener(listener);
    }

    public void removeConfigListener(ConfigListener listener) {
        removeListener(listener);
    }

    /** Where java.util.Observer observers register for changes. */
    public jclient.ChangeNotifier getChangeNotifier() {
        return changeNotifier;
    }

    /** Tells every listener and observer that the settings changed. */
    public void fireChanged() {
        for (ConfigListener listener : listeners)
            listener.refresh();
        changeNotifier.fire(this);
    }

    /** Refreshes the listeners on demand, e.g. after a toolbar action changed a flag. */
    public ConfigListener getRefresher() {
        return this::fireChanged;
    }

    private void changed(boolean before, boolean after) {
        if (before != after)
            fireChanged();
    }

    /** The models checked in the allocation view; callers may change the set in place. */
    public Set<String> getCheckedModels() {
        return checkedModels;
    }

    /** Whether the core's cash balances are crossed with model orders as well as its positions. */
    public boolean getCoreSettings() {
        return coreCashCrossed;
    }

    public void setCoreSettings(boolean v) { boolean b = coreCashCrossed; coreCashCrossed = v; changed(b, v); }

    public Grouping getGrouping() {
        return grouping;
    }

    public void setGrouping(Grouping grouping) {
        Grouping before = this.grouping;
        this.grouping = grouping == null ? Grouping.All : grouping;
        if (before != this.grouping)
            fireChanged();
    }

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        if (viewType != null && viewType != this.viewType) {
            this.viewType = viewType;
            fireChanged();
        }
    }

    public boolean isOrdersHidden() { return ordersHidden; }
    public void setOrdersHidden(boolean v) { boolean b = ordersHidden; ordersHidden = v; changed(b, v); }

    public boolean isModelPartitioning() { return modelPartitioning; }
    public void setModelPartitioning(boolean v) { boolean b = modelPartitioning; modelPartitioning = v; changed(b, v); }

    /** Whether grouped partition views may be sorted by the partition sort item. */
    public boolean allowsPartitionSort() { return partitionSortAllowed; }
    public void setPartitionSortAllowed(boolean v) { boolean b = partitionSortAllowed; partitionSortAllowed = v; changed(b, v); }

    public boolean isContinuousSortEnabled() { return continuousSortEnabled; }
    public void setContinuousSortEnabled(boolean v) { boolean b = continuousSortEnabled; continuousSortEnabled = v; changed(b, v); }

    public boolean isSelectedFlag() { return selectedFlag; }
    public void setSelectedFlag(boolean v) { boolean b = selectedFlag; selectedFlag = v; changed(b, v); }

    public boolean isIncludeAllPositions() { return includeAllPositions; }
    public void setIncludeAllPositions(boolean v) { boolean b = includeAllPositions; includeAllPositions = v; changed(b, v); }

    public boolean isShowAll() { return showAll; }
    public void setShowAll(boolean v) { boolean b = showAll; showAll = v; changed(b, v); }

    public boolean isGroupAccounts() { return groupAccounts; }
    public void setGroupAccounts(boolean v) { boolean b = groupAccounts; groupAccounts = v; changed(b, v); }

    public boolean isTradesFlag() { return tradesFlag; }
    /** Stores the trades flag; callers refresh through getRefresher(). */
    public void setTradesFlag(boolean v) { tradesFlag = v; }

    public boolean isMarketValueFlag() { return marketValueFlag; }
    public void setMarketValueFlag(boolean v) { marketValueFlag = v; }

    /** Whether the metrics of the portfolio are shown; setEnabled switches them. */
    public boolean isMetricsFlag() { return metricsFlag; }
    public void setEnabled(boolean v) { boolean b = metricsFlag; metricsFlag = v; changed(b, v); }

    public boolean isSelectionEnabled() { return selectionEnabled; }
    /** Whether rows follow the selection of every window of the session: the selection setting. */
    public boolean getGlobalClient() { return selectionEnabled; }
    /** Whether the orders of the current page are followed in the orders panel: the orders panel setting. */
    public boolean getCurrentClient() { return ordersPanelVisible; }
    public void setSelectionEnabled(boolean v) { boolean b = selectionEnabled; selectionEnabled = v; changed(b, v); }

    public boolean isMarketValueVisible() { return marketValueVisible; }
    public void setMarketValueVisible(boolean v) { boolean b = marketValueVisible; marketValueVisible = v; changed(b, v); }

    public boolean isSummaryVisible() { return summaryVisible; }
    public void setSummaryVisible(boolean v) { boolean b = summaryVisible; summaryVisible = v; changed(b, v); }

    public boolean isOrdersPanelVisible() { return ordersPanelVisible; }
    public void setOrdersPanelVisible(boolean v) { boolean b = ordersPanelVisible; ordersPanelVisible = v; changed(b, v); }

    public boolean isDivestCorpActionConfirm() { return divestCorpActionConfirm; }
    public void setDivestCorpActionConfirm(boolean v) { divestCorpActionConfirm = v; }

    public boolean isTrialEnabled() { return trialEnabled; }
    public void setTrialEnabled(boolean v) { boolean b = trialEnabled; trialEnabled = v; changed(b, v); }

    public boolean isInvestAllowed() { return investAllowed; }
    public void setInvestAllowed(boolean v) { boolean b = investAllowed; investAllowed = v; changed(b, v); }

    /** Whether a model fully divested by an investment is kept (the user confirms) instead of deleted. */
    public boolean isKeepFullDivestModel() { return keepFullDivestModel; }
    public void setKeepFullDivestModel(boolean v) { boolean b = keepFullDivestModel; keepFullDivestModel = v; changed(b, v); }

    /** Whether a cash transfer may leave an account with negative cash. */
    public boolean isNegativeCashAllowed() { return negativeCashAllowed; }
    public void setNegativeCashAllowed(boolean v) { boolean b = negativeCashAllowed; negativeCashAllowed = v; changed(b, v); }

    public boolean isDivestAllowed() { return divestAllowed; }
    public void setDivestAllowed(boolean v) { boolean b = divestAllowed; divestAllowed = v; changed(b, v); }

    public boolean isCloseCoreEnabled() { return closeCoreEnabled; }
    public void setCloseCoreEnabled(boolean v) { boolean b = closeCoreEnabled; closeCoreEnabled = v; changed(b, v); }

    /** The account the portfolio views show: the session's active account. */
    public jalrotor.def.AccountSpec getAccountSpec() {
        return jclient.ClientContext.getInstance().getAccountSpec();
    }
}
