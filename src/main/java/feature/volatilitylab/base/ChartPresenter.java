package feature.volatilitylab.base;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import jclient.Contract2;

import veldaren.wintab.ContractSource;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import trader.tab.ActivatableContainer;

/**
 * The model behind a Volatility Lab tab: the contract the tab shows, the view drawing it, and the
 * listeners told when the contract or the data change. Each kind of tab gives its own view.
 */
public abstract class ChartPresenter implements TabletRegistry, ContractSource, veldaren.wintab.TypeSelectorPanel.Publisher {

	private final VolatilityLabTab<?, ?> tab;
	private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
	private Contract2 contract;
	private boolean destroyed;

	protected ChartPresenter(VolatilityLabTab<?, ?> tab) {
		this.tab = tab;
	}

	/** The tab the presenter belongs to. */
	public VolatilityLabTab<?, ?> getTab() {
		return tab;
	}

	/** The settings of the tab: its content. */
	public VolatilityLabContent<?> getSettings() {
		return tab.getContent();
	}

	/** The component drawing the chart. */
	public abstract JComponent getView();

	@Override
	public Contract2 getContract() {
		return contract;
	}

	/**
	 * Shows the contract: the content keeps it, the listeners are told, and the tab is refreshed.
	 * The same contract again changes nothing.
	 */
	@Override
	public void setContract(Contract2 newContract) {
		if (destroyed || Objects.equals(contract, newContract)) {
			return;
		}
		contract = newContract;
		getSettings().updateQuoteElement(newContract == null ? Contract2.NONE : newContract);
		onContractChanged(newContract);
		fireEvent(WintabEvent.EC_CHANGED);
		tab.scheduleRefresh();
	}

	/** Called when the contract changed, before the listeners are told: the tab's settings now differ from the saved ones. */
	protected void onContractChanged(Contract2 newContract) {
		getSettings().setModified(true);
	}

	/** The title of the tab: the contract's description, or the tab kind when it has none. */
	public String getTitle() {
		if (Contract2.isEmpty(contract)) {
			return getSettings().getDefaultName();
		}
		return contract.getDisplayName();
	}

	/** Whether the user picks the volatility type of the chart. */
	public boolean isTypeSelectable() {
		return false;
	}

	/** The volatility type the chart shows. */
	public VolatilityTypeSelectionSetting getTypeSelectionSetting() {
		return VolatilityTypeSelectionSetting.INSTANCE;
	}

	/** The key the tab's selections are saved under. */
	public String getSelectionKey() {
		return getClass().getSimpleName();
	}

	/** Whether the tab shows the status of its data. */
	public boolean isStatusVisible() {
		return !destroyed;
	}

	/** Selects or leaves the tab in the container. */
	public void selectTab(ActivatableContainer container, boolean select) {
		if (container == null) {
			return;
		}
		if (select) {
			container.activate(tab.getController());
		} else {
			container.deactivate(tab.getController());
		}
	}

	/** Selects the tab in the container when it opens. */
	public void selectTabDefault(ActivatableContainer container) {
		selectTab(container, true);
	}

	@Override
	public void addListener(WintabEventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(WintabEventListener listener) {
		listeners.remove(listener);
	}

	/** Tells the listeners of the event. */
	@Override
	public void publish(WintabEvent event) {
		fireEvent(event);
	}

	/** Tells the listeners of the event. */
	protected void fireEvent(WintabEvent event) {
		for (WintabEventListener l : listeners) {
			l.onEvent(event);
		}
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	/** Drops the listeners; the presenter is not used after this. */
	public void destroy() {
		destroyed = true;
		listeners.clear();
	}
}
